package bt.dth.kat.utils;

import android.content.Context;

import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.handler.MsgHandlerCallBack;
import bt.dth.kat.repository.IDthRpRepository;
import bt.dth.kat.repository.impl.DthRpRepository;
import bt.dth.kat.vo.RpValidVo;

import com.alibaba.security.cloud.CloudRealIdentityTrigger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

/**
 * Real-person verification before a mini-program that asks for it: a token for a new bizId, the
 * identity SDK, then the server's result, handed to the handler as RpValidVo. A passed
 * verification is stored on the stored user, so the caller's relaunch opens the app.
 */
public class FaceRecogniUtil {

    public static void dthRpShow(Context context, String idCode, MsgHandlerCallBack handler) throws JSONException {
        IDthRpRepository repository = new DthRpRepository();
        Map<String, String> params = new HashMap<>();
        params.put("bizId", UUID.randomUUID().toString());
        params.put("bizType", "realPersonAuth");
        if (idCode != null) {
            params.put("idCode", idCode);
        }
        repository.getToken(params).observeForever(token -> {
            if (!token.getCode().equals("200")) {
                ToastUtil.show(context, "获取实人认证token失败");
                return;
            }
            CloudRealIdentityTrigger.start(context, token.getData(), (result, code) ->
                    repository.getResult(params).observeForever(dto -> {
                        RpValidVo vo = dto.getCode().equals("200") && dto.getData() != null
                                ? GsonUtil.fromJson(dto.getData().toString(), RpValidVo.class) : new RpValidVo();
                        if (vo.getVerifyStatus() == 1) {
                            SpUtils spUtils = new SpUtils(context);
                            LoginDto user = GsonUtil.fromJson(spUtils.getString("userInfo"), LoginDto.class);
                            user.setRealPersonAuth(true);
                            spUtils.putString("userInfo", GsonUtil.toJson(user));
                        }
                        try {
                            handler.handlerMessage(vo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }));
        });
    }
}
