/*
 * Declares the network calls behind user, home, message, protocol and guide screens, each
 * returning LiveData that wraps a BaseDto of the expected payload. Most calls take a
 * String-to-String parameter map; the exceptions are login with a LoginVo, updateInfo with Object
 * values, getGuideData with one String, completeGuide with string lists, and several that take
 * nothing. Callers observe the LiveData for the result instead of blocking on it.
 */
package bt.dth.kat.repository;

import androidx.lifecycle.LiveData;

import bt.dth.kat.dto.AccountInfoBean;
import bt.dth.kat.dto.AlertPopBean;
import bt.dth.kat.dto.GuideBean;
import bt.dth.kat.dto.HomeBean;
import bt.dth.kat.dto.HomeInfoBean;
import bt.dth.kat.dto.HomeNewBean;
import bt.dth.kat.dto.LaunchAdBean;
import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.dto.MessageBean;
import bt.dth.kat.dto.NewListBean;
import bt.dth.kat.dto.PayStatus;
import bt.dth.kat.dto.ProtocolBean;
import bt.dth.kat.dto.ProtocolDetailBean;
import bt.dth.kat.dto.VipAccountBean;
import bt.dth.kat.dto.WebBean;
import bt.dth.kat.dto.WorkbenchModuleDto;
import bt.dth.kat.dto.WorkbenchShowDto;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.vo.LoginVo;
import bt.dth.kat.vo.RpValidVo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IUserRepository {

    LiveData<BaseDto<LoginDto>> login(LoginVo vo);

    LiveData<BaseDto<List<WorkbenchModuleDto>>> getModule();

    LiveData<BaseDto<String>> getToken(Map<String, String> params);

    /**
     * Shares its name with IDthRpRepository.getResult, but the payload here is an RpValidVo rather
     * than a JSONObject.
     */
    LiveData<BaseDto<RpValidVo>> getResult(Map<String, String> params);

    LiveData<BaseDto<RpValidVo>> getResultV1(Map<String, String> params);

    LiveData<BaseDto<String>> sendSmsCode(Map<String, String> params);

    LiveData<BaseDto<JSONObject>> register(Map<String, String> params);

    LiveData<BaseDto<String>> validCivilInfo(Map<String, String> params);

    /**
     * Object values let non-string fields be sent; the reply has the same LoginDto type as login.
     */
    LiveData<BaseDto<LoginDto>> updateInfo(Map<String, Object> params);


    LiveData<BaseDto<HomeBean.DataBean>> getHomeList();

    LiveData<BaseDto<HomeNewBean.DataBean>> getHomeNewList();

    LiveData<BaseDto<HomeInfoBean.DataBean>> getHomeInfoList();

    LiveData<BaseDto<NewListBean.DataBean>> getNewsList(Map<String, String> params);

    LiveData<BaseDto<MessageBean.DataBean>> getMsgList(Map<String, String> params);

    LiveData<BaseDto<String>> resetPassword(Map<String, String> params);

    LiveData<BaseDto<String>> bindDeviceToken(Map<String, String> params);

    LiveData<BaseDto<String>> loginOut();

    LiveData<BaseDto<String>> modifyPassword(Map<String, String> params);

    LiveData<BaseDto<WebBean.DataBean>> getArticleShow(Map<String, String> params);

    LiveData<BaseDto<String>> setMsgRead(Map<String, String> params);

    LiveData<BaseDto<WorkbenchShowDto>> getWorkStationShow(Map<String, String> params);

    LiveData<BaseDto<LoginDto>> refreshUserInfo();

    LiveData<BaseDto<PayStatus>> checkPayStatus();

    LiveData<BaseDto<AccountInfoBean>> getAccountInfo(Map<String, String> params);

    LiveData<BaseDto<ProtocolBean>> getProtocolGroup(Map<String, String> params);

    LiveData<BaseDto<ProtocolDetailBean>> getProtocolDetail(Map<String, String> params);

    /**
     * The name is spelled exactly as the implementation and service spell it, so a rename must
     * touch all of them.
     */
    LiveData<BaseDto<ProtocolDetailBean>> getProtoctlDetailNoAuth(Map<String, String> params);

    LiveData<BaseDto<String>> protocolHandleConsent(Map<String, String> params);

    LiveData<BaseDto<String>> userMenuCount(Map<String, String> params);

    LiveData<BaseDto<VipAccountBean>> getVipStatus();

    LiveData<BaseDto<AlertPopBean>> getAlertPopData();

    /**
     * Takes a bare String rather than a map.
     */
    LiveData<BaseDto<List<GuideBean>>> getGuideData(String type);

    /**
     * Values are lists, so one key can carry several strings.
     */
    LiveData<BaseDto<String>> completeGuide(Map<String, List<String>> params);

    LiveData<BaseDto<List<LaunchAdBean>>> getAdShow(Map<String, String> params);

    /**
     * No parameters; sendLogoffSms and submitLogoff are separate calls, and nothing here imposes
     * an order between them.
     */
    LiveData<BaseDto<String>> sendLogoffSms();

    LiveData<BaseDto<String>> submitLogoff(Map<String, String> params);

    LiveData<BaseDto<String>> sendRefreshFaceSms();

    LiveData<BaseDto<String>> refreshFaceApply(Map<String, String> params);

}
