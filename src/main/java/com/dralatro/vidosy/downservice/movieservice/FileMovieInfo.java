package com.dralatro.vidosy.downservice.movieservice;

import com.dralatro.vidosy.data.bean.DownloadItem;

import java.io.Serializable;

/**
 * The state of one movie download, as DownloadMovieFileService reports it and is asked about:
 * status (1 waiting, 2 loading, 8 done, 300 stopped, 500 failed), sizes in bytes, progress in
 * percent, speed in bytes per second.
 */
public class FileMovieInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String movieId;
    public int status;
    public long totalSize;
    public long loadingLength;
    public int progress;
    public long speed;

    public FileMovieInfo(DownloadItem item) {
        movieId = item.getMovie_id();
        status = item.getDownStatus();
        totalSize = item.getTotalSize();
        loadingLength = item.getLoadingLength();
        progress = item.getProgress();
        speed = item.getSpeed();
    }
}
