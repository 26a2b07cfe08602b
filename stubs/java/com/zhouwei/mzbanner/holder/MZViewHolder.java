// Stand-in for the MZBanner library; see README.md.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

/** Stand-in for the MZBanner library (no registry serves it): makes and fills one banner page. */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
