/*
 * Sets up process-wide state once, when the application starts: the stored context, the image
 * loader, a Weex module registration and, only with consent, push.
 */
package bt.dth.kat;

import android.app.Application;
import android.content.Context;

import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.utils.uMengHelper.PushHelper;

import com.dorberex.module.DthRpALYModule;
import com.nostra13.dcloudimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taobao.weex.WXSDKEngine;

public class App extends Application {

    private static Context context;
    /** The push device token, bound to the user at login. */
    public static String mDeviceToken;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept in a static so getContext can serve code that has no Context of its own; it stays
        // null until onCreate has run.
        context = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        WXSDKEngine.registerModule("DthRpALYModule", DthRpALYModule.class);
        // Push is started only when the stored "agreed" flag is true; false is the fallback passed
        // in for the lookup.
        if (new SpUtils(this).getBoolean("agreed", false)) {
            PushHelper.init(this);
        }
    }
}
