/*
 * runOnMain and postDelayed queue runnables on a main-looper Handler, while runInBackground hands
 * them to one shared cached thread pool.
 */
package com.dralatro.vidosy.core.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool adds a thread whenever none is idle, so background tasks never wait in a
     * queue.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();

    public static void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }
}
