/*
 * Supplies AgentWeb with a layout: the constructor builds one WebView inside a FrameLayout for the
 * given Activity, and both getters return those same instances.
 */
package bt.dth.kat.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.just.agentweb.IWebLayout;

public class WebLayout implements IWebLayout {

    private Activity mActivity;
    private WebView mWebView = null;
    private FrameLayout mLayout;

    public WebLayout(Activity activity) {
        mActivity = activity;
        mWebView = new WebView(activity);
        mLayout = new FrameLayout(activity);
        // Adding the WebView here is what makes getLayout's container already hold the view that
        // getWebView returns.
        mLayout.addView(mWebView);
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return mLayout;
    }

    @Nullable
    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
