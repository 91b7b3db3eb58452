package com.dralatro.vidosy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dralatro.vidosy.core.thread.ThreadHelper;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads images from URLs into ImageViews: the placeholder shows at once, the image when it has
 * arrived, unless the view was given another URL meanwhile.
 */
public class ImageLoader {
    private static final OkHttpClient client = new OkHttpClient();

    /** Shows the image file, or the placeholder when it cannot be read. */
    public static void loadFile(Context context, final ImageView view, final File file, int placeholder) {
        view.setImageResource(placeholder);
        view.setTag(file);
        ThreadHelper.runInBackground(() -> {
            final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                ThreadHelper.runOnMain(() -> {
                    if (file.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    public static void loadImage(Context context, ImageView view, String url) {
        loadImage(context, view, url, 0);
    }

    /**
     * A placeholder of 0 leaves the view empty until the image arrives.
     */
    public static void loadImage(Context context, final ImageView view, final String url, int placeholder) {
        view.setImageResource(placeholder);
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadHelper.runInBackground(() -> {
            final Bitmap bitmap;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                bitmap = response.isSuccessful() && body != null ? BitmapFactory.decodeStream(body.byteStream()) : null;
            } catch (IOException | IllegalArgumentException e) {
                return;
            }
            if (bitmap != null) {
                ThreadHelper.runOnMain(() -> {
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
