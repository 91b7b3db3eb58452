package com.dralatro.vidosy.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Sharing through Android's share sheet.
 */
public class ShareUtils {
    /**
     * Offers the title of what is shared (type "tt" a series, "mo" a movie, with its id) to the
     * apps that take text.
     */
    public static void share(Activity activity, String type, String id, String title, int from) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
