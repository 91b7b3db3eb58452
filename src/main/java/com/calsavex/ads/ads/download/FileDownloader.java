/*
 * Fetches one URL with the shared OkHttp client and saves a successful body to a new temporary
 * file. download() returns at once. The outcome is posted to the main thread, where whichever
 * listener is set at that moment gets onDownloaded or onFailed, so a listener set just after
 * download() still hears the result. file is written on an OkHttp thread and read by isDownloaded
 * and getFileUri from others.
 */
package com.calsavex.ads.ads.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calsavex.ads.Controller;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one URL into a temporary file. The listener set when the download ends is told, on
 * the main thread.
 */
public class FileDownloader {
    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because these fields are written and read from different threads: the caller,
     * OkHttp's callback thread and the main thread.
     */
    private volatile Listener listener;
    private volatile File file;

    public FileDownloader(String url) {
        this.url = url;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void download() {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            deliver(false);
            return;
        }
        Controller.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the stream and the response on every path, including
                // non-2xx answers and copy errors.
                try (Response r = response; InputStream in = r.body().byteStream()) {
                    if (!r.isSuccessful()) {
                        deliver(false);
                        return;
                    }
                    // A null suffix makes createTempFile use ".tmp"; the file goes in the default
                    // temporary directory.
                    File out = File.createTempFile("addownload", null);
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    // Assigned before deliver, so the listener already sees isDownloaded() true
                    // and a non-null getFileUri().
                    file = out;
                    deliver(true);
                } catch (IOException e) {
                    deliver(false);
                }
            }
        });
    }

    private void deliver(final boolean downloaded) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read once when the post runs. If no listener is set by then, the result is
                // dropped and not repeated later.
                Listener l = listener;
                if (l == null) {
                    return;
                }
                if (downloaded) {
                    l.onDownloaded();
                } else {
                    l.onFailed();
                }
            }
        });
    }

    public boolean isDownloaded() {
        return file != null;
    }

    public Uri getFileUri() {
        return file == null ? null : Uri.fromFile(file);
    }

    public interface Listener {
        void onFailed();

        void onDownloaded();
    }
}
