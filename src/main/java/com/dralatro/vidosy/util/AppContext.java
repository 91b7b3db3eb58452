package com.dralatro.vidosy.util;

import android.content.Context;

import com.dralatro.vidosy.base.App;

public class AppContext {
    public static Context getContext() {
        return App.getInstance();
    }

    public static int dp2px(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }
}
