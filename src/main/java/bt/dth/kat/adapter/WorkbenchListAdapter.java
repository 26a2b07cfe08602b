/*
 * Shows workbench modules as groups, each with a header holding the module name, a footer layout
 * and one grid cell per menu entry. All counts and binds read the shared WorkbenchShowDto. A null
 * dto gives zero groups, and a null menu list gives a group with no cells. Cell binding wraps long
 * names, greys out icons that have no address and loads the icon with Glide. BodyViewHolder keeps
 * the title and icon views of an item view.
 */
package bt.dth.kat.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bt.dth.kat.R;
import bt.dth.kat.dto.WorkbenchShowDto;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.List;

public class WorkbenchListAdapter extends GroupedRecyclerViewAdapter {


    /**
     * Read on every count and bind, so its module list must stay non-null and keep the same size
     * while the list shows it.
     */
    public WorkbenchShowDto mGroups;

    public WorkbenchListAdapter(Context context, WorkbenchShowDto groups) {
        super(context);
        this.mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null dto yields zero groups, so the per-group methods below are not called for it.
        return mGroups == null ? 0 : mGroups.getModuleList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<WorkbenchShowDto.ModuleListBean.MenuListBean> children = mGroups.getModuleList().get(groupPosition).getMenuList();
        return children == null ? 0 : children.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        // Every group uses the same header, footer and cell layouts, so viewType is ignored.
        return R.layout.workbench_grid_header_adapter;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.workbench_grid_footer_adapter;
    }

    @Override
    public int getChildLayout(int viewType) {

        return R.layout.workbench_grid_adapter;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

        holder.setText(R.id.tv_title, mGroups.getModuleList().get(groupPosition).getName());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        // The module is looked up, but nothing from it is written to the footer, which shows its
        // layout as is.
        WorkbenchShowDto.ModuleListBean bean = mGroups.getModuleList().get(groupPosition);

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        WorkbenchShowDto.ModuleListBean.MenuListBean bean = mGroups.getModuleList().get(groupPosition).getMenuList().get(childPosition);

        // 名称超过4个字时在第4个字后换行
        String title = bean.getName();
        if (title.length() > 4) {
            // For example, "Attendance" (10 characters) becomes "Atte" + "\n" + "ndance". Names of
            // four characters or fewer stay on one line, and getName must not return null.
            title = title.substring(0, 4) + "\n".concat(title.substring(4, title.length()));
        }
        holder.setText(R.id.tv_title, title);

        ImageView iv_icon = (ImageView) holder.get(R.id.iv_icon);
        // An empty icon address marks the entry as unavailable. The icon is drawn at 40% opacity
        // and in grey, since saturation 0 removes all colour; a cell reused for an available entry
        // gets both back. getIcon must not return null here.
        if (bean.getIcon().equals("")) {
            iv_icon.setAlpha(0.4f);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            iv_icon.setColorFilter(filter);
        } else {
            iv_icon.setAlpha(1f);
            iv_icon.clearColorFilter();
        }

        // Glide loads after the alpha and filter are set, so whatever it draws takes the state
        // chosen above. The adapter's context is the one passed to the constructor.
        Glide.with(mContext).load(bean.getIcon()).into(iv_icon);

    }


    /**
     * Looks up the title and icon views by the same ids the cell layout uses.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private ImageView iv_pic;

        public BodyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_title);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        public TextView getTv_name() {
            return tv_name;
        }

        public void setTv_name(TextView tv_name) {
            this.tv_name = tv_name;
        }

        public ImageView getIv_pic() {
            return iv_pic;
        }


    }
}
