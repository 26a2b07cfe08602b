// Stand-in for the WiiAuth identity SDK; see README.md.
package cn.dabby.sdk.wiiauth;

import android.content.Context;

/** Stand-in for the WiiAuth identity SDK (can't be had here): nothing to set up without a camera. */
public class WiiAuth {
    public static void initSDK(Context context) {
    }
}
