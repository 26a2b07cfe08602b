/*
 * Supplies the loading screen shown while a mini-program starts: a half-transparent gray frame
 * with an animated logo centred in it. The same frame is later removed from its parent when the
 * SDK asks to close the splash.
 */
package bt.dth.kat.view.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import bt.dth.kat.R;

import io.dcloud.common.ui.GifImageView;
import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class MySplashView implements IDCUniMPAppSplashView {
    /**
     * Holds the view built in getSplashView so that onCloseSplash can remove that same instance;
     * it is null until getSplashView has run.
     */
    FrameLayout splashView ;
    @Override
    public View getSplashView(Context context, String appid) {
        // 此为APP 启动的闪屏页视图，appid是需要启动的应用的appid；
        splashView = new FrameLayout(context);
        splashView.setBackgroundColor(Color.GRAY);
        // Alpha 0.5 applies to the whole frame, the GIF included, not just the gray background.
        splashView.setAlpha(0.5f);
        GifImageView gifImageView = new GifImageView(context);
        gifImageView.setGifResource(R.drawable.ic_uni_loading_logo);
        gifImageView.setMinimumWidth(100);
        gifImageView.setMinimumHeight(50);
        // The 400 x 200 pixel layout size sets the box the GIF is drawn in, above the 100 x 50
        // minimum set just before.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400, 200);
        params.gravity = Gravity.CENTER;
        splashView.addView(gifImageView, params);
        return splashView;
    }



    @Override
    public void onCloseSplash(ViewGroup parent) {
        // 关闭splashView,将splashView从parent中移除
        if (parent != null) {
          // Removes only the most recently built frame; if getSplashView has not run, the field is
          // null.
          parent.removeView(splashView);
        }

    }
}
