/*
 * Shows messages as one group, with no header or footer, and one child per entry in mBean's
 * content list. Each row shows the title, raw time and content, a short month/day date parsed from
 * the time, and read or unread styling. addHeaderItem and addFooterItem insert into that same list
 * and refresh the whole adapter.
 */
package bt.dth.kat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import bt.dth.kat.R;
import bt.dth.kat.dto.MessageBean;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageListAdapter extends GroupedRecyclerViewAdapter {

    public MessageBean.DataBean mBean;

    public MessageListAdapter(Context mContext, MessageBean.DataBean bean) {
        super(mContext);
        mBean = bean;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null content list gives an empty group.
        if (mBean.getContent() == null) {
            return 0;
        } else {
            return mBean.getContent().size();
        }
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
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        holder.setText(R.id.tv_title, mBean.getContent().get(childPosition).getTitle());
        holder.setText(R.id.tv_update_time, "" + mBean.getContent().get(childPosition).getTime());
        holder.setText(R.id.tv_content, mBean.getContent().get(childPosition).getContent());
        SimpleDateFormat simp;

        Date date = null;

        // The time string is parsed with yyyy-MM-dd HH:mm:ss and shown again as MM/dd; if parsing
        // fails, the stack trace is printed and tv_time is set to an empty string.
        simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            date = simp.parse(mBean.getContent().get(childPosition).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sfd = new SimpleDateFormat("MM/dd");

        holder.setText(R.id.tv_time, date == null ? "" : sfd.format(date));
        // Read rows hide the badge and use grey #9B9A9A; unread rows show it and use #F25E35. Each
        // colour applies to both the time text and the left block's 1-pixel stroke.
        if (mBean.getContent().get(childPosition).isRead()) {
            holder.setVisible(R.id.tv_bage, View.GONE);
            holder.setImageResource(R.id.iv_icon, R.mipmap.icon_notice_read);
            holder.setTextColor(R.id.tv_time, Color.parseColor("#9B9A9A"));

            // The cast requires layout_left's background to be a GradientDrawable; mutate() gives
            // this view its own drawable state, so the stroke change does not recolour other views
            // built from the same resource.
            GradientDrawable myGrad = (GradientDrawable) holder.get(R.id.layout_left).getBackground().mutate();
            myGrad.setStroke(1, Color.parseColor("#9B9A9A"));

        } else {
            holder.setVisible(R.id.tv_bage, View.VISIBLE);
            holder.setImageResource(R.id.iv_icon, R.mipmap.icon_notice_noread);
            holder.setTextColor(R.id.tv_time, Color.parseColor("#F25E35"));

            GradientDrawable myGrad = (GradientDrawable) holder.get(R.id.layout_left).getBackground().mutate();
            myGrad.setStroke(1, Color.parseColor("#F25E35"));

        }

    }

    /**
     * Headers and footers are turned off, so these layouts are not requested and 0 is returned.
     */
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

        return R.layout.main_message_adapter;
    }

    public void addHeaderItem(List<MessageBean.DataBean.ContentBean> options) {
        // New items go before the existing ones at index 0; the content list must be non-null and
        // modifiable.
        mBean.getContent().addAll(0, options);
        notifyDataSetChanged();
    }

    public void addFooterItem(List<MessageBean.DataBean.ContentBean> options) {
        // Appends to the end; notifyDataSetChanged rebinds every row, not only the added ones.
        mBean.getContent().addAll(options);
        notifyDataSetChanged();
    }


}
