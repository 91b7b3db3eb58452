package com.dralatro.vidosy.util;

import android.util.Log;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: what is posted reaches every subscriber of events().
 */
public class PointManager {
    private static final PointManager instance = new PointManager();
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static PointManager getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> events() {
        return bus.asObservable();
    }

    /**
     * The end of a subscriber's chain on events(), where its work is done before: logs an error
     * that ends the chain.
     */
    public static Observer<Object> errorHandler() {
        return new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.w("PointManager", "event subscriber failed", e);
            }

            @Override
            public void onNext(Object event) {
            }
        };
    }
}
