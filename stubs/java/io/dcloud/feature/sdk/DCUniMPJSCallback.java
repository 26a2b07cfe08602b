// Stand-in for the DCloud mini-program engine; see README.md.
package io.dcloud.feature.sdk;

/** Stand-in for the DCloud mini-program engine (a host that can't be had here): the reply to an event. */
public interface DCUniMPJSCallback {
    void invoke(Object data);
}
