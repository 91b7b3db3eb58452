package com.dralatro.vidosy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public class TimeFormatter2 {
    /** The moment (ms since 1970) as local date and time, for example "2024-05-01 18:30". */
    public static String formatTime(long epochMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(epochMillis));
    }
}
