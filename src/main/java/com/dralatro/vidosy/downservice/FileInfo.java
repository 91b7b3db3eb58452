package com.dralatro.vidosy.downservice;

/**
 * The state of one song download, sent as a Message's obj: youtubeId is the downloaded file's
 * name, progress a percentage, totalSize in bytes.
 */
public class FileInfo {
    public String youtubeId;
    public int status;
    public long totalSize;
    public int progress;

    public FileInfo(String youtubeId, int status, long totalSize, int progress) {
        this.youtubeId = youtubeId;
        this.status = status;
        this.totalSize = totalSize;
        this.progress = progress;
    }
}
