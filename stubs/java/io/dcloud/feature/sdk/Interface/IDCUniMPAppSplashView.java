// Stand-in for the DCloud mini-program engine; see README.md.
package io.dcloud.feature.sdk.Interface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the DCloud mini-program engine (a host that can't be had here): a start splash. */
public interface IDCUniMPAppSplashView {
    View getSplashView(Context context, String appid);

    void onCloseSplash(ViewGroup parent);
}
