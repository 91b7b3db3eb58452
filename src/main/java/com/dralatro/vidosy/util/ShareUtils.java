package com.dralatro.vidosy.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.core.net.MovieApi;

/**
 * Shares a movie through the system's share sheet, and offers the share prompt on leaving a long
 * watch.
 */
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

    /** The request code of a share made to unlock a movie ("m_lock"). */
    public static final int REQUEST_UNLOCK = 1001;

    /** Opens the share sheet with the movie's title and link; an "m_lock" share reports back to the activity. */
    public static void share(Activity activity, String type, String movieId, String title, int from) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + MovieApi.baseUrl() + "share/" + type + "/" + movieId + "?from=" + from);
        Intent chooser = Intent.createChooser(send, activity.getString(R.string.player_share));
        if ("m_lock".equals(type)) {
            activity.startActivityForResult(chooser, REQUEST_UNLOCK);
        } else {
            activity.startActivity(chooser);
        }
    }

    /**
     * Shows, once, a prompt to share the app before leaving; its exit button closes the activity.
     * False when it was shown before, so the caller leaves at once.
     */
    public static boolean showExitPrompt(final Activity activity) {
        if (PrefsUtil.getBoolean(activity, "EXIT_PROMPT_SHOWN", false)) {
            return false;
        }
        PrefsUtil.putBoolean(activity, "EXIT_PROMPT_SHOWN", true);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.player_exit_prompt)
                .setPositiveButton(R.string.player_share, (d, w) -> share(activity, "app", "", activity.getString(R.string.app_name), 4))
                .setNegativeButton(R.string.player_exit, (d, w) -> activity.finish())
                .show();
        return true;
    }
}
