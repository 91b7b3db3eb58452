/*
 * Seeds the player's records: two watch positions saved as history through DownloadManager2, and
 * one downloaded movie whose file is copied into the app's files folder and stored through
 * LiteOrmHelper. downloaded() reuses DownloadSeed.download and adds the local path.
 */
package com.dralatro.vidosy;

import com.dralatro.vidosy.data.bean.DownloadItem;
import com.dralatro.vidosy.data.bean.HistoryBean;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The player's records: m1001 watched up to 0:20, the locked m1002 up to 1:01 (past its free play
 * time), and m1003 downloaded (its file a copy of the server's sample). -Dseed=PlayerSeed.
 */
public class PlayerSeed implements Runnable {
    public static void watched(String id, long ms) {
        HistoryBean bean = new HistoryBean();
        bean.movieId = id;
        // Positions are in milliseconds: 20000 is 0:20 and 61000 is 1:01.
        bean.playProgress = ms;
        DownloadManager2.getInstance().saveHistory(bean);
    }

    public static File downloaded(String id, String title) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), id + ".mp4");
        // The sample path is relative to the working directory. REPLACE_EXISTING lets the seed run
        // again over an earlier copy.
        Files.copy(new File("stubs/server/data/media/sample.mp4").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        DownloadItem item = DownloadSeed.download(id, title);
        item.setType(6);
        item.local_address = file.getPath();
        LiteOrmHelper.getInstance().save(item);
        return file;
    }

    @Override
    public void run() {
        watched("m1001", 20000);
        watched("m1002", 61000);
        try {
            downloaded("m1003", "Snake Eyes at Dawn");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
