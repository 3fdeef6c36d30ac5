/*
 * Provides a reusable transformer that ties an Observable to a lifecycle event stream and sets the
 * threads it subscribes and delivers on.
 */
package com.garvenix.net;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class LifeCycleTransformers {

    // 收到指定的生命周期事件时结束订阅
    public static <T> ObservableTransformer<T, T> bindUntilEvent(final io.reactivex.subjects.PublishSubject<LifeCycleEvent> lifeCycleSubject, @NonNull final LifeCycleEvent event) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@io.reactivex.annotations.NonNull Observable<T> upstream) {
                // takeUntil completes the stream and disposes the upstream on the first event
                // equal to the requested one; take(1) stops watching the subject after that match,
                // and events published before subscription are not seen because a PublishSubject
                // does not replay them.
                Observable<T> tObservable = upstream.takeUntil(lifeCycleSubject.filter(new Predicate<LifeCycleEvent>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull LifeCycleEvent lifeCycleEvent) throws Exception {
                        return lifeCycleEvent.equals(event);
                    }
                }).take(1));

                // Subscription and disposal run on the io scheduler and results arrive on the
                // Android main thread, so observers can touch views.
                return tObservable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
