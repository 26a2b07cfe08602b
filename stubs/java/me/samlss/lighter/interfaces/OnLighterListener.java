// Stand-in for the Lighter library; see README.md.
package me.samlss.lighter.interfaces;

/** Stand-in for the Lighter library (no registry serves it): told of each highlight and the end. */
public interface OnLighterListener {
    void onShow(int index);

    void onDismiss();
}
