// Stand-in for the GroupedRecyclerViewAdapter library's grid manager; see README.md.
package com.donkingliang.groupedadapter.layoutmanger;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;

/**
 * Stand-in for the GroupedRecyclerViewAdapter library's grid manager (no registry serves it):
 * headers and footers take the whole row, each child the span that getChildSpanSize gives.
 */
public class GroupedGridLayoutManager extends GridLayoutManager {

    private final GroupedRecyclerViewAdapter mAdapter;

    public GroupedGridLayoutManager(Context context, int spanCount, GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        mAdapter = adapter;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter.judgeType(position) != GroupedRecyclerViewAdapter.TYPE_CHILD) {
                    return getSpanCount();
                }
                int group = mAdapter.getGroupPositionForPosition(position);
                int size = getChildSpanSize(group, mAdapter.getChildPositionForPosition(group, position));
                return Math.max(1, Math.min(size, getSpanCount()));
            }
        });
    }

    /** Columns a child takes; one by default. */
    public int getChildSpanSize(int groupPosition, int childPosition) {
        return 1;
    }
}
