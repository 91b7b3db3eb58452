/*
 * Describes one movie download. DataHolder.getTaskDownSize queries every stored record and counts
 * those whose type is not 6 as unfinished. title, videofrom, downPosterUrl, type and local_address
 * are public and can be written directly; the rest go through accessors.
 */
package com.dralatro.vidosy.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;

/**
 * One movie download, one record per movie_id: type is its stage (6 = done, with the file at
 * local_address), downStatus, sizes, progress and speed what the download reports.
 */
public class DownloadItem {
    @PrimaryKey
    private String movie_id;
    public String title;
    private String fileName;
    private String videoType;
    public int videofrom;
    public String downPosterUrl;
    /**
     * Setting type to 6 takes the item out of DataHolder.getTaskDownSize's count.
     */
    public int type;
    public String local_address;
    /**
     * downStatus and type are separate ints, and setting one does not change the other.
     */
    private int downStatus;
    private long totalSize;
    private long loadingLength;
    /**
     * progress is set from outside and not computed from loadingLength and totalSize, so the three
     * can disagree.
     */
    private int progress;
    /**
     * speed is whatever the caller last set; the class keeps no timing to work it out.
     */
    private long speed;

    public String getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getVideoType() {
        return videoType;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getLoadingLength() {
        return loadingLength;
    }

    public int getProgress() {
        return progress;
    }

    public long getSpeed() {
        return speed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setLoadingLength(long loadingLength) {
        this.loadingLength = loadingLength;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }
}
