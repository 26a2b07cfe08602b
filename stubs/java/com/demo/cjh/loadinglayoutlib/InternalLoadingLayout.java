// Stand-in for the LoadingLayout library; see README.md.
package com.demo.cjh.loadinglayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Stand-in for the LoadingLayout library (no registry serves it): shows a page given by its
 * layout in place of the content.
 */
public class InternalLoadingLayout extends FrameLayout {

    public InternalLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showDefinePage(int layoutId, boolean cancelable) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        setClickable(!cancelable);
    }
}
