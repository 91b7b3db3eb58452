/*
 * Static helpers built around the application object from App.getInstance: string lookup, size
 * formatting, dp-to-pixel conversion, network state, the auto-play preference, and showing or
 * hiding the soft keyboard. Helpers that take a Context use the one passed in; the others use the
 * application.
 */
package com.dralatro.vidosy.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dralatro.vidosy.base.App;

public class AppContext {
    public static Context getContext() {
        return App.getInstance();
    }

    public static int dp2px(int dp, Context context) {
        // Rounds to the nearest pixel: 3 dp at density 2.625 is 7.875, which gives 8 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /** A byte count for people, as FileSizeFormatter.formatSize gives it. */
    public static String formatSize(long bytes) {
        return FileSizeFormatter.formatSize(getContext(), bytes);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both report not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether a video may start by itself once it is ready (the AUTO_PLAY setting, on by default). */
    public static boolean canAutoPlay(Context context) {
        return PrefsUtil.getBoolean(context, "AUTO_PLAY", true);
    }

    public static void showKeyboard(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    public static void hideKeyboard(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
