/*
 * Shows one group of entries from a single NewListBean.DataBean in a grouped RecyclerView, with no
 * header or footer. Each child row takes the content item at its position and fills a cover image,
 * a title, a read count and an update text. Counting and binding both read mBean directly, so it
 * must be non-null before the list lays out rows; the context-only constructor leaves it unset.
 */
package bt.dth.kat.adapter;

import android.content.Context;
import android.widget.ImageView;

import bt.dth.kat.R;
import bt.dth.kat.dto.NewListBean;
import bt.dth.kat.utils.appConfig;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.nostra13.dcloudimageloader.core.ImageLoader;

public class NewListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Read on every count and bind, so the list shows whatever bean this field holds when rows are
     * next built.
     */
    public NewListBean.DataBean mBean;

    public NewListAdapter(Context context) {
        super(context);
    }

    public NewListAdapter(Context context,NewListBean.DataBean bean) {
        super(context);
        this.mBean=bean;
    }

    @Override
    public int getGroupCount() {
        // Always one group, so the group position is ignored below and child positions index the
        // content list directly.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null content list counts as zero rows, so onBindChildViewHolder is never reached for
        // it.
        if (mBean.getContent()==null){
            return 0;
        }
        return mBean.getContent().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return 0;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.home_new_adapter;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The image goes through the shared ImageLoader with the app-wide display options and no
        // listener.
        ImageLoader.getInstance().displayImage(mBean.getContent().get(childPosition).getCover(),(ImageView) holder.get(R.id.iv_new_icon),appConfig.options,null);
        holder.setText(R.id.tv_new_content,mBean.getContent().get(childPosition).getTitle());
        // The read number is turned into a string by concatenation so it is shown as text.
        holder.setText(R.id.tv_new_read,mBean.getContent().get(childPosition).getReadNumber()+"");
        holder.setText(R.id.tv_new_update_time,mBean.getContent().get(childPosition).getUpdate());
    }
}
