/*
 * A Weex module that gives uni-app JavaScript three methods, each run on the UI thread. show and
 * showDBRp start one of the two verification activities with the caller's verifyToken. They invoke
 * the JS callback as soon as the activity starts, not when verification ends; the outcome comes
 * later as a "UNI_RP_CALLBACK" event. wxAuthLogin sends a WeChat authorization request and keeps
 * the API object in a static field.
 */
package com.dorberex.module;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class DthRpALYModule extends WXModule {
    private static final String TAG = "DthRpALYModule";
    @JSMethod(uiThread = true)
    public void show(JSONObject  jsonObject, final JSCallback jsCallback){
        // If there is no Weex instance, nothing starts and the JS callback is never invoked.
        if(mWXSDKInstance!=null){
            Intent intent = new Intent(mWXSDKInstance.getContext(), RpNativePageActivity.class);
            // 在这里添加传递的参数
            intent.putExtra("verifyToken", jsonObject.getString("verifyToken"));
            mWXSDKInstance.getContext().startActivity(intent);
            // 回调 JS
            jsCallback.invoke("调用原生插件成功");
        }

    }

    @JSMethod(uiThread = true)
    public void showDBRp(JSONObject  jsonObject, final JSCallback jsCallback){
        if(mWXSDKInstance!=null){
            Intent intent = new Intent(mWXSDKInstance.getContext(), DBRpNativePageActivity.class);
            // 在这里添加传递的参数
            intent.putExtra("verifyToken", jsonObject.getString("verifyToken"));
            mWXSDKInstance.getContext().startActivity(intent);
            // 回调 JS
            jsCallback.invoke("调用原生插件成功");
        }
    }

    /**
     * Static, so it outlives this module instance; each wxAuthLogin call replaces it with a new
     * object.
     */
    public static  IWXAPI mWxApi;
    @JSMethod(uiThread = true)
    public void wxAuthLogin(JSONObject  jsonObject, final JSCallback jsCallback) {
        Log.d(TAG, "wxAuthLogin: 调用微信授权登录");
        SendAuth.Req req = new SendAuth.Req();
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        mWxApi = WXAPIFactory.createWXAPI(mWXSDKInstance.getContext(), "YOUR_WECHAT_APP_ID", false);
        //用于向微信请求用户测信息
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // The app is registered under the same id given to createWXAPI before the request is sent;
        // this method returns nothing through jsCallback.
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        //向微信发送信息
        mWxApi.sendReq(req);
    }

}
