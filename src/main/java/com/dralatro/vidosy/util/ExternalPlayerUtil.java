package com.dralatro.vidosy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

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

    /** Opens a web player's page in the browser; an empty link opens nothing. */
    public static void openPlayer(Activity activity, String link, String title, String from) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra("from", from);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** Hands a video link to a video player app of the user's choice. */
    public static void playWithExternalPlayer(Activity activity, String url, String title, String movieId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra("movie_id", movieId);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** Brings the app's home screen back to the front. */
    public static void backToMain(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
