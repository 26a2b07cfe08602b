/*
 * Renders the home screen as a grouped list built from one HomeNewBean.DataBean. Group 0 holds a
 * single banner-and-report item, and each later group maps to the menu entry at groupPosition - 1.
 * That entry's type string drives everything: getChildViewType and getHeaderViewType turn it into
 * a view-type id, getChildLayout and getHeaderLayout turn the id into a layout, and the onBind
 * methods fill that layout. AD groups show only their children, while every other group gets a
 * header and the shared footer. Remote images are loaded through ImageLoader with
 * appConfig.options.
 */
package bt.dth.kat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import bt.dth.kat.App;
import bt.dth.kat.R;
import bt.dth.kat.dto.HomeNewBean;
import bt.dth.kat.dto.WorkbenchModuleDto;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.utils.appConfig;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.nostra13.dcloudimageloader.core.ImageLoader;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;
import java.util.Objects;

public class HomeNewListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * View-type ids shared by the child and header lookups; the values are distinct so each layout
     * method can tell them apart, and 0 is returned wherever no type matches.
     */
    private final static int TYPE_Child_Banner = 1;
    private final static int TYPE_Header_Menu = 2;
    private final static int TYPE_Child_Menu = 3;
    private final static int TYPE_Child_AD = 4;
    private final static int TYPE_Header_Tool = 5;
    private final static int TYPE_Child_Tool = 6;
    private final static int TYPE_Child_Server = 7;
    private final static int TYPE_Header_Server = 8;

    /**
     * The adapter keeps no copy of this bean and reads it on every count and bind call, so a
     * replaced or edited bean shows only once rows are rebound.
     */
    public HomeNewBean.DataBean mBean;

    private SpUtils spUtils;

    public HomeNewListAdapter(Context mContext, HomeNewBean.DataBean bean) {
        super(mContext);
        spUtils = new SpUtils(Objects.requireNonNull(App.getContext()));
        mBean = bean;
    }

    public HomeNewListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getGroupCount() {
        // A null menu list yields no groups at all, so the banner group is hidden too; otherwise
        // the count is one more than the menu size, e.g. three menu entries give four groups.
        if (mBean.getMenu() == null) {
            return 0;
        }
        return mBean.getMenu().size() + 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 always has exactly one child, the banner/report item; other groups have one
        // child per menuList entry, and none when that list is null.
        if (groupPosition == 0) {
            return 1;
        } else {
            if (mBean.getMenu().get(groupPosition - 1).getMenuList() == null) {
                return 0;
            } else {
                return mBean.getMenu().get(groupPosition - 1).getMenuList().size();
            }
        }
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Group 0 and AD groups show their children without a header; every other type, including
        // unrecognised ones, gets one.
        if (groupPosition == 0) {
            return false;
        }
        return !mBean.getMenu().get(groupPosition - 1).getType().equals("AD");
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // Same rule as hasHeader, so a group has either both a header and a footer or neither.
        if (groupPosition == 0) {
            return false;
        }
        return !mBean.getMenu().get(groupPosition - 1).getType().equals("AD");
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Group 0 has no header (see hasHeader); HOME_SHOW_MENU headers keep what their layout
        // shows, since only SERVER_CENTER and SMALL_TOOLS headers get a title, and only
        // SERVER_CENTER also loads an icon.
        if (groupPosition == 0) {
        } else {
            if (mBean.getMenu().get(groupPosition - 1).getType().equals("SERVER_CENTER")) {
                holder.setText(R.id.tv_header_title, mBean.getMenu().get(groupPosition - 1).getModuleName());
                ImageView ivIcon = (ImageView) holder.get(R.id.iv_server_icon);
                ImageLoader.getInstance().displayImage(mBean.getMenu().get(groupPosition - 1).getIcon(), ivIcon, appConfig.options, null);
            } else if (mBean.getMenu().get(groupPosition - 1).getType().equals("SMALL_TOOLS")) {
                holder.setText(R.id.tv_header_title, mBean.getMenu().get(groupPosition - 1).getModuleName());
            }
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The type is recomputed from the group's menu type, so it matches the layout
        // getChildLayout picked for the same position.
        int type = getChildViewType(groupPosition, childPosition);
        if (type == TYPE_Child_Banner) {
            // The banner gets the full header banner list on each bind; the creator makes one
            // BannerViewHolder per page.
            MZBannerView banner = (MZBannerView) holder.get(R.id.banner);
            // 设置数据
            banner.setPages(mBean.getHeader().getBanner(), new MZHolderCreator() {
                @Override
                public MZViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });

            // The four counters come from header.report.placeToday; string concatenation turns a
            // null value into the text null instead of failing.
            holder.setText(R.id.tv_location, mBean.getHeader().getReport().getLocation());
            holder.setText(R.id.tv_vehicles_num, ("车辆总数(辆):" + mBean.getHeader().getReport().getPlaceToday().getCivil()).trim());
            holder.setText(R.id.tv_trade_num, ("交易人次(次):" + mBean.getHeader().getReport().getPlaceToday().getTrans()).trim());
            holder.setText(R.id.tv_trade_amount, ("交易金额(万):" + mBean.getHeader().getReport().getPlaceToday().getAmount()).trim());
            holder.setText(R.id.tv_wt_amount, ("货物总量(吨):" + mBean.getHeader().getReport().getPlaceToday().getWt()).trim());

        } else if (type == TYPE_Child_Menu || type == TYPE_Child_Tool) {
            // Names longer than four characters are split over two lines: the first four
            // characters, a newline, then the rest, e.g. a six-character name becomes four
            // characters, a line break and two characters.
            String label = mBean.getMenu().get(groupPosition - 1).getMenuList().get(childPosition).getMenuName();
            if (label.length() > 4) {
                label = label.substring(0, 4);
                label = label + "\n";
                String label1 = mBean.getMenu().get(groupPosition - 1).getMenuList().get(childPosition).getMenuName();
                label = label + label1.substring(4, label1.length());
            }
            // The "更多" entry uses the bundled icon_menu_more image instead of loading an icon URL;
            // the split above does not touch this two-character name.
            if (label.equals("更多")) {
                holder.setImageResource(R.id.iv_menu_icon, R.mipmap.icon_menu_more);
            } else {
                ImageView ivIcon = (ImageView) holder.get(R.id.iv_menu_icon);
                ImageLoader.getInstance().displayImage(mBean.getMenu().get(groupPosition - 1).getMenuList().get(childPosition).getIcon(), ivIcon, appConfig.options, null);
            }

            holder.setText(R.id.tv_menu_title, label);

        } else if (type == TYPE_Child_Server) {
            // Server-centre rows show only the item's title; AD rows only load the item's picture
            // URL into the background image.
            holder.setText(R.id.tv_server_title, mBean.getMenu().get(groupPosition - 1).getMenuList().get(childPosition).getTitle());
        } else if (type == TYPE_Child_AD) {
            ImageView ivIcon = (ImageView) holder.get(R.id.iv_ad_bg);
            ImageLoader.getInstance().displayImage(mBean.getMenu().get(groupPosition - 1).getMenuList().get(childPosition).getPictureUrl(), ivIcon, appConfig.options, null);
        }
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return TYPE_Child_Banner;
        } else {
            if (mBean.getMenu().get(groupPosition - 1).getType().equals("HOME_SHOW_MENU")) {
                return TYPE_Child_Menu;
            } else if (mBean.getMenu().get(groupPosition - 1).getType().equals("SMALL_TOOLS")) {
                return TYPE_Child_Tool;
            } else if (mBean.getMenu().get(groupPosition - 1).getType().equals("AD")) {
                return TYPE_Child_AD;
            } else if (mBean.getMenu().get(groupPosition - 1).getType().equals("SERVER_CENTER")) {
                return TYPE_Child_Server;
            }
        }
        // Returned for any type string not listed; getChildLayout maps it to the AD layout, and
        // onBindChildViewHolder binds nothing into it.
        return 0;
    }

    @Override
    public int getHeaderViewType(int groupPosition) {
        if (groupPosition == 0) {
            // Group 0 and unknown types return 0, for which getHeaderLayout falls back to the menu
            // header layout.
            return 0;
        } else {
            if (mBean.getMenu().get(groupPosition - 1).getType().equals("HOME_SHOW_MENU")) {
                return TYPE_Header_Menu;
            } else if (mBean.getMenu().get(groupPosition - 1).getType().equals("SMALL_TOOLS")) {
                return TYPE_Header_Tool;
            } else if (mBean.getMenu().get(groupPosition - 1).getType().equals("SERVER_CENTER")) {
                return TYPE_Header_Server;
            }
        }
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        if (viewType == TYPE_Child_Banner) {
            return R.layout.home_header_adapter;
        } else if (viewType == TYPE_Child_Menu || viewType == TYPE_Child_Tool) {
            return R.layout.home_menu_adapter;
        } else if (viewType == TYPE_Child_Server) {
            return R.layout.home_server_adapter;
        }
        // This fallback serves TYPE_Child_AD and the 0 returned for unknown types.
        return R.layout.home_ad_adapter;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        if (viewType == TYPE_Header_Menu) {
            return R.layout.home_menu_header_adapter;
        } else if (viewType == TYPE_Header_Server) {
            return R.layout.home_server_header_adapter;
        } else if (viewType == TYPE_Header_Tool) {
            return R.layout.home_tool_header_adapter;
        }
        return R.layout.home_menu_header_adapter;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Every group that has a footer shares this one layout, which onBindFooterViewHolder
        // leaves unbound.
        return R.layout.home_new_footer_adapter;
    }


    /**
     * Page holder for MZBannerView: createView inflates banner_item and keeps its image view, and
     * onBind loads the page's picture into that kept view, so onBind relies on createView having
     * run first on the same holder.
     */
    private class BannerViewHolder implements MZViewHolder<HomeNewBean.DataBean.HeaderBean.BannerBean> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, HomeNewBean.DataBean.HeaderBean.BannerBean data) {

            ImageLoader.getInstance().displayImage(data.getPictureUrl(), mImageView, appConfig.options, null);
        }
    }

}
