/*
 * Registration form that sends an SMS code for the typed phone and submits the phone, code and
 * password. BaseActionBarActivity calls onViewCreated before initEventAndData, so the views are
 * bound before the buttons are wired. form() and submit() are the points ForgetPwdActivity builds
 * on, with its own layout and submit.
 */
package bt.dth.kat.view.user;

import android.widget.Button;
import android.widget.EditText;

import bt.dth.kat.R;
import bt.dth.kat.utils.TimeCount;
import bt.dth.kat.utils.ToastUtil;
import bt.dth.kat.view.base.BaseActionBarActivity;
import bt.dth.kat.viewmodel.UserViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册: phone, SMS code (sent with a 60 s countdown) and password.
 */
public class RegisterActivity extends BaseActionBarActivity {

    /**
     * Protected so subclasses such as ForgetPwdActivity share the bound views and the view model.
     */
    protected EditText etPhone;
    protected EditText etCode;
    protected EditText etPassword;
    protected Button btnSendCode;
    protected UserViewModel userViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onViewCreated() {
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        btnSendCode = findViewById(R.id.send_code_btn);
        userViewModel = new UserViewModel();
    }

    @Override
    protected void initEventAndData() {
        btnSendCode.setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("phone", etPhone.getText().toString());
            // Each click observes a new LiveData tied to this activity, so no answer is delivered
            // once the screen is destroyed.
            userViewModel.sendSms(params).observe(this, dto -> {
                if (dto.getCode().equals("200")) {
                    ToastUtil.show(this, "发送成功");
                    // Started only on success: 60 s in 1 s steps, with the button disabled while
                    // it counts and enabled again at the end.
                    new TimeCount(60000, 1000, btnSendCode).start();
                } else {
                    ToastUtil.show(this, dto.getMsg());
                }
            });
        });
        // submit is overridable, so the same button registers here and resets or changes the
        // password in ForgetPwdActivity.
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit(form()));
    }

    /** phone, code and password as the form holds them */
    protected Map<String, String> form() {
        // The values are sent as typed, without trimming.
        Map<String, String> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString());
        params.put("code", etCode.getText().toString());
        params.put("password", etPassword.getText().toString());
        return params;
    }

    protected void submit(Map<String, String> params) {
        // On 200 it shows a toast and closes; any other code shows the server's message and keeps
        // the form.
        userViewModel.register(params).observe(this, dto -> {
            ToastUtil.show(this, dto.getCode().equals("200") ? "注册成功，请登录" : dto.getMsg());
            if (dto.getCode().equals("200")) {
                finish();
            }
        });
    }
}
