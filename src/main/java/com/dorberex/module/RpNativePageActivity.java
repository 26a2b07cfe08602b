/*
 * Runs the Alibaba cloud real-identity check for the verifyToken from the starting intent and
 * reports the outcome to the uni mini-program. The trigger is initialized first, then started with
 * a callback. That callback maps the audit status to a string and puts the SDK's result string
 * under "code". It sends both as a "UNI_RP_CALLBACK" event and then closes the activity.
 */
package com.dorberex.module;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;

import io.dcloud.feature.sdk.DCUniMPSDK;

import org.json.JSONObject;

public class RpNativePageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the caller set no "verifyToken" extra; it is passed to start as is.
        String verifyToken = getIntent().getStringExtra("verifyToken");

        // 初始化Trigger
        CloudRealIdentityTrigger.initialize(this.getBaseContext());

        // initialize receives the base context, while start receives the application context.
        CloudRealIdentityTrigger.start(this.getApplicationContext(),
                verifyToken,
                new ALRealIdentityCallback() {
                    @Override
                    public void onAuditResult(ALRealIdentityResult status, String result) {
                        //实名认证结束后返回认证结果
                        try {
                            JSONObject  jsonObject = new JSONObject();

                            if(status == ALRealIdentityResult.AUDIT_PASS){
                                //认证通过
                                jsonObject.put("status","AUDIT_PASS");
                                // Here "code" holds the SDK's result string, unlike the integer
                                // code sent by DBRpNativePageActivity.
                                jsonObject.put("code",result);
                            } else if(status == ALRealIdentityResult.AUDIT_FAIL){
                                //认证失败
                                jsonObject.put("status","AUDIT_FAIL");
                                jsonObject.put("code",result);
                            } else if(status == ALRealIdentityResult.AUDIT_NOT){
                                //未进行认证
                                jsonObject.put("status","AUDIT_NOT");
                                jsonObject.put("code",result);
                            } else {
                                //未知状态
                                jsonObject.put("status","AUDIT_NOT");
                                // A status outside the three known values is also reported as
                                // AUDIT_NOT, so the receiver cannot tell it apart from a check
                                // that never ran.
                                jsonObject.put("code",result);
                            }
                            DCUniMPSDK.getInstance().sendUniMPEvent("UNI_RP_CALLBACK",jsonObject);
                            // The activity finishes only after the event is sent; an exception
                            // from put or sendUniMPEvent skips both and leaves the page open.
                            finish();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
    }
}
