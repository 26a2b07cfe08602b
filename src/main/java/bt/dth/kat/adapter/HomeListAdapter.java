/*
 * Sorts the groups by position ranges. Positions below menuGroups() are the menu, the next
 * newsGroups() positions are news modules, and any position after that is the service centre.
 * groupType turns a position into one of three constants, and the same value is both header and
 * child view type, so getHeaderLayout and getChildLayout pick layouts from it. Each count and type
 * is recomputed from mBean on every call.
 */
package bt.dth.kat.adapter;

import android.content.Context;
import android.widget.ImageView;

import bt.dth.kat.R;
import bt.dth.kat.dto.HomeBean;
import bt.dth.kat.dto.NewListBean;
import bt.dth.kat.utils.appConfig;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.nostra13.dcloudimageloader.core.ImageLoader;

/**
 * The first version's home list (MainHomeFragment): the menu group when there is a menu, one group
 * per news module, and the service centre last when there is one.
 */
public class HomeListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * These constants double as the view types of headers and children; the layout methods switch
     * on them.
     */
    private static final int TYPE_MENU = 1;
    private static final int TYPE_NEWS = 2;
    private static final int TYPE_SERVER = 3;

    public HomeBean.DataBean mBean;

    public HomeListAdapter(Context context, HomeBean.DataBean bean) {
        super(context);
        mBean = bean;
    }

    private int menuGroups() {
        // The menu takes one group or none; a non-null but empty list still adds one group with no
        // children.
        return mBean.getMenu() == null ? 0 : 1;
    }

    private int newsGroups() {
        return mBean.getNews() == null ? 0 : mBean.getNews().size();
    }

    /**
     * With a menu and 2 news modules, position 0 is the menu, 1 and 2 are news and 3 is the
     * service centre. Any position past the news range reads as TYPE_SERVER, so positions must
     * stay below getGroupCount.
     */
    private int groupType(int groupPosition) {
        if (groupPosition < menuGroups()) {
            return TYPE_MENU;
        }
        return groupPosition < menuGroups() + newsGroups() ? TYPE_NEWS : TYPE_SERVER;
    }

    private HomeBean.DataBean.NewsBean news(int groupPosition) {
        // Subtracts the menu offset: with a menu group, position 1 reads news index 0; without
        // one, position 0 does.
        return mBean.getNews().get(groupPosition - menuGroups());
    }

    @Override
    public int getGroupCount() {
        // The service centre counts only when present: a menu, 2 news modules and a service centre
        // give 4 groups.
        return mBean == null ? 0 : menuGroups() + newsGroups() + (mBean.getServiceCenter() == null ? 0 : 1);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int type = groupType(groupPosition);
        if (type == TYPE_MENU) {
            return mBean.getMenu().size();
        }
        if (type == TYPE_NEWS) {
            return news(groupPosition).getNewsList() == null ? 0 : news(groupPosition).getNewsList().size();
        }
        // A service centre with a null selected list still gets its header, but no children.
        return mBean.getServiceCenter().getSelected() == null ? 0 : mBean.getServiceCenter().getSelected().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // The menu group has no header, while news and service groups each have one.
        return groupType(groupPosition) != TYPE_MENU;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderViewType(int groupPosition) {
        return groupType(groupPosition);
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        return groupType(groupPosition);
    }

    @Override
    public int getHeaderLayout(int viewType) {
        // Only the service group has its own header layout; news headers use the tool header
        // layout.
        return viewType == TYPE_SERVER ? R.layout.home_server_header_adapter : R.layout.home_tool_header_adapter;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        if (viewType == TYPE_MENU) {
            return R.layout.home_menu_adapter;
        }
        return viewType == TYPE_NEWS ? R.layout.home_new_adapter : R.layout.home_server_adapter;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        if (groupType(groupPosition) == TYPE_NEWS) {
            holder.setText(R.id.tv_header_title, news(groupPosition).getModuleName());
        } else {
            holder.setText(R.id.tv_header_title, "服务中心");
            ImageLoader.getInstance().displayImage(mBean.getServiceCenter().getIcon(), (ImageView) holder.get(R.id.iv_server_icon), appConfig.options, null);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        int type = groupType(groupPosition);
        if (type == TYPE_MENU) {
            String name = mBean.getMenu().get(childPosition).getMenuName();
            holder.setText(R.id.tv_menu_title, name);
            // The item with this fixed name shows a bundled icon, not one loaded from its URL.
            if (name.equals("更多")) {
                holder.setImageResource(R.id.iv_menu_icon, R.mipmap.icon_menu_more);
            } else {
                ImageLoader.getInstance().displayImage(mBean.getMenu().get(childPosition).getIcon(), (ImageView) holder.get(R.id.iv_menu_icon), appConfig.options, null);
            }
        } else if (type == TYPE_NEWS) {
            NewListBean.DataBean.ContentBean item = news(groupPosition).getNewsList().get(childPosition);
            ImageLoader.getInstance().displayImage(item.getCover(), (ImageView) holder.get(R.id.iv_new_icon), appConfig.options, null);
            holder.setText(R.id.tv_new_content, item.getTitle());
            holder.setText(R.id.tv_new_read, item.getReadNumber() + "");
            holder.setText(R.id.tv_new_update_time, item.getUpdate());
        } else {
            // Service children show only the title of each selected menu.
            holder.setText(R.id.tv_server_title, mBean.getServiceCenter().getSelected().get(childPosition).getTitle());
        }
    }
}
