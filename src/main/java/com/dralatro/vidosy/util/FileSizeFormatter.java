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
