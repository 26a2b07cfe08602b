/*
 * Account settings screen. It opens the password change (ForgetPwdActivity with type modify) and
 * the phone change screens, sends a log-off SMS code with a 60 s countdown, submits the account
 * log-off with the typed code, and logs out. Both log-off and logout end in loggedOut, which
 * clears the stored values and broadcasts so MainActivity returns to login.
 */
package bt.dth.kat.view.user;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import bt.dth.kat.R;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.utils.TimeCount;
import bt.dth.kat.utils.ToastUtil;
import bt.dth.kat.view.base.BaseActionBarActivity;
import bt.dth.kat.viewmodel.LoginViewModel;
import bt.dth.kat.viewmodel.UserViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置: change password, change phone, account log-off with an SMS code, log out.
 */
public class SettingsActivity extends BaseActionBarActivity {

    private UserViewModel userViewModel;
    private EditText etLogoffCode;
    private Button btnLogoffSms;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onViewCreated() {
        userViewModel = new UserViewModel();
        etLogoffCode = findViewById(R.id.et_logoff_code);
        btnLogoffSms = findViewById(R.id.btn_logoff_sms);
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.tv_modify_password).setOnClickListener(v ->
                startActivity(new Intent(this, ForgetPwdActivity.class).putExtra("type", "modify")));
        findViewById(R.id.tv_change_phone).setOnClickListener(v -> startActivity(new Intent(this, ChangePhoneActivity.class)));
        btnLogoffSms.setOnClickListener(v -> userViewModel.sendLogoffSms().observe(this, dto -> {
            ToastUtil.show(this, dto.getCode().equals("200") ? "发送成功" : dto.getMsg());
            if (dto.getCode().equals("200")) {
                // Countdown starts only after a 200, disabling the button until it ends.
                new TimeCount(60000, 1000, btnLogoffSms).start();
            }
        }));
        findViewById(R.id.btn_logoff).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("code", etLogoffCode.getText().toString());
            userViewModel.submitLogoff(params).observe(this, dto -> {
                // Only a 200 logs off locally; a wrong code keeps the user signed in and shows the
                // server's message.
                if (dto.getCode().equals("200")) {
                    loggedOut();
                } else {
                    ToastUtil.show(this, dto.getMsg());
                }
            });
        });
        // The logout observer ignores the answer's code, so any answer, a failure included, ends
        // in loggedOut.
        findViewById(R.id.btn_login_out).setOnClickListener(v -> new LoginViewModel().loginOut().observe(this, dto -> loggedOut()));
    }

    private void loggedOut() {
        // Cleared first, so loginStatus reads false and a later MainActivity also goes to login.
        new SpUtils(this).clear();
        // MainActivity's receiver for this action opens LoginActivity in a cleared task.
        sendBroadcast(new Intent("bt.dth.kat.loginout"));
        finish();
    }
}
