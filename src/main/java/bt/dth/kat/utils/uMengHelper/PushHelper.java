package bt.dth.kat.utils.uMengHelper;

import android.content.Context;
import android.util.Log;

import bt.dth.kat.App;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Push set-up, run once the user has agreed to the privacy terms: registers and keeps the device
 * token in App.mDeviceToken, which login binds to the user.
 */
public class PushHelper {

    public static void init(Context context) {
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                App.mDeviceToken = deviceToken;
            }

            @Override
            public void onFailure(String code, String message) {
                Log.w("PushHelper", "register failed: " + code + " " + message);
            }
        });
    }
}
