package bt.dth.kat.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * 微信支付的回调Activity
 **/
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
