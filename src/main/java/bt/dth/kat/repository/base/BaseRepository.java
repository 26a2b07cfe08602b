/*
 * Gives repositories one helper that turns a Flowable of BaseDto responses into a subscribed
 * BaseHttpSubscriber.
 */
package bt.dth.kat.repository.base;

import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.http.base.BaseHttpSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BaseRepository {

    // Subscribes on the io scheduler and delivers results on the main thread
    public <T> BaseHttpSubscriber<T> request(Flowable<BaseDto<T>> flow) {
        BaseHttpSubscriber<T> subscriber = new BaseHttpSubscriber<>();

        flow.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // The subscriber comes back already subscribed, so the request is under way before the
        // caller reads it; every call builds a new subscriber.
        return subscriber;
    }


}
