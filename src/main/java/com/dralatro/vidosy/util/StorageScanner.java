package com.dralatro.vidosy.util;

import android.content.Context;

import com.dralatro.vidosy.data.bean.DownloadItem;
import com.dralatro.vidosy.data.db.LiteOrmHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads ids from the names of stored files, and finds the downloaded movie files the store does
 * not know.
 */
public class StorageScanner {
    private static final StorageScanner instance = new StorageScanner();

    public interface ScanCallback {
        void onSuccess();
    }

    public static StorageScanner getInstance() {
        return instance;
    }

    /** The id in a file name or path: "/x/abc.mp3" gives "abc". */
    public String normalizeId(String name) {
        if (name == null) {
            return null;
        }
        String id = name.substring(name.lastIndexOf('/') + 1);
        int dot = id.lastIndexOf('.');
        return dot > 0 ? id.substring(0, dot) : id;
    }

    /**
     * Stores a finished download (type 6, status 8) for each movie file in the app's movie folder
     * that no download names as its file; parts still loading (.part) and hidden files are left
     * out. Runs on the caller's thread, then calls back.
     */
    public void scan(Context context, ScanCallback callback) {
        Set<String> known = new HashSet<>();
        for (DownloadItem item : LiteOrmHelper.getInstance().query(DownloadItem.class)) {
            known.add(item.local_address);
        }
        File[] files = new File(StoragePaths.getMyMoviesFilesPath(context)).listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            if (file.isFile() && !name.startsWith(".") && !name.endsWith(".part") && !known.contains(file.getPath())) {
                DownloadItem item = new DownloadItem();
                item.setMovie_id(normalizeId(name));
                item.setTitle(normalizeId(name));
                item.setFileName(normalizeId(name));
                item.setVideoType(name.substring(name.lastIndexOf('.') + 1));
                item.type = 6;
                item.local_address = file.getPath();
                item.setDownStatus(8);
                item.setTotalSize(file.length());
                item.setLoadingLength(file.length());
                item.setProgress(100);
                LiteOrmHelper.getInstance().save(item);
            }
        }
        callback.onSuccess();
    }
}
