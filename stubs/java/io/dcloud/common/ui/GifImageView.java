// Stand-in for the DCloud engine's GIF view; see README.md.
package io.dcloud.common.ui;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the DCloud engine's GIF view (a host part that can't be had here): shows the image still. */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public void setGifResource(int resId) {
        setImageResource(resId);
    }
}
