/*
 * Runnable posted by ProgressSubscriber that re-runs updateProgress with the subscriber's stored
 * adapter, context, holder and item, which creates a new subscriber for the next result.
 */
package com.dralatro.vidosy.ui.adapter;

/**
 * 更新下载进度的Task
 */

class RetryProgressTask implements Runnable {

    final ProgressSubscriber subscriber;

    RetryProgressTask(ProgressSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void run() {
        subscriber.adapter.updateProgress(subscriber.context, subscriber.holder, subscriber.item);
    }
}
