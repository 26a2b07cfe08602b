/*
 * Forwards login, device-token binding and logout to an IUserRepository and returns the
 * repository's LiveData unchanged, so observers receive each BaseDto result. Either constructor
 * creates its own UserRepository; the two-argument form also keeps a Context and the login
 * screen's generated view binding.
 */
package bt.dth.kat.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import bt.dth.kat.databinding.ActivityLoginBinding;
import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.repository.IUserRepository;
import bt.dth.kat.repository.impl.UserRepository;
import bt.dth.kat.vo.LoginVo;

import java.util.Map;

public class LoginViewModel extends ViewModel {
    public static final String TAG = "LoginViewModel";
    private Context context;
    private IUserRepository userRepository;
    private ActivityLoginBinding activityLoginBinding;


    /**
     * Only this no-argument form can be created by the default ViewModelProvider factory; the
     * other form needs a caller-built instance.
     */
    public LoginViewModel() {
        userRepository = new UserRepository();
    }

    public LoginViewModel(Context context, ActivityLoginBinding activityLoginBinding) {
        this.context = context;
        this.activityLoginBinding = activityLoginBinding;
        userRepository = new UserRepository();
    }


    public LiveData<BaseDto<LoginDto>> login(LoginVo loginVo) {
        return userRepository.login(loginVo);
    }


    public LiveData<BaseDto<String>> bindDeviceToken(Map<String, String> params) {
        return userRepository.bindDeviceToken(params);
    }

    /**
     * 退出登陆
     */
    public LiveData<BaseDto<String>> loginOut() {
        return userRepository.loginOut();
    }
}
