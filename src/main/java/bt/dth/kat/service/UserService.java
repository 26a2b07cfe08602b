/*
 * Retrofit declarations for the app's account, login, registration, protocol, guide, message,
 * home-page, news, workbench, VIP and face-verification endpoints. Each method only describes a
 * request, and Retrofit builds the implementation. GET parameters travel in a @QueryMap or @Path
 * value. POST bodies, where present, are a map or a LoginVo. Every response arrives as a BaseDto
 * wrapped in an RxJava Flowable, so callers choose the thread by how they subscribe. The interface
 * holds no state, and any order between calls is left to callers.
 */
package bt.dth.kat.service;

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

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Paths that start with a slash resolve from the host root of the Retrofit base URL. adShow,
 * user/modifyPassword and user/resetPassword have no leading slash, so they resolve relative to
 * the base URL's own path. A base URL with a path segment therefore changes only those three
 * requests.
 */
public interface UserService {
    /*
    闪屏广告获取
     */
    @GET("adShow")
    Flowable<BaseDto<List<LaunchAdBean>>> getAdShow(@QueryMap Map<String, String> params);
    /*
    app更新登录用户接口
     */
    @POST("/user/refresh")
    Flowable<BaseDto<LoginDto>> refreshUserInfo();

    /**
     * Unlike the other body maps here, this one takes Object values, so non-string fields can be
     * sent. The response is the same LoginDto type that login and refreshUserInfo return.
     */
    @POST("/user/saveUser")
    Flowable<BaseDto<LoginDto>> updateUserInfo(@Body Map<String, Object> params);

    /**
     * The body map's key names are not fixed by this interface and must match what the server
     * expects for this path.
     */
    @POST("user/modifyPassword")
    Flowable<BaseDto<String>> modifyPassword(@Body Map<String, String> params);

    /**
     * Shares the string-only body and string result of modifyPassword and differs only in path, so
     * passing the wrong map to either compiles without error.
     */
    @POST("user/resetPassword")
    Flowable<BaseDto<String>> resetPassword(@Body Map<String, String> params);

    /*
    获取用户账户信息
     */
    @GET("/account/info")
    Flowable<BaseDto<AccountInfoBean>> getAccountInfo(@QueryMap Map<String,String> params);

    /*
    登出
     */
    @POST("/user/out")
    Flowable<BaseDto<String>> loginOut();

    /**
     * 绑定设备token
     */
    @POST("/user/bindDeviceToken")
    Flowable<BaseDto<String>> bindDeviceToken(@Body Map<String, String> params);

    /**
     * 获取token
     */
    @GET("/face/getVerifyToken")
    Flowable<BaseDto<String>> getToken(@QueryMap Map<String, String> params);

    /**
     * 获取结果
     */
    @GET("/face/getVerifyResult")
    Flowable<BaseDto<RpValidVo>> getRpResult(@QueryMap Map<String, String> params);

    /**
     * getToken repeats the token path declared in DthRpService. getRpResult reads the same result
     * path that DthRpService types as JSONObject, but here the result is parsed into RpValidVo, as
     * is the real-person variant getRpResultV1. The method name validCivilInfo does not match its
     * path setCivilFaceStatus, so search by path when tracing this request.
     */
    @POST("/face/setCivilFaceStatus")
    Flowable<BaseDto<String>> validCivilInfo(@Body Map<String, String> params);

    /**
     * 获取弹窗数据
     */
    @GET("/popUps/realPersonOrAgentDeclare")
    Flowable<BaseDto<AlertPopBean>> getAlertPopData();

    //    完成引导页查看
    @POST("/guide/completeGuide")
    Flowable<BaseDto<String>> completeGuide(@Body Map<String, List<String>> body);
    //获取引导页数据
    @GET("/guide/{location}")
    Flowable<BaseDto<List<GuideBean>>> getGuideData(@Path("location") String location);

    /*
    菜单点击计数
     */
    @POST("/menu/userMenuCount")
    Flowable<BaseDto<String>> userMenuCount(@Body Map<String,String> params);

    /**
     * 获取协议组数据
     */
    @GET("/protocolHandle/getProtocolGroup")
    Flowable<BaseDto<ProtocolBean>> getProtocolGroup(@QueryMap Map<String,String> params);

    /**
     * 获取协议详情
     */
    @GET("/protocolHandle/getProtocolDetail")
    Flowable<BaseDto<ProtocolDetailBean>> getProtocolDetail(@QueryMap Map<String,String> params);

    /**
     * 获取协议详情（无认证）
     */
    @GET("/protocolHandle/getProtocolDetailNoAuth")
    Flowable<BaseDto<ProtocolDetailBean>> getProtoctlDetailNoAuth(@QueryMap Map<String,String> params);

    /**
     * 同意点击
     */
    @POST("/protocolHandle/consent")
    Flowable<BaseDto<String>> consent(@Body Map<String,String> paeams);


    /**
     * 获取真人校验结果
     */
    @GET("/face/getVerifyResultOfRealPerson")
    Flowable<BaseDto<RpValidVo>> getRpResultV1(@QueryMap Map<String, String> params);

    /**
     * 登录接口
     */
    @POST("/user/login")
    Flowable<BaseDto<LoginDto>> login(@Body LoginVo params);

    /**
     * 发送短信验证码
     */
    @POST("/shortMessage/sendSmsCode")
    Flowable<BaseDto<String>> sendSmsCode(@Body Map<String,String> params);
    /**
     * 注册用户
     */
    @POST("/user/register")
    Flowable<BaseDto<JSONObject>> register(@Body Map<String,String> params);


    //    获取消息列表
    @GET("/msg/listPage")
    Flowable<BaseDto<MessageBean.DataBean>> getMsgList(@QueryMap Map<String, String> body);

    //    充值状态检查
    @GET("/face/charge/ckeckPayStatus")
    Flowable<BaseDto<PayStatus>> checkPayStatus();


    //    重新刷脸请求
    @POST("/face/charge/reFaceAuthApply")
    Flowable<BaseDto<String>> refreshFaceApply(@Body Map<String,String> pamas);
    //发送重新刷脸短信
    @POST("/shortMessage/sendReFaceAuthVerifyCode")
    Flowable<BaseDto<String>> sendRefreshFaceSms();

    //    设置消息已读
    @POST("/msg/read")
    Flowable<BaseDto<String>> setMsgRead(@Body Map<String,String> pamas);


    //首页 获取v2接口
    @GET("/home/v2")
    Flowable<BaseDto<HomeNewBean.DataBean>> getHomeNewList();

    //首页数据
    @GET("/home")
    Flowable<BaseDto<HomeBean.DataBean>> getHomeList();


//  获取工作台展示
    @GET("/workStation/show")
    Flowable<BaseDto<WorkbenchShowDto>>  getWorkStationShow(@QueryMap Map<String,String> pamas);
//    获取vip状态
    @GET("/vip/checkAccountVipStatus")
    Flowable<BaseDto<VipAccountBean>> getVipStatus();

    //用户注销相关
    @POST("/shortMessage/sendUserLogoffVerifyCode")
    Flowable<BaseDto<String>> sendLogoffSms();
    /**
     * Nothing here makes sendLogoffSms run first. Any required order between the SMS request and
     * this logoff submission is up to callers and the server.
     */
    @POST("/user/logoff")
    Flowable<BaseDto<String>> submitLogoff(@Body Map<String,String> params);
//    获取模块列表
    @GET("/workStation/list")
   Flowable<BaseDto<List<WorkbenchModuleDto>>> getModule();


    //首页资讯数据
    @GET("/newsHome")
    Flowable<BaseDto<HomeInfoBean.DataBean>> getHomeInfoList();
    //新闻列表
    @GET("/news")
    Flowable<BaseDto<NewListBean.DataBean>> getNewsList(@QueryMap Map<String, String> body);
    //获取文章详情
    @GET("/article/show")
    Flowable<BaseDto<WebBean.DataBean>> getArticleShow(@QueryMap Map<String, String> body);
}
