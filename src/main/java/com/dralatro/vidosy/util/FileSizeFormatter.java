package com.dralatro.vidosy.util;

import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.data.bean.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sizes of downloaded files.
 */
public class FileSizeFormatter {
    /** A count for people: 999, 1.2K, 3.4M. */
    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        return count < 1000000 ? FormatUtil.format("%.1fK", count / 1000f) : FormatUtil.format("%.1fM", count / 1000000f);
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
