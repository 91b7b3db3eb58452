/*
 * Equality and hashing rest on youtube_id alone, so two Songs with the same id match in lists and
 * sets whatever their name or download fields hold.
 */
package com.dralatro.vidosy.data.bean;

import android.text.TextUtils;

/**
 * A song, identified by youtube_id. The download fields are shown on screen and not stored.
 */
public class Song {
    public String youtube_id;
    public String song_name;
    /**
     * transient keeps these four fields out of Java serialization and out of Gson by default.
     */
    private transient int downType;
    private transient int downStatus;
    private transient long totalSize;
    private transient int progress;

    public String getYoutube_id() {
        return youtube_id;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null ids as equal, so two songs without an id count as the
        // same song.
        return o instanceof Song && TextUtils.equals(youtube_id, ((Song) o).youtube_id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, in step with equals treating null ids as equal.
        return youtube_id == null ? 0 : youtube_id.hashCode();
    }
}
