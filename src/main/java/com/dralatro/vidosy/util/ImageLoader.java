package com.dralatro.vidosy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dralatro.vidosy.core.thread.ThreadHelper;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows an image from the network in an ImageView, with a placeholder until it arrives.
 */
public class ImageLoader {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void display(Context context, final ImageView view, final String url, int placeholderRes) {
        view.setImageResource(placeholderRes);
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadHelper.runInBackground(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // the placeholder stays
            }
            final Bitmap loaded = bitmap;
            main.post(() -> {
                if (loaded != null && url.equals(view.getTag())) {
                    view.setImageBitmap(loaded);
                }
            });
        });
    }
}
