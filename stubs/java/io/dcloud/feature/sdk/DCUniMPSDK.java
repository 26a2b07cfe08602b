// Stand-in for the DCloud mini-program engine; see README.md.
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the DCloud mini-program engine (a host that can't be had here). It runs no
 * mini-program; it keeps the engine's state: the installed apps and their versions (read from a
 * package's manifest), the running app, the splash it shows while the app starts, the host's event
 * and close callbacks, and the events the host sends to the app. appEvent plays the running
 * mini-program's side: it sends an event to the host.
 */
public class DCUniMPSDK {

    private static final String TAG = "DCUniMPSDK";
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private final Map<String, String> installed = new HashMap<>();
    private IOnUniMPEventCallBack eventCallBack;
    private IUniMPOnCloseCallBack closeCallBack;
    private String runningAppid;
    private String runningPage;
    private JSONObject runningArguments;
    /** Events the host sent to the running app, each {"event": name, "data": data}. */
    public final List<JSONObject> eventsToApp = new ArrayList<>();

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public interface IOnUniMPEventCallBack {
        void onUniMPEventReceive(String event, Object data, DCUniMPJSCallback callback);
    }

    public interface IUniMPOnCloseCallBack {
        void onClose(String appid);
    }

    public interface ICallBack {
        void onCallBack(int code, Object result);
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        eventCallBack = callBack;
    }

    public void setUniMPOnCloseCallBack(IUniMPOnCloseCallBack callBack) {
        closeCallBack = callBack;
    }

    public boolean isExistsApp(String appid) {
        return installed.containsKey(appid);
    }

    /** {"name": version} of an installed app, or null. */
    public JSONObject getAppVersionInfo(String appid) throws Exception {
        return isExistsApp(appid) ? new JSONObject().put("name", installed.get(appid)) : null;
    }

    /** Installs a package: a manifest {"id", "version": {"name"}} for the given appid; code 1 on success. */
    public void releaseWgtToRunPathFromePath(String appid, String wgtPath, ICallBack callBack) {
        try {
            JSONObject manifest = new JSONObject(new String(Files.readAllBytes(new File(wgtPath).toPath()), StandardCharsets.UTF_8));
            if (!appid.equals(manifest.getString("id"))) {
                callBack.onCallBack(-1, "package is for " + manifest.getString("id"));
                return;
            }
            installed.put(appid, manifest.getJSONObject("version").getString("name"));
            callBack.onCallBack(1, installed.get(appid));
        } catch (Exception e) {
            callBack.onCallBack(-1, e.toString());
        }
    }

    public void startApp(Context context, String appid, Class<? extends IDCUniMPAppSplashView> splashClass,
                         String page, JSONObject arguments) throws Exception {
        if (appid == null || appid.isEmpty()) {
            throw new IllegalArgumentException("no appid");
        }
        runningAppid = appid;
        runningPage = page;
        runningArguments = arguments;
        Log.d(TAG, "started " + appid + " at " + page);
        if (splashClass != null && context instanceof Activity) {
            IDCUniMPAppSplashView splash = splashClass.newInstance();
            ViewGroup parent = ((Activity) context).findViewById(android.R.id.content);
            parent.addView(splash.getSplashView(context, appid));
            new Handler(Looper.getMainLooper()).post(() -> splash.onCloseSplash(parent));
        }
    }

    public String getRunningAppid() {
        return runningAppid;
    }

    public String getRunningPage() {
        return runningPage;
    }

    public JSONObject getRunningArguments() {
        return runningArguments;
    }

    public void closeCurrentApp() {
        String appid = runningAppid;
        if (appid == null) {
            return;
        }
        runningAppid = null;
        if (closeCallBack != null) {
            closeCallBack.onClose(appid);
        }
    }

    public boolean sendUniMPEvent(String event, Object data) throws Exception {
        eventsToApp.add(new JSONObject().put("event", event).put("data", data));
        return runningAppid != null;
    }

    /** The running mini-program sends an event to the host; returns the host's reply. */
    public List<Object> appEvent(String event, Object data) {
        List<Object> replies = new ArrayList<>();
        if (eventCallBack != null) {
            eventCallBack.onUniMPEventReceive(event, data, replies::add);
        }
        return replies;
    }
}
