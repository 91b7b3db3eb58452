package com.dralatro.vidosy.common.util;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogUtil {
    private static final String TAG = "vidosy";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
