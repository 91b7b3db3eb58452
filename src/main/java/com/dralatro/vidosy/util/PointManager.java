package com.dralatro.vidosy.util;

import rx.Observable;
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
}
