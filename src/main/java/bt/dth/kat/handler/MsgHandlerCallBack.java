/*
 * Callback contract: implementers receive fingerprint results or raw JSON messages, and overriding
 * the close hook is optional.
 */
package bt.dth.kat.handler;

import bt.dth.kat.vo.RpValidVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 回调消息处理
 */
public interface MsgHandlerCallBack {

    /**
     * 指纹验证的消息通知
     */
    void handlerMessage(RpValidVo msg) throws Exception;

    /**
     * JSON parsing failures propagate to the caller as JSONException.
     */
    void handlerMessage(JSONObject msg) throws JSONException;

    /**
     * 小程序关闭的通知
     */
    default void handlerCloseUniApp() throws JSONException {
    }
}
