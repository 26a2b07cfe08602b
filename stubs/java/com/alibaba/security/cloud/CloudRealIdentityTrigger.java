// Stand-in for the cloud identity SDK; see README.md.
package com.alibaba.security.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;

/**
 * Stand-in for the cloud identity SDK (can't be had here: it films the face). With no camera, it
 * finishes the verification for the token it is given and reports it on the main thread: passed
 * ("0") for a token, not done ("-40", the SDK's empty-argument code) without one. The server
 * decides the result from the token it issued.
 */
public class CloudRealIdentityTrigger {

    public static void initialize(Context context) {
    }

    public static void start(Context context, String verifyToken, ALRealIdentityCallback callback) {
        boolean hasToken = verifyToken != null && !verifyToken.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> callback.onAuditResult(
                hasToken ? ALRealIdentityResult.AUDIT_PASS : ALRealIdentityResult.AUDIT_NOT, hasToken ? "0" : "-40"));
    }
}
