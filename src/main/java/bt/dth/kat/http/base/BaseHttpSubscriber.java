package bt.dth.kat.http.base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.HttpException;

/**
 * Receives one request's answers and hands each to the LiveData that get() returns. A failure
 * arrives there too, as a BaseDto with the HTTP status (or "-1" when no answer came) and a message,
 * since every caller reads getCode().
 */
public class BaseHttpSubscriber<T> implements Subscriber<BaseDto<T>> {

    private final MutableLiveData<BaseDto<T>> data = new MutableLiveData<>();

    public LiveData<BaseDto<T>> get() {
        return data;
    }

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(BaseDto<T> dto) {
        data.setValue(dto);
    }

    @Override
    public void onError(Throwable t) {
        String code = t instanceof HttpException ? String.valueOf(((HttpException) t).code()) : "-1";
        data.setValue(new BaseDto<>(code, "网络请求失败: " + t.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
