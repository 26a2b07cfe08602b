/*
 * Shows the signed-in user's cached profile on a data-bound screen, with the ID number partly
 * masked. initEventAndData uses the binding and preferences helper that onViewCreated creates, so
 * it must run after it. Subscriptions added through addDisposable are cleared in onDestroy.
 */
package bt.dth.kat.view.user;

import android.app.Dialog;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import bt.dth.kat.R;
import bt.dth.kat.databinding.ActivityUserInfoBinding;
import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.model.UserEditModel;
import bt.dth.kat.utils.GsonUtil;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.view.base.DataBindingBarActivity;
import bt.dth.kat.viewmodel.UserViewModel;

import com.android.tu.loadingdialog.LoadingDailog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class UserInfoEditActivity extends DataBindingBarActivity {
    private static final String TAG = "UserInfoEditActivity";
    private ActivityUserInfoBinding userInfoBinding;

    private CompositeDisposable mCompositeDisposable;
    private UserViewModel userViewModel;
    private SpUtils spUtils ;
    private LoginDto loginDto;
    private Dialog dialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onViewCreated() {
        //在相应的 UI 安装完成后初始化处理
        userInfoBinding = DataBindingUtil.setContentView(this,R.layout.activity_user_info);
        mCompositeDisposable = new CompositeDisposable();
        userViewModel = new UserViewModel();
        //加载中弹出
        dialog = new LoadingDailog.Builder(this)
                .setMessage("正在保存...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        spUtils = new SpUtils(getBaseContext());
    }

    @Override
    protected void initEventAndData() {
        //获取本地用户信息
        loginDto = GsonUtil.fromJson(spUtils.getString("userInfo"),LoginDto.class);
        UserEditModel userEditModel = new UserEditModel();
        // The model is bound only for accounts with real-person authentication, so other users get
        // no bound values.
        if (loginDto.getRealPersonAuth()){
            userEditModel.email.set(loginDto.getEmail());
            // Every word character with at least three characters before it and four after it
            // becomes an asterisk, e.g. "110101199001011234" becomes "110***********1234".
            userEditModel.idCode.set(loginDto.getIdCode().replaceAll("(?<=\\w{3})\\w(?=\\w{4})","*"));
            userEditModel.realName.set(loginDto.getRealName());
            userEditModel.remark.set(loginDto.getRemark());
            userInfoBinding.setUserMode(userEditModel);
        }

    }


    //验证身份证号码
    public static boolean isLegalId(@NotNull String id) {
        if (TextUtils.isEmpty(id))
            return false;
        id = id.toUpperCase();
        // Accepts 15 digits, or 17 digits followed by a digit or X. Uppercasing first lets a
        // trailing lowercase x pass, as in "11010119900101123x".
        return id.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
    }

    public static boolean isRealName(@NotNull String name) {
        return !TextUtils.isEmpty(name);
    }

    private void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes the pending requests but leaves the container reusable.
        mCompositeDisposable.clear();//取消所有请求
        // The dialog is dismissed here so it is not left showing after the activity is destroyed.
        if (dialog!=null){
            dialog.dismiss();
        }
    }


}
