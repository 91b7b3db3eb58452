package com.dralatro.vidosy.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.data.bean.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sizes of downloaded files and of the storage they are on.
 */
public class FileSizeFormatter {
    /** A size in bytes as text, for example "1.50 MB". */
    public static String formatSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    /** The space free for the app on the storage that holds the file. */
    public static String getFreeSize(File file) {
        return formatSize(App.getInstance(), file.getUsableSpace());
    }

    public static String getTotalSize(File file) {
        return formatSize(App.getInstance(), file.getTotalSpace());
    }

    /** The shared storage, where system downloads go. */
    public static String getStoragePath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The songs as a new list; a song whose file is downloaded shows as done, with its size. */
    public static List<Song> toSongList(List<Song> songs) {
        for (Song song : songs) {
            File file = DownloadHelper.songFile(App.getInstance(), song);
            if (file.isFile()) {
                song.setDownType(3);
                song.setDownStatus(DownloadHelper.STATUS_DONE);
                song.setTotalSize(file.length());
                song.setProgress(100);
            }
        }
        return new ArrayList<>(songs);
    }
}
