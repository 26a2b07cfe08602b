// Stand-in for the Weex engine; see README.md.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/** Stand-in for the Weex engine (can't be had here): a native module, bound to the calling page. */
public class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
