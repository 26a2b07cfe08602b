// Stand-in for the AgentWeb library; see README.md.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/** Stand-in for the AgentWeb library (no registry serves it): supplies the web view and its layout. */
public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWebView();
}
