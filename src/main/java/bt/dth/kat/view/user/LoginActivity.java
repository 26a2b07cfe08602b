/*
 * Runs the login screen: it watches the phone and password fields to enable the login button,
 * sends the credentials through LoginViewModel, and on a "200" reply stores the session in
 * SharedPreferences-backed SpUtils before opening MainActivity. A successful login also adds the
 * account to a JSON list under "accountList", and showListPopupWindow reads that same list to
 * offer saved phones for refill or removal. The privacy checkbox must be ticked before any request
 * is sent, and the agreement text holds two clickable spans that open WebViewActivity.
 */
package bt.dth.kat.view.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.databinding.DataBindingUtil;

import bt.dth.kat.App;
import bt.dth.kat.R;
import bt.dth.kat.adapter.ListPopupWindowAdapter;
import bt.dth.kat.databinding.ActivityLoginBinding;
import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.model.LoginModel;
import bt.dth.kat.utils.GsonUtil;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.utils.ToastUtil;
import bt.dth.kat.view.MainActivity;
import bt.dth.kat.view.base.BaseCompatActivity;
import bt.dth.kat.viewmodel.LoginViewModel;
import bt.dth.kat.vo.LoginVo;

import com.android.tu.loadingdialog.LoadingDailog;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LoginActivity extends BaseCompatActivity {

    private CommonTitleBar commonTitleBar;
    /**
     * Preference store shared by loginClick and showListPopupWindow; both read and rewrite the
     * "accountList" key.
     */
    private SpUtils spUtils;
    private ActivityLoginBinding loginBinding;
    private TextView tvPrivacy;
    /**
     * Built once in onCreate, shown when a request starts and hidden when the login reply arrives.
     */
    private LoadingDailog dialog;
    private LoginViewModel loginViewModel;
    private static final String TAG = "LoginActivity";
    /**
     * Toggles the saved-account popup and also shows its state: rotated 180 while the list is open
     * and reset to 0 after a pick or delete.
     */
    private ImageView imgShowAccount;
    private CheckBox checkBox;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        spUtils = new SpUtils(getBaseContext());
        commonTitleBar = findViewById(R.id.titlebar);
        commonTitleBar.setBackgroundResource(R.drawable.top_bg_shape);
        loginViewModel = new LoginViewModel(getBaseContext(), loginBinding);
        loginBinding.setLoginModel(new LoginModel());
        imgShowAccount = findViewById(R.id.img_showAccount);
        checkBox = findViewById(R.id.checkBox);
        tvPrivacy = findViewById(R.id.tv_privacy);
        dialog = new LoadingDailog.Builder(this)
                .setMessage("正在登录...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        // combineLatest emits only once both fields have produced a value, then re-checks both on
        // every change, so the button tracks the pair rather than either field alone.
        Observable.combineLatest(RxTextView.textChanges(loginBinding.etLoginPhone),
                RxTextView.textChanges(loginBinding.etLoginPassword),
                new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence phone, CharSequence password) throws Exception {
                        return (isPhoneValid(phone.toString()) && isPasswordValid(password.toString()));
                    }
                }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Half alpha is the visual cue for the disabled state set just below; both follow
                // the same boolean.
                if (aBoolean) {
                    loginBinding.btnLogin.setAlpha(1f);
                } else {
                    loginBinding.btnLogin.setAlpha(0.5f);
                }
                loginBinding.btnLogin.setEnabled(aBoolean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }

        });

        // throttleFirst drops repeat taps for two seconds after an accepted one, e.g. taps at 0 s,
        // 1 s and 2.5 s run loginClick at 0 s and 2.5 s only.
        RxView.clicks(loginBinding.btnLogin)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        loginClick();
                    }
                });

        RxView.clicks(loginBinding.tvToReg)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                        startActivity(intent);
                    }
                });
        RxView.clicks(loginBinding.tvToForget).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
            }
        });

        // The phone field is the anchor, so the popup opens under it and takes its measured width.
        imgShowAccount.setOnClickListener(v -> {
            showListPopupWindow(loginBinding.etLoginPhone);
        });

        initData();


    }

    /**
     * Sends the login request and, on success, chains a device-token binding call; navigation to
     * MainActivity waits for that second reply.
     */
    private void loginClick() {
        // The agreement checkbox gates the request; without it only a toast is shown and no dialog
        // or network call starts.
        if(!checkBox.isChecked()){
            Toast.makeText(LoginActivity.this, getString(R.string.string_toast_privacy_service), Toast.LENGTH_LONG).show();
            return;
        }
        dialog.show();
        LoginVo loginVo = new LoginVo();
        loginVo.setPassword(loginBinding.getLoginModel().password.get());
        loginVo.setPhone(loginBinding.getLoginModel().phone.get());
        loginViewModel.login(loginVo).observe(LoginActivity.this, new androidx.lifecycle.Observer<BaseDto<LoginDto>>() {

            @Override
            public void onChanged(BaseDto<LoginDto> loginDto) {
                dialog.hide();
                // Only the code string "200" counts as success; any other code shows the server
                // message.
                if (loginDto.getCode().equals("200")) {
                    //从sp中拿出之前的数据列表，所有账号显示列表
                    List list = GsonUtil.fromJson(spUtils.getString("accountList"), List.class);
                    //判断显示列表已存在的手机账号
                    boolean isExist = false;
                    // A missing or empty stored list starts a new one holding just this login.
                    if (list == null || list.size() == 0) {
                        list = new ArrayList<>();
                        list.add(loginVo);
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                Log.d(TAG, "showListPopupWindow: " + list.get(i));
                                // Stored entries come back from GsonUtil as untyped list items,
                                // while new ones are LoginVo, so each is re-serialised and read
                                // through JSONObject to compare the "phone" field the same way.
                                JSONObject jsonObject = new JSONObject(GsonUtil.toJson(list.get(i)));
                                if (jsonObject.getString("phone").equals(loginVo.getPhone())) {
                                    isExist = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                        if (!isExist) {
                            list.add(loginVo);
                        }
                    }
                    // The list is written back even when the phone was already present, so
                    // duplicates are never added but the key is always refreshed.
                    spUtils.putString("accountList", GsonUtil.toJson(list));
                    spUtils.putBoolean("loginStatus", true);
                    spUtils.putString("userInfo", GsonUtil.toJson(loginDto.getData()));
                    // The token is saved before the device-token binding call below is made.
                    spUtils.putString("TOKEN", loginDto.getData().getToken());

                    // App.mDeviceToken is sent as-is under "deviceToken"; whatever the binding
                    // reply says, only its message is logged before moving on.
                    Map<String, String> m = new HashMap<>();
                    m.put("deviceToken", App.mDeviceToken);
                    loginViewModel.bindDeviceToken(m).observe(LoginActivity.this, new androidx.lifecycle.Observer<BaseDto<String>>() {
                        @Override
                        public void onChanged(BaseDto<String> stringBaseDto) {
                            Log.d("-----", stringBaseDto.getMsg());

                            //跳转到首页
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            // finish removes the login screen so going back from MainActivity does
                            // not return here.
                            finish();
                        }
                    });
                } else {
                    ToastUtil.show(LoginActivity.this, loginDto.getMsg());
                    // For code "1023" the password field is cleared and ForgetPwdActivity opens
                    // with type "modify".
                    if (loginDto.getCode().equals("1023")) {
                        loginBinding.getLoginModel().password.set("");
                        Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                        intent.putExtra("type", "modify");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Turns the privacy string into two tappable links inside tvPrivacy.
     */
    private void initData() {
        String str = getString(R.string.string_privacy);
        SpannableStringBuilder builder = new SpannableStringBuilder(str);


        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                skipWebView("2", "onAuth");
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                skipWebView("7", "onAuth");
            }
        };
        // Character ranges 8–12 and 13–17 are fixed offsets into string_privacy; if that string's
        // wording changes, these spans must move with it.
        builder.setSpan(clickableSpan, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan1, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        tvPrivacy.setText(builder);
        // Without LinkMovementMethod the ClickableSpans would draw but not receive taps.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds a dropdown of stored phone numbers; nothing shows if the key is absent or the list is
     * empty.
     */
    public void showListPopupWindow(View anchor) {
        final List list = GsonUtil.fromJson(spUtils.getString("accountList"), List.class);
        if (list == null) {
            return;
        }
        if (list.size() > 0) {
            final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
            listPopupWindow.setWidth(anchor.getMeasuredWidth());
            // setHeight takes pixels, so the popup is a fixed 320 px tall whatever the list
            // length.
            listPopupWindow.setHeight(320);

            List<String> phoneList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                try {
                    Log.d(TAG, "showListPopupWindow: " + list.get(i));
                    JSONObject jsonObject = new JSONObject(GsonUtil.toJson(list.get(i)));
                    phoneList.add(jsonObject.getString("phone"));
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            listPopupWindow.setAnchorView(anchor);
            // The first callback deletes the entry at the tapped position from the stored list and
            // saves it back; the second copies that entry's phone and password into the form
            // fields.
            listPopupWindow.setAdapter(new ListPopupWindowAdapter(this, phoneList, position -> {
                list.remove(position);
                spUtils.putString("accountList", GsonUtil.toJson(list));
                listPopupWindow.dismiss();
                imgShowAccount.setRotation(0);
            }, position -> {
                try {
                    JSONObject jsonObject = new JSONObject(GsonUtil.toJson(list.get(position)));
                    loginBinding.etLoginPhone.setText(jsonObject.get("phone").toString());
                    loginBinding.etLoginPassword.setText(jsonObject.get("password").toString());
                    listPopupWindow.dismiss();
                    imgShowAccount.setRotation(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }));

            listPopupWindow.show();
            imgShowAccount.setRotation(180);
        }


    }

    /**
     * Only length is checked: any text of 11 or more characters passes, e.g. "12345678901" is
     * accepted and "1234567890" is not.
     */
    private boolean isPhoneValid(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.length() >= 11;
    }

    /**
     * Any non-empty password passes; combined with the phone check this decides the button state.
     */
    private boolean isPasswordValid(String password) {
        return password.length() >= 1;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity when it is
        // destroyed while loading.
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Passes the page id and type to WebViewActivity as Bundle extras "id" and "type"; the two
     * privacy spans differ only in the id.
     */
    private void skipWebView(String str, String type) {
        Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", str);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        startActivity(intent);
    }


}
