/*
 * Starts a WiiAuth identity check for the verifyToken passed in the starting intent, then waits
 * for its result on a local broadcast. A private receiver, registered in onCreate and removed in
 * onDestroy, turns the result into a JSON object. It holds code, retMessage and certToken, and
 * goes to the uni mini-program as a "UNI_RP_CALLBACK" event. The activity then closes itself.
 */
package com.dorberex.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.dabby.sdk.wiiauth.WiiAuth;
import cn.dabby.sdk.wiiauth.entities.AuthResultContent;
import cn.dabby.sdk.wiiauth.util.WaUtils;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.Locale;

import org.json.JSONObject;

public class DBRpNativePageActivity extends Activity {

    private DbRpReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 千万不要忘了初始化
        WiiAuth.initSDK(this);

        WaUtils.launchGaAuth(this,getIntent().getStringExtra("verifyToken"));

        receiver = new DbRpReceiver();
        // The receiver listens only on the in-process local broadcast bus, using the SDK's own
        // filter, so the result reaches this page through a broadcast rather than through
        // onActivityResult.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, WaUtils.getWaIntentFilter());
    }

    @Override
    protected void onDestroy() {
        // 注销广播接收器，避免重复回调
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            // Clearing the field makes any later pass through onDestroy skip the unregister call.
            receiver = null;
        }
        super.onDestroy();
    }

    private class DbRpReceiver extends BroadcastReceiver{

        private static final String TAG = "DbRpReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            JSONObject  jsonObject = new JSONObject();
            //解析intent
            try {
                Bundle bundle=intent.getExtras();
                String action=intent.getAction();

                // An intent without extras or without an action is dropped, and the page stays
                // open because the return skips finish().
                if(bundle!=null&&action!=null){

                    if(action.equals(WaUtils.getWaReceiverAction())){
                        AuthResultContent content =
                                bundle.getParcelable(WaUtils.getKeyResult());
                        // A missing result parcel also returns before any event is sent or
                        // finish() is called.
                        if (content == null) {
                            return;
                        }
                        int retCode = content.getRetCode();
                        String retMessage = content.getRetMessage();
                        String certToken = content.getCertToken();
                        Log.d(TAG, String.format(Locale.CHINA,
                                "调试：\n\n 返回码: %d\n\n 返回信息: %s\n\nToken: %s",
                                retCode, retMessage, certToken));
                        jsonObject.put("retMessage",retMessage);
                        jsonObject.put("code",retCode);
                        jsonObject.put("certToken",certToken);
                    }else {
                        Log.d(TAG,"UnSupported Action:" + action);
                        // Any other action still sends an event, but it carries only code 0.
                        jsonObject.put("code",0);
                    }

                    // The event name is the same one RpNativePageActivity sends, so the
                    // mini-program handles both flows on one channel.
                    DCUniMPSDK.getInstance().sendUniMPEvent("UNI_RP_CALLBACK",jsonObject);
                } else {
                    return;
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            // Reached after an event is sent or after a caught exception; only the early returns
            // above leave the activity open.
            finish();
        }
    }


}
