/*
 * Drives a real-person identity check: depending on whether the stored login record already shows
 * the check done, it shows either a first-time button or a re-check form that needs an SMS code
 * and a confirmation. Either path goes through a payment check; if unpaid, a mini-program payment
 * page opens, and any event it sends back closes it and requests an identity token. The token
 * starts the cloud identity flow, whose callback asks for the result with the same tokenParams map
 * that getToken filled. A passed check clears stored data and broadcasts a logout.
 */
package bt.dth.kat.view.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import bt.dth.kat.R;
import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.utils.GsonUtil;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.utils.TimeCount;
import bt.dth.kat.utils.ToastUtil;
import bt.dth.kat.view.base.BaseActionBarActivity;
import bt.dth.kat.view.splash.MySplashView;
import bt.dth.kat.viewmodel.UserViewModel;

import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.android.tu.loadingdialog.LoadingDailog;

import cxy.com.validate.IValidateResult;
import cxy.com.validate.Validate;
import cxy.com.validate.annotation.Index;
import cxy.com.validate.annotation.MinLength;
import cxy.com.validate.annotation.NotNull;

import io.dcloud.feature.sdk.DCUniMPJSCallback;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

public class FaceActivity extends BaseActionBarActivity {

    /**
     * Parsed from the stored "userInfo" JSON in onViewCreated; its realPersonAuth flag chooses
     * which container is shown.
     */
    LoginDto loginDto;
    /**
     * Built in initEventAndData and shown only after the code field passes validation.
     */
    AlertDialog.Builder dialog;

    /**
     * Rules that Validate.check applies to the code field when the refresh button is pressed: it
     * must be non-empty and at least 6 characters long, and each message is toasted on failure.
     */
    @Index(1)
    @NotNull(msg = "验证码不能为空")
    @MinLength(length = 6, msg = "验证码格式不正确")
    private EditText txtVerify;


    private Button btnFace;
    private Button btnSendCode;
    private LinearLayout linearFaceContainer;
    private LinearLayout linearRefreshFaceContainer;
    Button btnRefreshFace;
    SpUtils spUtils;

    UserViewModel userViewModel;
    /**
     * Shared between getToken and the audit callback, so the result request reuses the bizId and
     * bizType that the token was issued for.
     */
    Map<String, String> tokenParams;

    private LoadingDailog loadingDialog;
    /**
     * Runs when the cloud identity flow ends and asks the server for the outcome with tokenParams,
     * whatever the SDK passed in.
     */
    private ALRealIdentityCallback realIdentityCallbackV1 = new ALRealIdentityCallback() {
        @Override
        public void onAuditResult(ALRealIdentityResult alRealIdentityResult, String s) {
            userViewModel.getResultV1(tokenParams).observe(Objects.requireNonNull(FaceActivity.this), dto -> {
                // Re-enables the refresh button that getToken disabled when the flow started,
                // whatever the outcome.
                btnRefreshFace.setEnabled(true);
                if(dto.getCode().equals("200")){
                    // A verifyStatus of 1 counts as passed; any other value, or a code other than
                    // "200", only shows the server message.
                    if(dto.getData().getVerifyStatus()==1){
                        ToastUtil.show(FaceActivity.this,"认证成功，请您重新登录");
                        Handler handler = new Handler();
                        // The 2000 ms delay leaves the success toast visible before stored data is
                        // cleared and the "bt.dth.kat.loginout" broadcast goes to whatever
                        // receiver listens for it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                spUtils.clear();
                                Intent intent = new Intent("bt.dth.kat.loginout");
                                sendBroadcast(intent);
                            }
                        }, 2000);
                    }else{
                        ToastUtil.show(FaceActivity.this, dto.getMsg());
                    }
                }else{
                    ToastUtil.show(FaceActivity.this,dto.getMsg());
                }
            });
        }
    };

    @Override
    protected void onViewCreated() {
        linearFaceContainer = findViewById(R.id.linearFaceContainer);
        linearRefreshFaceContainer = findViewById(R.id.linearRefreshFaceContainer);
        btnFace = findViewById(R.id.btnFace);
        btnSendCode = findViewById(R.id.send_code_btn);
        btnRefreshFace = findViewById(R.id.btnRefreshFace);
        txtVerify = findViewById(R.id.txt_verify);
        userViewModel = new UserViewModel();
        Validate.reg(this);
        tokenParams = new HashMap<>();
        spUtils = new SpUtils(Objects.requireNonNull(getBaseContext()));
        loginDto = GsonUtil.fromJson(spUtils.getString("userInfo"), LoginDto.class);

        // Not yet verified shows the first-time container; already verified shows the re-check
        // form. Both start hidden in the layout unless set here.
        if (!loginDto.getRealPersonAuth()) {
            linearFaceContainer.setVisibility(View.VISIBLE);
        } else {
            linearRefreshFaceContainer.setVisibility(View.VISIBLE);
        }
        loadingDialog = new LoadingDailog.Builder(this)
                .setMessage("正在加载...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
    }

    @Override
    protected void initEventAndData() {
        btnFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPayStatus();
            }
        });

        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });

        btnRefreshFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Validate.check(FaceActivity.this, new IValidateResult() {

                    @Override
                    public void onValidateSuccess() {
                        dialog.show();
                    }

                    @Override
                    public void onValidateError(String field, View fieldView) {
                        ToastUtil.show(FaceActivity.this, field);
                    }

                    @Override
                    public Animation onValidateErrorAnno() {
                        return null;
                    }
                });
            }
        });
        // The dialog is configured here but shown only from the validation callback, so it is
        // ready before any refresh click can reach it.
        dialog = new AlertDialog.Builder(this);
        dialog.setTitle("重新实人认证提示");
        dialog.setMessage("是否确认实人认证？");
        dialog.setCancelable(false);
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                submitRefreshFace();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The handler is created on the thread running initEventAndData, so messages sent from the
        // worker thread below make getToken run there, where it can show the dialog and change
        // buttons.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                getToken();
            }
        };
        // Any event from the mini-program, of any type, is taken as the end of payment: it closes
        // the mini-program, replies to it and moves on to fetching a token.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String type, Object data, DCUniMPJSCallback callback) {
                DCUniMPSDK.getInstance().closeCurrentApp();
                callback.invoke("收到消息");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        handler.sendMessage(message);
                    }
                }).start();
            }
        });
    }

    private void sendSms() {
        userViewModel.sendRefreshFaceSms().observe(FaceActivity.this, new Observer<BaseDto<String>>() {
            @Override
            public void onChanged(@Nullable BaseDto<String> dto) {
                if (dto.getCode().equals("200")) {
                    ToastUtil.show(getBaseContext(), "发送成功");
                    // Starts a TimeCount on the send button with 60000 and 1000 and dims the
                    // button to 0.4 alpha.
                    TimeCount timeCount = new TimeCount(60000, 1000, btnSendCode);
                    timeCount.start();
                    btnSendCode.setAlpha(0.4f);
                } else {
                    ToastUtil.show(getBaseContext(), "验证码发送失败");
                }
            }
        });
    }

    private void submitRefreshFace() {
        Map<String, String> submitDate = new HashMap<>();
        submitDate.put("verifyCode", txtVerify.getText().toString());
        userViewModel.refreshFaceApply(submitDate).observe(FaceActivity.this, dto -> {
            // Only code "1002" stops here with the server message; any other code goes on to the
            // payment check.
            if (dto.getCode().equals("1002")) {
                ToastUtil.show(getBaseContext(), dto.getMsg());
                btnRefreshFace.setEnabled(true);
            } else {
                checkPayStatus();
            }
        });
    }

    private void checkPayStatus() {
        userViewModel.checkPayStatus().observe(this, dto -> {
            // Status false means unpaid and opens the payment page; true skips payment and goes
            // directly to the token request.
            if (!dto.getData().getStatus()) {
                try {
                    String info=spUtils.getString("userInfo");
                    String base_url="http://service.example";
                    JSONObject data = new JSONObject();
                    data.put("userInfo",info);
                    data.put("BASE_URL",base_url);
                    data.put("TOKEN",spUtils.getString("TOKEN"));
                    // The server's pay data is passed as JSON in the page query, while the user
                    // info, base URL and token go in the start arguments.
                    DCUniMPSDK.getInstance().startApp(this,"__UNI__APPID",MySplashView.class,"pages/pay/real-people-certification?data="+GsonUtil.toJson(dto.getData()),data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                getToken();
            }
        });
    }

    private void getToken() {
        loadingDialog.show();
        // A new UUID on each call replaces the previous bizId, so every attempt is a separate
        // business record.
        tokenParams.put("bizId", UUID.randomUUID().toString());
        tokenParams.put("bizType", "realPersonAuth");
        userViewModel.getToken(tokenParams).observe(Objects.requireNonNull(FaceActivity.this), (BaseDto<String> dto) -> {
            loadingDialog.hide();
            if (dto.getCode().equals("200")) {
                // Disabling the button prevents a second re-check from starting while the identity
                // flow runs; the audit callback enables it again.
                btnRefreshFace.setEnabled(false);
                CloudRealIdentityTrigger.start(FaceActivity.this, dto.getData(), realIdentityCallbackV1);
            } else {
                btnRefreshFace.setEnabled(true);
                ToastUtil.show(FaceActivity.this, "获取实人认证token失败");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog's window goes with the screen, and the engine no longer calls back
        // into it.
        loadingDialog.dismiss();
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(null);
    }
}
