package com.dralatro.vidosy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dralatro.vidosy.ui.activity.HomeActivity;

/**
 * Opens other screens, of this app or of the system.
 */
public class ExternalPlayerUtil {
    /**
     * The system's settings page for this app.
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openPlayer(Activity activity, String link, String title, String type) {
        view(activity, link, "video/*", title);
    }

    public static void playWithExternalPlayer(Activity activity, String url, String title, String movieId) {
        view(activity, url, "video/*", title);
    }

    private static void view(Context context, String url, String type, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), type);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Brings the app's home screen back to the front. */
    public static void backToMain(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
