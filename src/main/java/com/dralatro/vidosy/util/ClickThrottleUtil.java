package com.dralatro.vidosy.util;

import android.os.SystemClock;

/**
 * Tells a quick second click from a single one.
 */
public class ClickThrottleUtil {
    private static long lastClick;

    /**
     * True when this click follows the previous one within the interval (a double click); the
     * pair is then used up, so a third quick click starts a new pair.
     */
    public static boolean isAllowed(long intervalMs) {
        long now = SystemClock.uptimeMillis();
        boolean second = lastClick != 0 && now - lastClick < intervalMs;
        lastClick = second ? 0 : now;
        return second;
    }
}
