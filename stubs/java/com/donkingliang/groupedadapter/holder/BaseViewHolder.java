// Stand-in for the GroupedRecyclerViewAdapter library's holder; see README.md.
package com.donkingliang.groupedadapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the GroupedRecyclerViewAdapter library's holder (no registry serves it): the row's
 * root view is the item view, and its child views are looked up by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View get(int id) {
        return itemView.findViewById(id);
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        ((TextView) get(id)).setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int id, int color) {
        ((TextView) get(id)).setTextColor(color);
        return this;
    }

    public BaseViewHolder setImageResource(int id, int resId) {
        ((ImageView) get(id)).setImageResource(resId);
        return this;
    }

    public BaseViewHolder setVisible(int id, int visibility) {
        get(id).setVisibility(visibility);
        return this;
    }
}
