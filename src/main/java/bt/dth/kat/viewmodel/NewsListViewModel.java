/*
 * Loads the news list by handing the caller's string parameter map to a UserRepository created in
 * the constructor and returning its LiveData of BaseDto-wrapped NewListBean data, keeping no state
 * or cache of its own.
 */
package bt.dth.kat.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import bt.dth.kat.dto.NewListBean;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.repository.impl.UserRepository;

import java.util.Map;

public class NewsListViewModel extends ViewModel {

    private final UserRepository userRepository;

    public NewsListViewModel(Context context) {
        userRepository = new UserRepository();
    }

    public LiveData<BaseDto<NewListBean.DataBean>> getNewsList(Map<String, String> params) {
        return userRepository.getNewsList(params);
    }
}
