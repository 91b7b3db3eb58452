package com.dralatro.vidosy.util;

import android.os.SystemClock;

/**
 * Tells a tap that follows the previous one too closely (a double tap) from a new one.
 */
public class ClickThrottleUtil {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime = -MIN_INTERVAL_MS;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        long since = now - lastClickTime;
        lastClickTime = now;
        return since >= 0 && since < MIN_INTERVAL_MS;
    }
}
