// Stand-in for the ShadowView library; see README.md.
package com.loopeer.shadow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ShadowView library (no registry serves it): a frame that holds its child,
 * raised by the platform elevation instead of a drawn shadow.
 */
public class ShadowView extends FrameLayout {

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setElevation(4 * getResources().getDisplayMetrics().density);
    }
}
