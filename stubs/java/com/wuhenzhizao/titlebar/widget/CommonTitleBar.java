// Stand-in for the CommonTitleBar library; see README.md.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the CommonTitleBar library (no registry serves it): a horizontal bar that holds
 * the children its layout gives it.
 */
public class CommonTitleBar extends LinearLayout {

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
