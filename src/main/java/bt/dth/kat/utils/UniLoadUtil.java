/*
 * Launches a menu's mini-program in the DCUniMPSDK engine. showUniApp reports the click, then
 * either turns to face verification or checks the installed version. install downloads the package
 * on an OkHttp worker thread and posts the unpacking back to the main thread. startApp passes the
 * stored user, the server address and the token as arguments and sets the close callback. Failures
 * along the way end in a toast rather than a thrown exception.
 */
package bt.dth.kat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import bt.dth.kat.R;
import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.dto.WorkbenchModuleDto;
import bt.dth.kat.handler.MsgHandlerCallBack;
import bt.dth.kat.view.splash.MySplashView;
import bt.dth.kat.viewmodel.UserViewModel;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Opens a menu's mini-program: counts the click, verifies the user first where the menu asks for
 * it, installs the package from wgtUrl when the engine lacks that version, then starts it with the
 * stored user, the server address and the token. The handler hears of the start and of the close.
 */
public class UniLoadUtil {

    public static void showUniApp(WorkbenchModuleDto.MenuList menu, Context context, MsgHandlerCallBack handler) {
        Map<String, String> params = new HashMap<>();
        params.put("menuId", menu.getMenuId());
        // The click count is sent before any check, so it is counted even when verification or the
        // launch follows.
        new UserViewModel().userMenuCount(params);
        SpUtils spUtils = new SpUtils(context);
        LoginDto user = GsonUtil.fromJson(spUtils.getString("userInfo"), LoginDto.class);
        try {
            // Verification takes the place of the launch: dthRpShow passes its result to the same
            // handler and does not open the mini-program.
            if (menu.getFace() && !user.getRealPersonAuth()) {
                FaceRecogniUtil.dthRpShow(context, user.getIdCode(), handler);
                return;
            }
            JSONObject version = DCUniMPSDK.getInstance().getAppVersionInfo(menu.getAppID());
            // When the engine gives no version info, or its name differs from menu.getVersion(),
            // the package is fetched again; for example, installed "1.0.2" against menu "1.0.3"
            // reinstalls.
            if (version != null && version.getString("name").equals(menu.getVersion())) {
                startApp(menu, context, handler);
            } else {
                install(menu, context, handler);
            }
        } catch (Exception e) {
            ToastUtil.show(context, "打开失败: " + e.getMessage());
        }
    }

    private static void install(WorkbenchModuleDto.MenuList menu, Context context, MsgHandlerCallBack handler) {
        Handler main = new Handler(Looper.getMainLooper());
        // A plain client without RequestRetrofit's interceptor, so wgtUrl is requested without the
        // token header.
        Request request = new Request.Builder().url(menu.getWgtUrl()).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a worker thread, so the toast is posted to the main looper.
                main.post(() -> ToastUtil.show(context, "下载失败: " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Saved in cacheDir as appID.wgt; Files.write replaces an earlier download of the
                // same app.
                File wgt = new File(context.getCacheDir(), menu.getAppID() + ".wgt");
                Files.write(wgt.toPath(), response.body().bytes());
                main.post(() -> DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(menu.getAppID(), wgt.getPath(), (code, result) -> {
                    // Only code 1 leads to startApp; any other code shows result in a toast.
                    if (code == 1) {
                        startApp(menu, context, handler);
                    } else {
                        ToastUtil.show(context, "安装失败: " + result);
                    }
                }));
            }
        });
    }

    private static void startApp(WorkbenchModuleDto.MenuList menu, Context context, MsgHandlerCallBack handler) {
        SpUtils spUtils = new SpUtils(context);
        try {
            JSONObject arguments = new JSONObject();
            // The stored userInfo must be JSON object text; otherwise the constructor throws and
            // the catch shows a toast instead of starting.
            arguments.put("userInfo", new JSONObject(spUtils.getString("userInfo")));
            arguments.put("BASE_URL", context.getString(R.string.base_url));
            arguments.put("TOKEN", spUtils.getString("TOKEN"));
            // Set before startApp, so the close of this launch reaches this call's handler.
            DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(appid -> {
                try {
                    handler.handlerCloseUniApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            DCUniMPSDK.getInstance().startApp(context, menu.getAppID(), MySplashView.class, menu.getPage(), arguments);
            // Reported after startApp returns, with the appID and page, so the caller knows what
            // was opened.
            handler.handlerMessage(new JSONObject().put("appID", menu.getAppID()).put("page", menu.getPage()));
        } catch (Exception e) {
            ToastUtil.show(context, "打开失败: " + e.getMessage());
        }
    }
}
