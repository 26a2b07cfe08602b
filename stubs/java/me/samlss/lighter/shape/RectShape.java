// Stand-in for the Lighter library; see README.md.
package me.samlss.lighter.shape;

/** Stand-in for the Lighter library (no registry serves it): a rounded rectangle around the view. */
public class RectShape {
    final float xRadius;
    final float yRadius;
    final float blurRadius;

    public RectShape(float xRadius, float yRadius, float blurRadius) {
        this.xRadius = xRadius;
        this.yRadius = yRadius;
        this.blurRadius = blurRadius;
    }
}
