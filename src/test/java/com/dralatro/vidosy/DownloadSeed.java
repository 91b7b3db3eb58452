/*
 * Seeds records for screens started by StartApp: movie downloads stored through LiteOrmHelper,
 * favourites saved through DownloadManager2, and three requests in the system DownloadManager. The
 * system downloads exist only in Robolectric's shadow. Their status and byte counts are set on the
 * shadow request, and only the finished one gets a real file on disk. download() is public so that
 * other seeds can build items the same way.
 */
package com.dralatro.vidosy;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.dralatro.vidosy.data.bean.DownloadItem;
import com.dralatro.vidosy.data.bean.FavoriteBean;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stores movie downloads whose file the server has (m1, m2) and has not (m9), favourites, and gives
 * the system's DownloadManager a running video, a finished song and a waiting podcast.
 * For the start command: -Dseed=DownloadSeed.
 */
public class DownloadSeed implements Runnable {
    /**
     * The title is used as the file name as well, and every item is typed as mp4.
     */
    public static DownloadItem download(String id, String title) {
        DownloadItem item = new DownloadItem();
        item.setMovie_id(id);
        item.setTitle(title);
        item.setFileName(title);
        item.setVideoType("mp4");
        return item;
    }

    public static void favorite(String id, String title, int videofrom) {
        FavoriteBean bean = new FavoriteBean();
        bean.movieId = id;
        bean.title = title;
        bean.videofrom = videofrom;
        // Saved through the app's own manager, so it is stored in whatever way the app stores
        // favourites.
        DownloadManager2.getInstance().saveFavorite(bean);
    }

    /** A system download of 1000 bytes into the folder (a finished one's file is there). */
    public static long systemDownload(String folder, String name, int status, long bytes) {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        // Under Robolectric, enqueue only records the request, so nothing is fetched from the URL.
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/" + name)).setTitle(name).setDestinationUri(Uri.fromFile(file)));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        request.setStatus(status);
        // Every request reports 1000 bytes in total. For example, the running clip with 500 bytes
        // so far shows as half done, and the pending podcast shows 0 of 1000.
        request.setTotalSize(1000);
        request.setBytesSoFar(bytes);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            try {
                // Creates the public folder if needed and writes 1000 zero bytes, so the finished
                // download's file matches its reported size.
                Files.write(Files.createDirectories(file.toPath().getParent()).resolve(name), new byte[1000]);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
        return id;
    }

    @Override
    public void run() {
        LiteOrmHelper.getInstance().save(download("m1", "The Sea"));
        LiteOrmHelper.getInstance().save(download("m2", "City Lights"));
        LiteOrmHelper.getInstance().save(download("m9", "Lost Reel"));
        favorite("t1", "Green Hills", 2);
        favorite("t2", "Sea Watch", 2);
        // m1 is both a stored download and a favourite, with videofrom 0, unlike the two t
        // entries, which use 2.
        favorite("m1", "The Sea", 0);
        systemDownload(Environment.DIRECTORY_MOVIES, "clip.mp4", DownloadManager.STATUS_RUNNING, 500);
        systemDownload(Environment.DIRECTORY_MUSIC, "song.mp3", DownloadManager.STATUS_SUCCESSFUL, 1000);
        systemDownload(Environment.DIRECTORY_PODCASTS, "talk.mp3", DownloadManager.STATUS_PENDING, 0);
    }
}
