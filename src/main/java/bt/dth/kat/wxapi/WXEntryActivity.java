/*
 * Receives WeChat SDK callbacks in a fullscreen Activity and relays login authorization outcomes
 * to a uni mini-program. onCreate creates the API object and hands it the launching Intent, which
 * dispatches to onReq or onResp; onResp packs a status message and code into JSON, sends it as the
 * UNI_WX_LOGIN_CALLBACK event, then closes the Activity without animation.
 */
package bt.dth.kat.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.feature.sdk.DCUniMPSDK;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivityLogin";

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        iwxapi = WXAPIFactory.createWXAPI(WXEntryActivity.this, "YOUR_WECHAT_APP_ID", false);
        // Must run after iwxapi is created; without it neither callback below is invoked for this
        // launch.
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        JSONObject jsonObject = new JSONObject();

        // These defaults reach the event unchanged when the response is not a SendAuth.Resp: an
        // empty result and code "0".
        String result = "";
        String code = "0";
        if (baseResp instanceof SendAuth.Resp) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "授权被拒绝";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "授权取消";
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    result = "授权成功";
                    // Only a successful authorization replaces the "0" default with the
                    // authorization code from WeChat.
                    code = ((SendAuth.Resp) baseResp).code;
                    break;
                default:
                    result = "授权返回";
                    break;
            }
        }
        try {
            jsonObject.put("result", result);
            jsonObject.put("code", code);
            DCUniMPSDK.getInstance().sendUniMPEvent("UNI_WX_LOGIN_CALLBACK", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not sending succeeded, so the Activity closes after every response;
        // passing 0, 0 suppresses the exit animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
