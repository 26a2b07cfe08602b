/*
 * Collects account, registration, workbench, protocol, guide, advertising, logoff and face-refresh
 * requests in one ViewModel. Every method is a single forward to the IUserRepository field and
 * returns its LiveData as is, so results arrive wrapped in BaseDto when observed. No constructor
 * is declared; the repository is built at the field, which lets the default ViewModelProvider
 * factory create this class. Parameter maps pass through with no checks here.
 */
package bt.dth.kat.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import bt.dth.kat.dto.AccountInfoBean;
import bt.dth.kat.dto.AlertPopBean;
import bt.dth.kat.dto.GuideBean;
import bt.dth.kat.dto.LaunchAdBean;
import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.dto.PayStatus;
import bt.dth.kat.dto.ProtocolBean;
import bt.dth.kat.dto.ProtocolDetailBean;
import bt.dth.kat.dto.VipAccountBean;
import bt.dth.kat.dto.WebBean;
import bt.dth.kat.dto.WorkbenchModuleDto;
import bt.dth.kat.dto.WorkbenchShowDto;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.repository.IUserRepository;
import bt.dth.kat.repository.impl.UserRepository;
import bt.dth.kat.vo.RpValidVo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserViewModel extends ViewModel {

    /**
     * Typed as the interface so the forwards below depend only on IUserRepository; each
     * UserViewModel instance gets its own UserRepository.
     */
    private IUserRepository iUserRepository = new UserRepository();

    public LiveData<BaseDto<List<WorkbenchModuleDto>>> getModule() {
        return iUserRepository.getModule();
    }

    public LiveData<BaseDto<WorkbenchShowDto>> getWorkStationShow(Map<String, String> params) {
        return iUserRepository.getWorkStationShow(params);
    }

    public LiveData<BaseDto<String>> getToken(Map<String, String> params) {
        return iUserRepository.getToken(params);
    }

    /**
     * getResult and getResultV1 return the same RpValidVo type and differ only in which repository
     * method they reach.
     */
    public LiveData<BaseDto<RpValidVo>> getResult(Map<String, String> params) {
        return iUserRepository.getResult(params);
    }

    public LiveData<BaseDto<RpValidVo>> getResultV1(Map<String, String> params) {
        return iUserRepository.getResultV1(params);
    }

    /**
     * The public name differs from the repository method it calls, sendSmsCode; the same holds for
     * updateUserInfo to updateInfo and consent to protocolHandleConsent.
     */
    public LiveData<BaseDto<String>> sendSms(Map<String, String> params) {
        return iUserRepository.sendSmsCode(params);
    }

    /**
     * Registration is the one call here whose payload is a raw JSONObject, left for the caller to
     * read.
     */
    public LiveData<BaseDto<JSONObject>> register(Map<String, String> params) {
        return iUserRepository.register(params);
    }

    public LiveData<BaseDto<String>> validCivilInfo(Map<String, String> map) {
        return iUserRepository.validCivilInfo(map);
    }

    /**
     * Unlike the other maps this one holds Object values, so non-string fields can be sent, and
     * the reply is a full LoginDto.
     */
    public LiveData<BaseDto<LoginDto>> updateUserInfo(Map<String, Object> map) {
        return iUserRepository.updateInfo(map);
    }

    public LiveData<BaseDto<String>> resetPassword(Map<String, String> map) {
        return iUserRepository.resetPassword(map);
    }

    public LiveData<BaseDto<String>> modifyPassword(Map<String, String> map) {
        return iUserRepository.modifyPassword(map);
    }

    public LiveData<BaseDto<WebBean.DataBean>> getArticleShow(Map<String, String> map) {
        return iUserRepository.getArticleShow(map);
    }

    /**
     * Takes no arguments, like checkPayStatus, getVipStatus, getAlertPopData, sendLogoffSms and
     * sendRefreshFaceSms.
     */
    public LiveData<BaseDto<LoginDto>> refreshUserInfo() {
        return iUserRepository.refreshUserInfo();
    }

    public LiveData<BaseDto<PayStatus>> checkPayStatus() {
        return iUserRepository.checkPayStatus();
    }

    public LiveData<BaseDto<AccountInfoBean>> getAccountInfo(Map<String, String> map) {
        return iUserRepository.getAccountInfo(map);
    }

    public LiveData<BaseDto<ProtocolBean>> getProtocolGroup(Map<String, String> map) {
        return iUserRepository.getProtocolGroup(map);
    }

    public LiveData<BaseDto<ProtocolDetailBean>> getProtocolDetail(Map<String, String> map) {
        return iUserRepository.getProtocolDetail(map);
    }

    /**
     * Reaches a separate repository method from getProtocolDetail, though both return
     * ProtocolDetailBean.
     */
    public LiveData<BaseDto<ProtocolDetailBean>> getProtoctlDetailNoAuth(Map<String, String> map) {
        return iUserRepository.getProtoctlDetailNoAuth(map);
    }

    public LiveData<BaseDto<String>> consent(Map<String, String> map) {
        return iUserRepository.protocolHandleConsent(map);
    }

    public LiveData<BaseDto<String>> userMenuCount(Map<String, String> map) {
        return iUserRepository.userMenuCount(map);
    }

    public LiveData<BaseDto<VipAccountBean>> getVipStatus() {
        return iUserRepository.getVipStatus();
    }

    public LiveData<BaseDto<AlertPopBean>> getAlertPopData() {
        return iUserRepository.getAlertPopData();
    }

    /**
     * The only method taking a single String instead of a map; its reply is a list of GuideBean.
     */
    public LiveData<BaseDto<List<GuideBean>>> getGuideData(String type) {
        return iUserRepository.getGuideData(type);
    }

    /**
     * Each map key carries a list of strings rather than one value.
     */
    public LiveData<BaseDto<String>> completeGuide(Map<String, List<String>> map) {
        return iUserRepository.completeGuide(map);
    }

    public LiveData<BaseDto<List<LaunchAdBean>>> getAdShow(Map<String, String> map) {
        return iUserRepository.getAdShow(map);
    }

    public LiveData<BaseDto<String>> sendLogoffSms() {
        return iUserRepository.sendLogoffSms();
    }

    public LiveData<BaseDto<String>> submitLogoff(Map<String, String> map) {
        return iUserRepository.submitLogoff(map);
    }

    public LiveData<BaseDto<String>> sendRefreshFaceSms() {
        return iUserRepository.sendRefreshFaceSms();
    }

    public LiveData<BaseDto<String>> refreshFaceApply(Map<String, String> map) {
        return iUserRepository.refreshFaceApply(map);
    }
}
