/*
 * Reports the display size in pixels from the context's resources, and today's date as text for
 * comparing days.
 */
package com.dralatro.vidosy.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        // Locale.US keeps the digits ASCII whatever the device language; the date follows the
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static boolean isToday(String day) {
        return getToday().equals(day);
    }
}
