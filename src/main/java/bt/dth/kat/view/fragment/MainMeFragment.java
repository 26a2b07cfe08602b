/*
 * Drives the user's own page: it shows phone, name and verification state from the stored
 * "userInfo" JSON, links to profile editing and settings, and runs the real-person verification
 * flow. Tapping the verification item calls checkPayStatus when getRealPersonAuth() is false. If
 * the server reports unpaid, it opens a uni mini-program payment page with the stored user and
 * token. If paid, getToken requests a verification token and starts CloudRealIdentityTrigger with
 * realIdentityCallbackV1. When the mini-program sends REAL_WX_PAY, the event callback routes to
 * getToken through a main-thread Handler. On a passed or failed audit the callback queries the
 * result; a verified status clears preferences and broadcasts logout after two seconds.
 * tokenParams is shared: getToken fills it and the result queries send the same map.
 */
package bt.dth.kat.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;

import bt.dth.kat.R;
import bt.dth.kat.dto.AccountInfoBean;
import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.dto.WorkbenchShowDto;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.utils.GsonUtil;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.utils.ToastUtil;
import bt.dth.kat.view.base.BaseToolBarFragment;
import bt.dth.kat.view.splash.MySplashView;
import bt.dth.kat.view.user.SettingsActivity;
import bt.dth.kat.view.user.UserInfoEditActivity;
import bt.dth.kat.viewmodel.UserViewModel;

import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.android.tu.loadingdialog.LoadingDailog;

import io.dcloud.feature.sdk.DCUniMPJSCallback;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 我的
 */
public class MainMeFragment extends BaseToolBarFragment {

    private static final String TAG = "MainMeFragment";

    private LinearLayout btnEditInfo;
    private LinearLayout itemsSettings;
    private LinearLayout itemsAuthReal;
    TextView tvValidCivil;
    private TextView tvShowIsComplete;
    private TextView tvShowUserInfo;
    UserViewModel userViewModel;
    SpUtils spUtils;
    /**
     * Reloaded from preferences in every onResume; the verification click handler and
     * validCivilInfo read it, so they depend on onResume having run first.
     */
    LoginDto loginDto;
    private LoadingDailog dialog;
    private LinearLayout lvTopUp;
    private TextView tvBalance;

    /**
     * getToken overwrites bizId with a fresh UUID on each call, and getResultV1/getResult send
     * this same map, so a result query carries the bizId of the latest token request.
     */
    Map<String, String> tokenParams;

    @Override
    protected void onViewCreated(View view) {
        userViewModel = new UserViewModel();
        // requireNonNull throws if the fragment has no context; SpUtils and the view model must
        // exist before initEvents wires handlers that use them.
        spUtils = new SpUtils(Objects.requireNonNull(getContext()));
        initUI(view);
        initEvents();
    }

    private Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int id = msg.what;
        }

    };

    private ALRealIdentityCallback realIdentityCallbackV1 = new ALRealIdentityCallback() {
        @Override
        public void onAuditResult(ALRealIdentityResult result, String code) {
            // Only AUDIT_PASS and AUDIT_FAIL lead to a server-side result query; any other result
            // only maps the returned code to a message.
            if (result == ALRealIdentityResult.AUDIT_PASS || result == ALRealIdentityResult.AUDIT_FAIL) {
                //                 认证服务交互完成，需要请求认证服务端获取认证结果。
                userViewModel.getResultV1(tokenParams).observe(Objects.requireNonNull(getActivity()), baseDtoBaseResponse -> {
                    if (baseDtoBaseResponse.getCode().equals("200")) {
                        // A verifyStatus of 1 counts as verified; any other status, like a
                        // non-"200" code, just shows the server message.
                        if (baseDtoBaseResponse.getData().getVerifyStatus() == 1) {
                            ToastUtil.show(getContext(),"认证成功，请您重新登录");
                            // This local Handler shadows the field; it is created inside a
                            // LiveData observer, which runs on the main thread, so the delayed
                            // logout also runs there after 2000 ms.
                            Handler mHandler = new Handler();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    spUtils.clear();
                                    Intent intent = new Intent("bt.dth.kat.loginout");
                                    getContext().sendBroadcast(intent);
                                }
                            }, 2000);
                        } else {
                            ToastUtil.show(getContext(), baseDtoBaseResponse.getMsg());
                        }
                    } else {
                        ToastUtil.show(getContext(), baseDtoBaseResponse.getMsg());
                    }
                });
            } else {
                // A code not listed in the switch leaves msg at its initial value.
                String msg = "";
                switch (code){
                    case "3001":
                        msg = "认证token无效或已过期";
                        break;
                    case "3101":
                        msg = "用户姓名身份证实名校验不匹配";
                        break;
                    case "3102":
                        msg = "实名校验身份证号不存在";
                        break;
                    case "3103":
                        msg = "实名校验身份证号不合法";
                        break;
                    case "3104":
                        msg = "认证已通过，重复提交";
                        break;
                    case "3204":
                    case "3206":
                        msg = "非本人操作";
                        break;
                }
                ToastUtil.show(getContext(),msg);
            }
        }
    };
    /**
     * Unlike the V1 callback, this one queries getResult for every audit result. It also requires
     * the returned ID-card number to equal loginDto's idCode before it accepts verification.
     */
    private ALRealIdentityCallback realIdentityCallback = new ALRealIdentityCallback() {
        @Override
        public void onAuditResult(ALRealIdentityResult result, String auditMsg) {
//                 认证服务交互完成，需要请求认证服务端获取认证结果。
            userViewModel.getResult(tokenParams).observe(Objects.requireNonNull(getActivity()), baseDtoBaseResponse -> {
                if (baseDtoBaseResponse.getCode().equals("200")) {
                    if (baseDtoBaseResponse.getData().getVerifyStatus() == 1) {
                        String savedIdNumber = baseDtoBaseResponse.getData().getMaterial().getIdCardNumber();
                        if (!savedIdNumber.equals(loginDto.getIdCode())) {
                            ToastUtil.show(getContext(), "证件信息不符");
                        } else {
                            ToastUtil.show(getContext(),"认证成功，请重新登录");
                            // Re-reads the stored user rather than reusing loginDto, sets the
                            // civil flag and writes the JSON back, so the stored user's other
                            // fields are kept.
                            LoginDto loginDto1 = GsonUtil.fromJson(spUtils.getString("userInfo"), LoginDto.class);
                            loginDto1.setCivil(true);
                            spUtils.putString("userInfo", GsonUtil.toJson(loginDto1));
                            tvValidCivil.setText("已完成认证");
                            Handler mHandler = new Handler();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    spUtils.clear();
                                    Intent intent = new Intent("bt.dth.kat.loginout");
                                    getContext().sendBroadcast(intent);
                                }
                            }, 2000);
                        }
                    } else {
                        ToastUtil.show(getContext(), baseDtoBaseResponse.getMsg());
                    }
                }
            });
        }
    };


    @Override
    protected void initEventAndData() {
        // tokenParams and the loading dialog are created here; getToken, validCivilInfo and
        // checkPayStatus all use them.
        tokenParams = new HashMap<>();
        // The dialog can be cancelled with back but not by touching outside it.
        dialog = new LoadingDailog.Builder(getContext())
                .setMessage("正在加载...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
    }

    private void initUI(View view) {
        btnEditInfo = view.findViewById(R.id.btn_edit_info);
        itemsAuthReal = view.findViewById(R.id.items_auth_real);
        itemsSettings = view.findViewById(R.id.items_settings);
        tvValidCivil = view.findViewById(R.id.tv_valid_civil);
        tvShowUserInfo = view.findViewById(R.id.tv_show_user_info);
        tvShowIsComplete = view.findViewById(R.id.tv_show_is_complete);
        tvBalance = view.findViewById(R.id.tv_balance);
        lvTopUp = view.findViewById(R.id.lv_top_up);
    }

    private void initEvents() {
        btnEditInfo.setOnClickListener(v -> startActivity(new Intent(getContext(), UserInfoEditActivity.class)));
        itemsAuthReal.setOnClickListener(v -> {
            // Only a user not yet real-person authenticated starts the flow; for an authenticated
            // user the tap does nothing.
            if (!loginDto.getRealPersonAuth()) {
                checkPayStatus();
            }
        });
        itemsSettings.setOnClickListener(v -> startActivity(new Intent(getContext(), SettingsActivity.class)));
        // Created on the main thread so that handleMessage, and the LiveData observe inside
        // getToken, run there; the worker thread only sends an empty message to it.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                getToken();
            }
        };
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String event, Object data, DCUniMPJSCallback invokeCallback) {
                // The current mini-program is closed for every received event before the switch;
                // only REAL_WX_PAY triggers further work.
                DCUniMPSDK.getInstance().closeCurrentApp();
                switch (event) {
                    case "REAL_WX_PAY":
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                handler.sendMessage(message);
                            }
                        }).start();
                        break;
                }
            }
        });
    }

    /**
     * Registers a different event callback. UNI_USER_REFRESH refreshes the user info and stores
     * the new token and userInfo JSON. Every event is answered through invokeCallback, and
     * afterwards the account balance is loaded.
     */
    private void initEvent() {
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String event, Object data, DCUniMPJSCallback invokeCallback) {
                Log.d("MainActivity", "onUniMPEventReceive    event=" + event);
                switch (event) {
                    case "UNI_USER_REFRESH":
                        userViewModel.refreshUserInfo().observe(getActivity(), dto -> {
                            Log.d(TAG, "UNI_USER_REFRESH");
                            spUtils.putString("TOKEN",dto.getData().getToken());
                            spUtils.putString("userInfo",GsonUtil.toJson(dto.getData()));
                        });
                        break;
                }
                invokeCallback.invoke("收到消息");
            }
        });
        getAccountInfo();
    }

    /**
     * Requests account type "01"; a "200" shows the balance followed by the 点 suffix, any other
     * code shows "¥ 0".
     */
    private void getAccountInfo(){
        Map<String,String> map = new HashMap<>();
        map.put("type","01");
        userViewModel.getAccountInfo(map).observe(getActivity(), new Observer<BaseDto<AccountInfoBean>>() {
            @Override
            public void onChanged(BaseDto<AccountInfoBean> dto) {
                if(dto.getCode().equals("200")){
                    tvBalance.setText(dto.getData().getAccountBalance()+"点");
                }else{
                    tvBalance.setText("¥ 0");
                }
            }
        });
    }

    private void getData(){
        Map<String,String> map = new HashMap<>();
        map.put("name","个人中心");
        userViewModel.getWorkStationShow(map).observe(getActivity(), new Observer<BaseDto<WorkbenchShowDto>>() {
            @Override
            public void onChanged(BaseDto<WorkbenchShowDto> dto) {
            }
        });
    }

    /**
     * Shows the dialog and submits the stored phone and idCode. On "200" it continues to
     * checkPayStatus, whose branches hide the dialog (directly when unpaid, after the token
     * response when paid). Otherwise it hides the dialog and shows a toast.
     */
    private void validCivilInfo() {
        dialog.show();
        Map<String, String> policeValidate = new HashMap<>();
        policeValidate.put("phone", loginDto.getPhone());
        policeValidate.put("idCode", loginDto.getIdCode());
        userViewModel.validCivilInfo(policeValidate).observe(Objects.requireNonNull(getActivity()), baseDtoBaseResponse -> {
            if (baseDtoBaseResponse.getCode().equals("200")) {
                checkPayStatus();
            } else {
                dialog.hide();
                ToastUtil.show(getContext(), "个人信息未备案");
            }
        });
    }

    private void getToken() {
        // A new random UUID per call gives each verification attempt its own bizId.
        tokenParams.put("bizId", UUID.randomUUID().toString());
        tokenParams.put("bizType", "realPersonAuth");
        userViewModel.getToken(tokenParams).observe(Objects.requireNonNull(getActivity()), dtoBaseResponse -> {
            dialog.hide();
            // On a non-"200" token response the dialog is hidden and no verification screen opens.
            if (dtoBaseResponse.getCode().equals("200")) {
                CloudRealIdentityTrigger.start(getContext(), dtoBaseResponse.getData(), realIdentityCallbackV1);
            }
        });
    }

    private void checkPayStatus(){
        userViewModel.checkPayStatus().observe(getActivity(), dto -> {
            // A false status means unpaid: the payment page is opened, with the status data
            // serialized into the page path's query string.
            if(!dto.getData().getStatus()){
                dialog.hide();
                try {
                    String savedUser = spUtils.getString("userInfo");
                    JSONObject jsonObject = new JSONObject();
                    // The stored JSON is parsed so the mini-program receives a nested object
                    // rather than a string; a JSONException from parsing is caught below and only
                    // printed.
                    jsonObject.put("userInfo",new JSONObject(savedUser));
                    jsonObject.put("BASE_URL","http://api.example");
                    jsonObject.put("TOKEN",spUtils.getString("TOKEN"));
                    DCUniMPSDK.getInstance().startApp(getContext(), "YOUR_UNIMP_APP_ID",
                            MySplashView.class,
                            "pages/pay/real-people-certification?data="+ GsonUtil.toJson(dto.getData()),
                            jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                getToken();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so the labels reflect changes saved by other screens, such as
        // UserInfoEditActivity; the labels depend on getIsCompleteInfo, not on getRealPersonAuth.
        loginDto = GsonUtil.fromJson(spUtils.getString("userInfo"), LoginDto.class);
        tvValidCivil.setText(!loginDto.getIsCompleteInfo() ? "(未认证)" : "(已完成认证)");
        tvShowUserInfo.setText(loginDto.getPhone());
        tvShowIsComplete.setText(!loginDto.getIsCompleteInfo() ? "请完成实人认证" : loginDto.getRealName());
        // The null check covers a resume before initEventAndData has built the dialog. Dismissing
        // keeps a spinner from the token or validation flow from staying up after returning to the
        // page.
        if(dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_me_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine no longer calls back into this page.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(null);
    }
}
