package bt.dth.kat.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The banner ad behind the home page. No ad service can be had here, so no ad is served: the
 * container stays hidden and the listener hears onFail.
 */
public class TradPlusUtil {

    public interface onTradPlusClick {
        void onSuccess();

        void onFail();

        void onClose();
    }

    public static void showTpBanner(Context context, FrameLayout container, onTradPlusClick listener) {
        container.setVisibility(View.GONE);
        listener.onFail();
    }
}
