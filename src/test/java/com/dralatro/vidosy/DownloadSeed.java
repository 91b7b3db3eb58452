package com.dralatro.vidosy;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.data.bean.DownloadItem;
import com.dralatro.vidosy.data.bean.FavoriteBean;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stores, through the app's classes, two movie downloads the server has (m1, m2) and one it has
 * not (m9), two favourite series and a favourite movie; and gives the system's DownloadManager a
 * running video, a finished song and a waiting podcast. For the start command: -Dseed=DownloadSeed.
 */
public class DownloadSeed implements Runnable {
    public static DownloadItem download(String id, String title) {
        DownloadItem item = new DownloadItem();
        item.setMovie_id(id);
        item.setTitle(title);
        item.setFileName(title);
        item.setVideoType("mp4");
        return item;
    }

    public static FavoriteBean favorite(String id, String title, int videofrom) {
        FavoriteBean bean = new FavoriteBean();
        bean.movieId = id;
        bean.title = title;
        bean.videofrom = videofrom;
        DownloadManager2.getInstance().saveFavorite(bean);
        return bean;
    }

    /** A system download into the folder, at the status, with bytes of its 1000. */
    public static long systemDownload(String folder, String name, int status, long bytes) {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse(MovieApi.baseUrl() + "media/" + name))
                .setTitle(name).setDestinationUri(Uri.fromFile(file)));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        request.setStatus(status);
        request.setTotalSize(1000);
        request.setBytesSoFar(bytes);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            try {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), new byte[1000]);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return id;
    }

    @Override
    public void run() {
        for (String[] d : new String[][]{{"m1", "The Sea"}, {"m2", "City Lights"}, {"m9", "Lost Reel"}}) {
            LiteOrmHelper.getInstance().save(download(d[0], d[1]));
        }
        favorite("t1", "Green Hills", 2);
        favorite("t2", "Blue River", 2);
        favorite("m1", "The Sea", 0);
        systemDownload(Environment.DIRECTORY_MOVIES, "clip.mp4", DownloadManager.STATUS_RUNNING, 500);
        systemDownload(Environment.DIRECTORY_MUSIC, "song.mp3", DownloadManager.STATUS_SUCCESSFUL, 1000);
        systemDownload(Environment.DIRECTORY_PODCASTS, "talk.mp3", DownloadManager.STATUS_PENDING, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
