/*
 * Formats text with String.format, in the device's default locale unless one is given.
 */
package com.dralatro.vidosy.util;

import java.util.Locale;

public class FormatUtil {
    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    public static String format(Locale locale, String format, Object... args) {
        return String.format(locale, format, args);
    }
}
