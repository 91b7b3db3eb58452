package com.dralatro.vidosy.data.bean;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

/**
 * One download of Android's DownloadManager: its id, title, status (DownloadManager.STATUS_*),
 * local file and byte counts, read from a row of the manager's query.
 */
public class DownloadItem2 {
    private long downTagId;
    private String fileName;
    private String address;
    private int downStatus;
    private long byte_downed;
    private long bytes_total;

    public DownloadItem2(Cursor cursor) {
        downTagId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        fileName = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
        String local = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        address = local == null ? "" : Uri.parse(local).getPath();
        update(cursor);
    }

    /** Takes the status and byte counts of a newer row of the same download. */
    public void update(Cursor cursor) {
        downStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        byte_downed = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        bytes_total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
    }

    public long getDownTagId() {
        return downTagId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getAddress() {
        return address;
    }

    public int getDownStatus() {
        return downStatus;
    }

    /** A finished download whose file is in place under its own name. */
    public boolean isHasRenamed() {
        return downStatus == DownloadManager.STATUS_SUCCESSFUL && new File(address).isFile();
    }

    public int getProgress() {
        return bytes_total > 0 ? (int) (byte_downed * 100 / bytes_total) : 0;
    }

    public long getByte_downed() {
        return byte_downed;
    }

    public long getBytes_total() {
        return bytes_total;
    }
}
