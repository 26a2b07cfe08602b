// Stand-in for the DCloud engine's WeChat pay callback page; see README.md.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.feature.sdk.DCUniMPSDK;

import org.json.JSONObject;

/**
 * Stand-in for the DCloud engine's WeChat pay callback page (a host part that can't be had here):
 * hands WeChat's pay response to the running mini-program and closes.
 */
public class AbsWXPayCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        try {
            DCUniMPSDK.getInstance().sendUniMPEvent("WX_PAY_CALLBACK", new JSONObject().put("errCode", resp.errCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
