package com.dralatro.vidosy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralatro.vidosy.base.App;

/**
 * Typed reads and writes of the app's preferences (App.preferences).
 */
public class PrefUtils {
    private static SharedPreferences prefs(Context context) {
        return App.preferences;
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
