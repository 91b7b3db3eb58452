/*
 * Writes debug messages to Android's log under the caller's tag.
 */
package com.dralatro.vidosy.core.tools;

import android.util.Log;

public class AppLogger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
