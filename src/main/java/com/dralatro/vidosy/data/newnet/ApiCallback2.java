/*
 * Adapts a Reactive Streams Subscriber to three callbacks: each item goes to onSuccess, an error
 * to onFailure and then onFinish, completion to onFinish alone.
 */
package com.dralatro.vidosy.data.newnet;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Takes the one answer of a RequestSources request: onSuccess or onFailure, then onFinish.
 */
public abstract class ApiCallback2<T> implements Subscriber<T> {
    public abstract void onSuccess(T t);

    public abstract void onFailure(String error);

    public abstract void onFinish();

    @Override
    public void onSubscribe(Subscription s) {
        // Unbounded demand, so the publisher never waits for a request.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable t) {
        // String.valueOf turns a null message into the text "null".
        onFailure(String.valueOf(t.getMessage()));
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
