/*
 * Implements IUserRepository by forwarding each call to a UserService method and routing the
 * resulting Flowable through BaseRepository.request, which moves the work onto the io scheduler
 * and hands results to the main thread. Every method follows the same three steps: fetch the
 * service from RequestRetrofit.getInstance, invoke one endpoint with the caller's arguments passed
 * on unchanged, and return whatever get() gives on the new subscriber. The class keeps no fields,
 * and each call creates its own subscriber, so two calls to the same method send two independent
 * requests.
 */
package bt.dth.kat.repository.impl;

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
import bt.dth.kat.http.RequestRetrofit;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.repository.IUserRepository;
import bt.dth.kat.repository.base.BaseRepository;
import bt.dth.kat.service.UserService;
import bt.dth.kat.vo.LoginVo;
import bt.dth.kat.vo.RpValidVo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * With no fields, an instance can be shared; it does no validation, so null or missing map entries
 * reach the service exactly as given.
 */
public class UserRepository extends BaseRepository implements IUserRepository {
    @Override
    public LiveData<BaseDto<LoginDto>> login(LoginVo params) {
        // Subscription happens inside request(), so calling login sets the LoginVo request off
        // even if nothing ever observes the returned LiveData.
        return request(RequestRetrofit.getInstance(UserService.class).login(params)).get();
    }

    @Override
    public LiveData<BaseDto<List<WorkbenchModuleDto>>> getModule() {
        return request(RequestRetrofit.getInstance(UserService.class).getModule()).get();
    }

    @Override
    public LiveData<BaseDto<String>> getToken(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).getToken(params)).get();
    }

    @Override
    public LiveData<BaseDto<RpValidVo>> getResult(Map<String, String> params) {
        // The interface name and the service name differ here: getResult calls
        // UserService.getRpResult, so searching the service for getResult will not find this
        // endpoint.
        return request(RequestRetrofit.getInstance(UserService.class).getRpResult(params)).get();
    }

    @Override
    public LiveData<BaseDto<RpValidVo>> getResultV1(Map<String, String> params) {
        // Same renaming as above: getResultV1 maps to getRpResultV1, and both deliver an RpValidVo
        // through separate service methods.
        return request(RequestRetrofit.getInstance(UserService.class).getRpResultV1(params)).get();
    }

    @Override
    public LiveData<BaseDto<String>> sendSmsCode(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).sendSmsCode(params)).get();
    }

    @Override
    public LiveData<BaseDto<JSONObject>> register(Map<String, String> params) {
        // register is the only method here whose payload type is JSONObject, so callers read its
        // fields by key instead of through a bean.
        return request(RequestRetrofit.getInstance(UserService.class).register(params)).get();
    }

    @Override
    public LiveData<BaseDto<String>> validCivilInfo(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).validCivilInfo(params)).get();
    }

    @Override
    public LiveData<BaseDto<LoginDto>> updateInfo(Map<String, Object> params) {
        // Forwards to updateUserInfo and is the one wrapper taking Map<String, Object>, so values
        // other than strings pass through untouched.
        return request(RequestRetrofit.getInstance(UserService.class).updateUserInfo(params)).get();
    }

    @Override
    public LiveData<BaseDto<HomeBean.DataBean>> getHomeList() {
        return request(RequestRetrofit.getInstance(UserService.class).getHomeList()).get();
    }

    @Override
    public LiveData<BaseDto<HomeNewBean.DataBean>> getHomeNewList() {
        return request(RequestRetrofit.getInstance(UserService.class).getHomeNewList()).get();
    }

    @Override
    public LiveData<BaseDto<HomeInfoBean.DataBean>> getHomeInfoList() {
        return request(RequestRetrofit.getInstance(UserService.class).getHomeInfoList()).get();
    }

    @Override
    public LiveData<BaseDto<NewListBean.DataBean>> getNewsList(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).getNewsList(params)).get();
    }

    @Override
    public LiveData<BaseDto<MessageBean.DataBean>> getMsgList(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).getMsgList(params)).get();
    }

    @Override
    public LiveData<BaseDto<String>> resetPassword(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).resetPassword(params)).get();
    }

    @Override
    public LiveData<BaseDto<String>> bindDeviceToken(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).bindDeviceToken(params)).get();
    }

    @Override
    public LiveData<BaseDto<String>> loginOut() {
        // Each call builds its own subscriber and returns that subscriber's get(), so repeated
        // taps send repeated requests.
        return request(RequestRetrofit.getInstance(UserService.class).loginOut()).get();
    }

    @Override
    public LiveData<BaseDto<String>> modifyPassword(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).modifyPassword(params)).get();
    }

    @Override
    public LiveData<BaseDto<WebBean.DataBean>> getArticleShow(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).getArticleShow(params)).get();
    }

    @Override
    public LiveData<BaseDto<String>> setMsgRead(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).setMsgRead(params)).get();
    }

    @Override
    public LiveData<BaseDto<WorkbenchShowDto>> getWorkStationShow(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).getWorkStationShow(params)).get();
    }

    @Override
    public LiveData<BaseDto<LoginDto>> refreshUserInfo() {
        // Yields the same LoginDto type as login and updateInfo, so one handler can consume all
        // three results.
        return request(RequestRetrofit.getInstance(UserService.class).refreshUserInfo()).get();
    }

    @Override
    public LiveData<BaseDto<PayStatus>> checkPayStatus() {
        return request(RequestRetrofit.getInstance(UserService.class).checkPayStatus()).get();
    }

    @Override
    public LiveData<BaseDto<AccountInfoBean>> getAccountInfo(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).getAccountInfo(params)).get();
    }

    @Override
    public LiveData<BaseDto<ProtocolBean>> getProtocolGroup(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).getProtocolGroup(params)).get();
    }

    @Override
    public LiveData<BaseDto<ProtocolDetailBean>> getProtocolDetail(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).getProtocolDetail(params)).get();
    }

    @Override
    public LiveData<BaseDto<ProtocolDetailBean>> getProtoctlDetailNoAuth(Map<String, String> params) {
        // The spelling getProtoctlDetailNoAuth must match on the interface, here and on the
        // service; renaming one side alone stops the code compiling.
        return request(RequestRetrofit.getInstance(UserService.class).getProtoctlDetailNoAuth(params)).get();
    }

    @Override
    public LiveData<BaseDto<String>> protocolHandleConsent(Map<String, String> params) {
        // protocolHandleConsent forwards to UserService.consent; apart from that name change it is
        // the same as every other wrapper.
        return request(RequestRetrofit.getInstance(UserService.class).consent(params)).get();
    }

    @Override
    public LiveData<BaseDto<String>> userMenuCount(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).userMenuCount(params)).get();
    }

    @Override
    public LiveData<BaseDto<VipAccountBean>> getVipStatus() {
        return request(RequestRetrofit.getInstance(UserService.class).getVipStatus()).get();
    }

    @Override
    public LiveData<BaseDto<AlertPopBean>> getAlertPopData() {
        return request(RequestRetrofit.getInstance(UserService.class).getAlertPopData()).get();
    }

    @Override
    public LiveData<BaseDto<List<GuideBean>>> getGuideData(String params) {
        // The single String is passed straight through even though the parameter is called params;
        // unlike most calls here it is not a map.
        return request(RequestRetrofit.getInstance(UserService.class).getGuideData(params)).get();
    }

    @Override
    public LiveData<BaseDto<String>> completeGuide(Map<String, List<String>> params) {
        // completeGuide is the only call taking Map<String, List<String>>, so each key can carry
        // several values.
        return request(RequestRetrofit.getInstance(UserService.class).completeGuide(params)).get();
    }

    @Override
    public LiveData<BaseDto<List<LaunchAdBean>>> getAdShow(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).getAdShow(params)).get();
    }

    @Override
    public LiveData<BaseDto<String>> sendLogoffSms() {
        // Nothing here makes sendLogoffSms run before submitLogoff; the two requests are
        // independent, and any ordering is up to the caller.
        return request(RequestRetrofit.getInstance(UserService.class).sendLogoffSms()).get();
    }

    @Override
    public LiveData<BaseDto<String>> submitLogoff(Map<String, String> params) {
        return request(RequestRetrofit.getInstance(UserService.class).submitLogoff(params)).get();
    }

    @Override
    public LiveData<BaseDto<String>> sendRefreshFaceSms() {
        return request(RequestRetrofit.getInstance(UserService.class).sendRefreshFaceSms()).get();
    }

    @Override
    public LiveData<BaseDto<String>> refreshFaceApply(Map<String, String> params) {
        // The class keeps nothing between sendRefreshFaceSms and this call, so anything
        // refreshFaceApply needs must arrive in params.
        return request(RequestRetrofit.getInstance(UserService.class).refreshFaceApply(params)).get();
    }

}
