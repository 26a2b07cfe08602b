package bt.dth.kat.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.just.agentweb.IWebLayout;

/**
 * Supplies the layout and WebView that AgentWeb requests through IWebLayout.
 */
public class WebLayout implements IWebLayout {

    private Activity mActivity;
    private WebView mWebView = null;

    public WebLayout(Activity activity) {
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return null;
    }

    @Nullable
    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
