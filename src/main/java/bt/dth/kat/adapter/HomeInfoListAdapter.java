/*
 * Feeds a grouped RecyclerView adapter, and each count is recomputed from mBean on every call. Two
 * child view types pick the layout: type 1 is the single banner child of group 0, and type 0 is a
 * news row. Groups from 1 up get a header, so every header and news bind indexes body at
 * groupPosition - 1. The banner is filled through a holder factory whose holders inflate an item
 * view and load each picture with the shared display options.
 */
package bt.dth.kat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import bt.dth.kat.R;
import bt.dth.kat.dto.HomeBean;
import bt.dth.kat.dto.HomeInfoBean;
import bt.dth.kat.dto.NewListBean;
import bt.dth.kat.utils.appConfig;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.nostra13.dcloudimageloader.core.ImageLoader;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * News tab. Group 0 is the header block of pictures; group N (N >= 1) is body module N-1, with
 * its name as header and its news as children.
 */
public class HomeInfoListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Read on every count and bind; a null bean or a null body gives zero groups, so nothing is
     * shown.
     */
    public HomeInfoBean.DataBean mBean;

    public HomeInfoListAdapter(Context context, HomeInfoBean.DataBean bean) {
        super(context);
        mBean = bean;
    }

    @Override
    public int getGroupCount() {
        // The +1 adds the picture group, so 3 body modules give 4 groups.
        return mBean == null || mBean.getBody() == null ? 0 : mBean.getBody().size() + 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == 0) {
            // The picture group always has one child, the banner itself, however many pictures
            // there are.
            return 1;
        }
        HomeBean.DataBean.NewsBean body = mBean.getBody().get(groupPosition - 1);
        return body.getNewsList() == null ? 0 : body.getNewsList().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Group 0 has no header, which keeps onBindHeaderViewHolder from indexing body at -1.
        return groupPosition != 0;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.home_tool_header_adapter;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // getChildLayout switches on this value: 1 selects the banner layout and 0 the news row
        // layout.
        return groupPosition == 0 ? 1 : 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return viewType == 1 ? R.layout.info_header_adapter : R.layout.home_new_adapter;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.tv_header_title, mBean.getBody().get(groupPosition - 1).getModuleName() + "  更多>");
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            ((MZBannerView) holder.get(R.id.banner)).setPages(mBean.getHeader(), () -> new MZViewHolder<HomeInfoBean.DataBean.HeaderBean>() {
                private ImageView image;

                @Override
                public View createView(Context context) {
                    View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
                    image = view.findViewById(R.id.banner_image);
                    return view;
                }

                @Override
                public void onBind(Context context, int position, HomeInfoBean.DataBean.HeaderBean data) {
                    ImageLoader.getInstance().displayImage(data.getPictureUrl(), image, appConfig.options, null);
                }
            });
            return;
        }
        // The group picks body entry groupPosition - 1 and the child picks the item: group 2,
        // child 0 is the first news item of body entry 1.
        NewListBean.DataBean.ContentBean news = mBean.getBody().get(groupPosition - 1).getNewsList().get(childPosition);
        ImageLoader.getInstance().displayImage(news.getCover(), (ImageView) holder.get(R.id.iv_new_icon), appConfig.options, null);
        holder.setText(R.id.tv_new_content, news.getTitle());
        // readNumber is an int, so an empty string is appended to make the text.
        holder.setText(R.id.tv_new_read, news.getReadNumber() + "");
        holder.setText(R.id.tv_new_update_time, news.getUpdate());
    }
}
