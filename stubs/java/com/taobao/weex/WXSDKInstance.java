// Stand-in for the Weex engine inside the mini-program host; see README.md.
package com.taobao.weex;

import android.content.Context;

/** Stand-in for the Weex engine inside the mini-program host (can't be had here): a page's instance. */
public class WXSDKInstance {

    /** The address of the page the engine runs; none runs here. */
    public static String requestUrl;

    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
