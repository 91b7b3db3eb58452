package com.dralatro.vidosy.util;

import java.util.Locale;

public class LanguageUtils {
    /** The device's language code, such as "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
