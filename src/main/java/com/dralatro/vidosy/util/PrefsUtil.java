package com.dralatro.vidosy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's preferences by the type of the value given.
 */
public class PrefsUtil {
    /** The stored value, of the default's type (Integer, Boolean, Long, Float or String). */
    public static Object get(Context context, String key, Object def) {
        SharedPreferences prefs = PrefUtils.prefs(context);
        if (!prefs.contains(key)) {
            return def;
        }
        if (def instanceof Integer) {
            return prefs.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) def);
        } else if (def instanceof Long) {
            return prefs.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return prefs.getFloat(key, (Float) def);
        }
        return prefs.getString(key, def == null ? null : def.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PrefUtils.prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
