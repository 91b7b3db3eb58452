/*
 * Puts a text on the system clipboard as plain text labelled "link", through the context that
 * AppContext gives.
 */
package com.dralatro.vidosy.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class LinkUtils {
    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text));
    }
}
