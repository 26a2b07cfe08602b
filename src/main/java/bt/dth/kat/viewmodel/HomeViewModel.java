/*
 * Gives the UI three data sources, typed by HomeBean, HomeNewBean and HomeInfoBean, each wrapped
 * in BaseDto and LiveData. Each getter forwards straight to one UserRepository built in the
 * constructor, with no caching here, so each call returns whatever LiveData the repository
 * produces at that moment.
 */
package bt.dth.kat.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import bt.dth.kat.dto.HomeBean;
import bt.dth.kat.dto.HomeInfoBean;
import bt.dth.kat.dto.HomeNewBean;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.repository.impl.UserRepository;

public class HomeViewModel extends ViewModel {

    private final UserRepository userRepository;

    public HomeViewModel(Context context) {
        userRepository = new UserRepository();
    }

    public LiveData<BaseDto<HomeBean.DataBean>> getHomeList() {
        return userRepository.getHomeList();
    }

    public LiveData<BaseDto<HomeNewBean.DataBean>> getHomeNewList() {
        return userRepository.getHomeNewList();
    }

    public LiveData<BaseDto<HomeInfoBean.DataBean>> getHomeInfoList() {
        return userRepository.getHomeInfoList();
    }
}
