package com.dralatro.vidosy.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One timer on the main thread: ticks a given number of times, one delay apart; scheduling again
 * or cancel() stops the earlier one.
 */
public class DelayTimer {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable pending;

    public interface TimerCallback {
        /** Called on each tick with the time left until the last one. */
        void onTick(long millisUntilFinished);
    }

    public static void schedule(final long delayMs, final int times, final TimerCallback callback) {
        cancel();
        pending = new Runnable() {
            private int left = times;

            @Override
            public void run() {
                left--;
                if (left > 0) {
                    handler.postDelayed(this, delayMs);
                } else {
                    pending = null;
                }
                callback.onTick(left * delayMs);
            }
        };
        handler.postDelayed(pending, delayMs);
    }

    public static void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
