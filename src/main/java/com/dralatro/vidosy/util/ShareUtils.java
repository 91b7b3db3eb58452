package com.dralatro.vidosy.util;

import com.dralatro.vidosy.base.App;

public class ShareUtils {
    /**
     * Marks a column of the user's (e.g. "column_fav_video") as changed; with overwrite false an
     * existing mark is kept.
     */
    public static void setColumnFlag(String userId, String column, boolean flag, boolean overwrite) {
        String key = "COLUMN_FLAG_" + userId + "_" + column;
        if (overwrite || !App.preferences.contains(key)) {
            App.preferences.edit().putBoolean(key, flag).apply();
        }
    }
}
