package com.dralatro.vidosy.util;

import android.os.SystemClock;

/**
 * Tells a tap that follows the previous one too closely (a double tap) from a new one.
 */
public class ClickThrottleUtil {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime = Long.MIN_VALUE / 2;

    public static boolean isFastClick() {
        return !isAllowed(MIN_INTERVAL_MS);
    }

    /** True for a tap that comes intervalMs or more after the previous one. */
    public static synchronized boolean isAllowed(long intervalMs) {
        long now = SystemClock.uptimeMillis();
        long since = now - lastClickTime;
        lastClickTime = now;
        return since < 0 || since >= intervalMs;
    }
}
