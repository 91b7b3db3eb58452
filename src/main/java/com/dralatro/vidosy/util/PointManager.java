package com.dralatro.vidosy.util;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;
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

    /** Posts a named point (such as "DOWN_POINT") for whoever counts them. */
    public void record(String point) {
        post(point);
    }

    /** A subscriber that ends a subscription with a log line when an error reaches it. */
    public static Subscriber<Object> errorHandler() {
        return new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(Constants.TAG, "event subscriber failed", e);
            }

            @Override
            public void onNext(Object o) {
            }
        };
    }
}
