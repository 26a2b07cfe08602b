// Stand-in for the Lighter library; see README.md.
package me.samlss.lighter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Lighter library (no registry serves it): lays a dimmed overlay on the root
 * view and shows the highlights one by one, each tip beside its view; a tap moves on, and after
 * the last one the overlay goes and the listener hears onDismiss.
 */
public class Lighter {

    private final ViewGroup root;
    private final List<LighterParameter> highlights = new ArrayList<>();
    private OnLighterListener listener;
    private FrameLayout overlay;
    private int index;

    private Lighter(ViewGroup root) {
        this.root = root;
    }

    public static Lighter with(ViewGroup root) {
        return new Lighter(root);
    }

    public Lighter setOnLighterListener(OnLighterListener listener) {
        this.listener = listener;
        return this;
    }

    public Lighter addHighlight(LighterParameter parameter) {
        highlights.add(parameter);
        return this;
    }

    public void show() {
        overlay = new FrameLayout(root.getContext());
        overlay.setBackgroundColor(Color.argb(160, 0, 0, 0));
        overlay.setOnClickListener(v -> next());
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        index = -1;
        next();
    }

    private void next() {
        overlay.removeAllViews();
        index++;
        if (index >= highlights.size()) {
            root.removeView(overlay);
            if (listener != null) {
                listener.onDismiss();
            }
            return;
        }
        LighterParameter parameter = highlights.get(index);
        int[] rootAt = new int[2];
        int[] viewAt = new int[2];
        root.getLocationInWindow(rootAt);
        parameter.highlightedView.getLocationInWindow(viewAt);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = viewAt[0] - rootAt[0];
        int top = viewAt[1] - rootAt[1];
        params.topMargin = parameter.direction == 2
                ? Math.max(0, top - parameter.highlightedView.getHeight())
                : top + parameter.highlightedView.getHeight();
        overlay.addView(parameter.tipView, params);
        if (listener != null) {
            listener.onShow(index);
        }
    }
}
