/*
 * Fetches a message list and marks messages read by passing the caller's parameter map, unchanged,
 * to a UserRepository created once per instance.
 */
package bt.dth.kat.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import bt.dth.kat.dto.MessageBean;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.repository.impl.UserRepository;

import java.util.Map;

public class MsgViewModel extends ViewModel {

    private final UserRepository userRepository;

    public MsgViewModel(Context context) {
        userRepository = new UserRepository();
    }

    public LiveData<BaseDto<MessageBean.DataBean>> getMsgList(Map<String, String> params) {
        return userRepository.getMsgList(params);
    }

    /**
     * Takes the same kind of string map as getMsgList but yields only a String payload rather than
     * message data.
     */
    public LiveData<BaseDto<String>> setMsgRead(Map<String, String> params) {
        return userRepository.setMsgRead(params);
    }

}
