// Stand-in for the WiiAuth identity SDK; see README.md.
package cn.dabby.sdk.wiiauth.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.dabby.sdk.wiiauth.entities.AuthResultContent;

import java.util.UUID;

/**
 * Stand-in for the WiiAuth identity SDK (can't be had here: it films the face). With no camera,
 * it finishes the verification for the token given and reports by local broadcast once the
 * caller is listening: code 0 with a certificate token made here, or code -1 without a token.
 */
public class WaUtils {

    private static final String ACTION = "cn.dabby.sdk.wiiauth.RESULT";
    private static final String KEY_RESULT = "wa_result";

    public static void launchGaAuth(Context context, String verifyToken) {
        boolean hasToken = verifyToken != null && !verifyToken.isEmpty();
        AuthResultContent content = hasToken
                ? new AuthResultContent(0, "认证成功", UUID.randomUUID().toString())
                : new AuthResultContent(-1, "认证参数为空", null);
        new Handler(Looper.getMainLooper()).post(() -> LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent(ACTION).putExtra(KEY_RESULT, content)));
    }

    public static IntentFilter getWaIntentFilter() {
        return new IntentFilter(ACTION);
    }

    public static String getWaReceiverAction() {
        return ACTION;
    }

    public static String getKeyResult() {
        return KEY_RESULT;
    }
}
