package bt.dth.kat.view.user;

import bt.dth.kat.R;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.utils.ToastUtil;

import androidx.lifecycle.LiveData;

import java.util.Map;

/**
 * 找回密码 with the register form: phone, SMS code and new password. With type "modify" (an
 * expired password, or from settings) it changes the password, else it resets it.
 */
public class ForgetPwdActivity extends RegisterActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void submit(Map<String, String> params) {
        LiveData<BaseDto<String>> result = "modify".equals(getIntent().getStringExtra("type"))
                ? userViewModel.modifyPassword(params) : userViewModel.resetPassword(params);
        result.observe(this, dto -> {
            ToastUtil.show(this, dto.getCode().equals("200") ? "密码已修改，请登录" : dto.getMsg());
            if (dto.getCode().equals("200")) {
                finish();
            }
        });
    }
}
