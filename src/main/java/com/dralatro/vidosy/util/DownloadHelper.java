/*
 * startDownload marks every song with the type and posts its queued event on the calling thread,
 * then a single background task runs download for each song in turn and finally hands the callback
 * to the main thread. download streams into a ".part" file beside the target, asking the server
 * only for the bytes after those it already holds, and renames it to the final name once the whole
 * body is written. A finished file's presence is therefore what marks a song as downloaded.
 * songFile and songUrl are shared with the document's other classes, for marking downloaded songs
 * and for streaming.
 */
package com.dralatro.vidosy.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Message;

import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.core.thread.ThreadHelper;
import com.dralatro.vidosy.data.bean.Song;
import com.dralatro.vidosy.downservice.FileInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads songs from the app's server into the app's music folder, one after another. A part
 * already downloaded is resumed. Each change is posted on EventBus as a Message with arg1 1001 and
 * a FileInfo: what 5 when queued, 16 with progress, 7 when done, 6 when failed.
 */
public class DownloadHelper {
    /**
     * These are the status values carried inside each FileInfo; they are separate from the
     * Message.what codes passed to post.
     */
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_DONE = 8;
    public static final int STATUS_FAILED = 500;
    private static final OkHttpClient client = new OkHttpClient();

    public interface Callback {
        void onComplete();
    }

    /** Downloads the songs; the callback runs on the main thread once all are done or failed. */
    public static void startDownload(Activity activity, final List<Song> songs, int type, final Callback callback) {
        final Context context = activity.getApplicationContext();
        for (Song song : songs) {
            // The type is set on every song before any event goes out, so listeners that read the
            // songs see it from the first queued event on.
            song.setDownType(type);
            post(5, new FileInfo(songFile(context, song).getName(), STATUS_WAITING, 0, 0));
        }
        ThreadHelper.runInBackground(() -> {
            for (Song song : songs) {
                // download catches its own IOException and posts a failure, so one failed song
                // does not stop the songs after it or the final callback.
                download(context, song);
            }
            ThreadHelper.runOnMain(callback::onComplete);
        });
    }

    static File songFile(Context context, Song song) {
        return new File(StoragePaths.getMateMusicFilesPath(context), song.youtube_id + ".mp3");
    }

    /**
     * Uri.encode escapes characters of the id that are not allowed in a URL path.
     */
    static String songUrl(Song song) {
        return MovieApi.baseUrl() + "media/" + Uri.encode(song.youtube_id + ".mp3");
    }

    private static void download(Context context, Song song) {
        File file = songFile(context, song);
        // An existing final file is reported as done with no network call, which also makes
        // downloading a song again cost nothing.
        if (file.isFile()) {
            post(7, new FileInfo(file.getName(), STATUS_DONE, file.length(), 100));
            return;
        }
        File part = new File(file.getPath() + ".part");
        // With no part file yet this asks for "bytes=0-", which is the whole file.
        Request request = new Request.Builder().url(songUrl(song)).header("Range", "bytes=" + part.length() + "-").build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            boolean resumed = response.code() == 206;
            // Only a 206 reply continues the part file; a 200 reply is the full file, so the part
            // is overwritten from byte 0.
            long done = resumed ? part.length() : 0;
            // Example: a 3000-byte part and a 206 reply of 7000 bytes give total 10000, and after
            // 500 more bytes progress is 3500*100/10000 = 35.
            long total = done + body.contentLength();
            int shown = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part, resumed)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posting only when the whole percent changes limits a song to about one event
                    // per percent, however small the reads.
                    if (progress != shown) {
                        shown = progress;
                        post(16, new FileInfo(file.getName(), STATUS_LOADING, total, progress));
                    }
                }
            }
            // The rename happens only after the body has been read to its end, so an interrupted
            // transfer never leaves a file under the final name.
            if (!part.renameTo(file)) {
                throw new IOException("cannot keep " + file);
            }
            post(7, new FileInfo(file.getName(), STATUS_DONE, total, 100));
        } catch (IOException e) {
            post(6, new FileInfo(file.getName(), STATUS_FAILED, 0, 0));
        }
    }

    private static void post(int what, FileInfo info) {
        // Message.obtain reuses a pooled Message; arg1 1001 is what tells subscribers this is a
        // download message.
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = 1001;
        message.obj = info;
        EventBus.getDefault().post(message);
    }
}
