/*
 * Reads and writes values in the shared preferences held by App.preferences. The generic get and
 * put pick a typed accessor from the runtime type of the default or the value, and each typed
 * helper either calls one of those or goes straight to the preferences.
 */
package com.dralatro.vidosy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralatro.vidosy.base.App;

/**
 * The app's preferences (App.preferences). get and put take the value's type from the default or
 * the value: Boolean, Integer or String.
 */
public class PrefsUtil {
    public static Object get(Context context, String key, Object def) {
        SharedPreferences prefs = App.preferences;
        if (def instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            return prefs.getInt(key, (Integer) def);
        }
        // Any other default, such as a Long, is read as a string under its toString() text, and a
        // null default gives null when the key is absent.
        return prefs.getString(key, def == null ? null : def.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = App.preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Everything else is stored as text, so String.valueOf turns null into "null" and a
            // Long into its decimal digits, which must then be read with getString.
            editor.putString(key, String.valueOf(value));
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a get right after sees the new value.
        editor.apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return App.preferences.getBoolean(key, def);
    }

    public static long getLong(Context context, String key, long def) {
        return App.preferences.getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        // Longs go straight to putLong and not through put, which would store them as text, so
        // getLong can read them back.
        App.preferences.edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return App.preferences.getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }
}
