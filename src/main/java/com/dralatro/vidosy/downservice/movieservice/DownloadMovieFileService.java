/*
 * onStartCommand turns each intent into calls to start or stop. start claims the movie id in the
 * active map and queues download on a single worker thread. stop only takes the item out of that
 * map. download checks after every read that the map still holds this same item object, and it
 * quits quietly when it does not. Every status change goes through report, which stores the
 * DownloadItem and sends a FileMovieInfo to the bound screen's Messenger. stopWhenIdle ends the
 * service once the map is empty.
 */
package com.dralatro.vidosy.downservice.movieservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.data.bean.DownloadItem;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.dralatro.vidosy.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads movies from the app's server ("media/<movie id>.<video type>") into the app's movie
 * folder, one at a time in the order asked, resuming a part already loaded with an HTTP Range
 * request. Each download's state is kept in its DownloadItem record and reported to the screen
 * that bound the service (message 2 carries its Messenger in replyTo) as a message whose obj is a
 * FileMovieInfo: 7 waiting (then 5 when the download is new, for the screen to list it), 6 loading,
 * 16 progress, 8 done, 18 stopped, 17 failed; 769 (no obj) once every unfinished download was started.
 * Started with action ACTION_STOP_OR_START_TRY and extra FileMovieInfo, it stops that download
 * when it is waiting or loading and starts it otherwise; with action ALL_START it starts every
 * unfinished download. It runs in the foreground while it has downloads.
 */
public class DownloadMovieFileService extends Service {
    /**
     * Stored as the item's down status; a record that has never been reported has 0, which start
     * reads as new.
     */
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_DONE = 8;
    public static final int STATUS_STOPPED = 300;
    public static final int STATUS_FAILED = 500;
    private static final String CHANNEL = "downloads";
    private final OkHttpClient http = new OkHttpClient();
    /**
     * A single thread runs the queued downloads one after another in the order they were
     * submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** The downloads waiting or loading, by movie id; one leaves when it is stopped or ends. */
    private final Map<String, DownloadItem> active = new ConcurrentHashMap<>();
    /**
     * volatile because the main-thread handler writes it while the worker thread reads it in send.
     */
    private volatile Messenger screen;
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 makes its replyTo the only receiver; a later message 2 replaces it.
            if (msg.what == 2) {
                screen = msg.replyTo;
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Creating a channel that already exists is allowed, so this can run on every command.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL, getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // Called on every command, even one that ends in stopSelf below, since a service started
        // with startForegroundService must enter the foreground promptly.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.download_channel)).build());
        String action = intent == null ? null : intent.getAction();
        if ("ACTION_STOP_OR_START_TRY".equals(action)) {
            FileMovieInfo info = (FileMovieInfo) intent.getSerializableExtra("FileMovieInfo");
            // A download that is waiting or loading is stopped; any other is read fresh from the
            // store and started.
            if (active.containsKey(info.movieId)) {
                stop(info.movieId);
            } else {
                start(DownloadManager2.getInstance().getDownload(info.movieId));
            }
        } else if ("ALL_START".equals(action)) {
            // start skips finished (type 6) and already active records. 769 is sent once all are
            // queued, not once they finish.
            for (DownloadItem item : LiteOrmHelper.getInstance().query(DownloadItem.class)) {
                start(item);
            }
            send(769, null);
        }
        // Ends the service at once when nothing is active, e.g. after a toggle stopped the last
        // download.
        stopWhenIdle();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // With active cleared, a running download sees itself gone at its next check; shutdownNow
        // interrupts the worker and drops queued tasks.
        active.clear();
        worker.shutdownNow();
        super.onDestroy();
    }

    private void start(DownloadItem item) {
        // putIfAbsent checks and claims the id in one step, so a second start for a movie already
        // waiting or loading does nothing.
        if (item == null || item.type == 6 || active.putIfAbsent(item.getMovie_id(), item) != null) {
            return;
        }
        // Read before report overwrites the status: 0 means the record never had one, so message 5
        // tells the screen to list it.
        boolean added = item.getDownStatus() == 0;
        report(item, STATUS_WAITING, 7);
        if (added) {
            send(5, new FileMovieInfo(item));
        }
        worker.execute(() -> download(item));
    }

    private void stop(String movieId) {
        // Removing the entry is the whole stop: the worker's identity checks then return, and the
        // .part file stays for a later resume.
        DownloadItem item = active.remove(movieId);
        if (item != null) {
            item.setSpeed(0);
            report(item, STATUS_STOPPED, 18);
        }
    }

    private void stopWhenIdle() {
        if (active.isEmpty()) {
            stopForeground(true);
            stopSelf();
        }
    }

    private void download(DownloadItem item) {
        String id = item.getMovie_id();
        // The saved file is named from fileName while the URL uses the movie id; bytes go to a
        // .part file that is renamed only when complete.
        File file = new File(StoragePaths.getMyMoviesFilesPath(this), item.getFileName() + "." + item.getVideoType());
        File part = new File(file.getPath() + ".part");
        try {
            // A stop, or a stop then a new start with a freshly loaded item object, changes this
            // entry, so this queued task quits.
            if (active.get(id) != item) {
                return;
            }
            // An already complete file skips the network and goes straight to done.
            if (!file.isFile()) {
                String url = MovieApi.baseUrl() + "media/" + Uri.encode(id + "." + item.getVideoType());
                // Asks for the bytes from the current .part length onward; with no .part file
                // length() is 0, giving bytes=0-.
                Request request = new Request.Builder().url(url).header("Range", "bytes=" + part.length() + "-").build();
                try (Response response = http.newCall(request).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Only a 206 appends to the part; any other success counts from 0 and
                    // overwrites it.
                    boolean resumed = response.code() == 206;
                    long done = resumed ? part.length() : 0;
                    long begun = done;
                    long startTime = SystemClock.elapsedRealtime();
                    // On a 206 contentLength is what remains, so adding the kept bytes gives the
                    // full size: 40 MB kept plus 60 MB sent is 100 MB.
                    item.setTotalSize(done + body.contentLength());
                    report(item, STATUS_LOADING, 6);
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part, resumed)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            // Checked on every chunk of up to 8 KB, so a stop takes effect within
                            // one read.
                            if (active.get(id) != item) {
                                return;
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            // Integer percent, e.g. 25 MB of 100 MB gives 25; fields and message
                            // 16 change only when it moves, and these progress steps are not
                            // saved.
                            int progress = (int) (done * 100 / item.getTotalSize());
                            if (progress != item.getProgress()) {
                                item.setLoadingLength(done);
                                item.setProgress(progress);
                                // Bytes per second over this request only: bytes added times 1000
                                // over elapsed ms, e.g. 5,000,000 bytes in 2,000 ms gives
                                // 2,500,000; max(1, …) avoids a zero divisor.
                                item.setSpeed((done - begun) * 1000 / Math.max(1, SystemClock.elapsedRealtime() - startTime));
                                send(16, new FileMovieInfo(item));
                            }
                        }
                    }
                }
                // renameTo returns false instead of throwing, so the failure is turned into an
                // IOException to reach the failed branch.
                if (!part.renameTo(file)) {
                    throw new IOException("cannot keep " + file);
                }
            }
            // remove(id, item) succeeds only while this same item is active, so a download stopped
            // at the last moment is not marked done.
            if (active.remove(id, item)) {
                // type 6 marks the record finished, which start checks to skip it.
                item.type = 6;
                item.local_address = file.getPath();
                item.setTotalSize(file.length());
                item.setLoadingLength(file.length());
                item.setProgress(100);
                item.setSpeed(0);
                report(item, STATUS_DONE, 8);
            }
        } catch (IOException e) {
            // Reported as failed only if it was not stopped meanwhile; the .part file stays for a
            // resume.
            if (active.remove(id, item)) {
                item.setSpeed(0);
                report(item, STATUS_FAILED, 17);
            }
        } finally {
            // Runs after every task, even one that returned early on a stop, so the service ends
            // when the last active download leaves.
            stopWhenIdle();
        }
    }

    /** Keeps the download's new status and tells the screen. */
    private void report(DownloadItem item, int status, int what) {
        // Saving the whole item also stores the current sizes, progress and speed.
        item.setDownStatus(status);
        LiteOrmHelper.getInstance().save(item);
        send(what, new FileMovieInfo(item));
    }

    private void send(int what, FileMovieInfo info) {
        Messenger to = screen;
        if (to != null) {
            try {
                to.send(Message.obtain(null, what, info));
            } catch (RemoteException e) {
                // A dead receiver is dropped, so later sends skip it until a new message 2.
                screen = null;
            }
        }
    }
}
