// Stand-in for the Weex engine; see README.md.
package com.taobao.weex.bridge;

/** Stand-in for the Weex engine (can't be had here): answers a page's call of a module method. */
public interface JSCallback {
    void invoke(Object data);
}
