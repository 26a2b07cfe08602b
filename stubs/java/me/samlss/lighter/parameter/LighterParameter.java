// Stand-in for the Lighter library; see README.md.
package me.samlss.lighter.parameter;

import android.view.View;

import me.samlss.lighter.shape.RectShape;

/**
 * Stand-in for the Lighter library (no registry serves it): one highlight, its tip view, shape and
 * the side of the view the tip stands on (2 above, 3 below).
 */
public class LighterParameter {
    public View highlightedView;
    public View tipView;
    public RectShape shape;
    public int direction;

    public static class Builder {
        private final LighterParameter parameter = new LighterParameter();

        public Builder setHighlightedView(View view) {
            parameter.highlightedView = view;
            return this;
        }

        public Builder setTipView(View view) {
            parameter.tipView = view;
            return this;
        }

        public Builder setLighterShape(RectShape shape) {
            parameter.shape = shape;
            return this;
        }

        public Builder setTipViewRelativeDirection(int direction) {
            parameter.direction = direction;
            return this;
        }

        public LighterParameter build() {
            return parameter;
        }
    }
}
