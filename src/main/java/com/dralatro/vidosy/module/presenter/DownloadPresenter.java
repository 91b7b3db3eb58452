package com.dralatro.vidosy.module.presenter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.dralatro.vidosy.core.thread.ThreadHelper;
import com.dralatro.vidosy.data.bean.DownloadItem2;
import com.dralatro.vidosy.module.view.DownloadView;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the system's downloads (Android's DownloadManager) for the download manager page, sorted
 * into videos, audios (files of an audio type) and podcasts (files in the Podcasts folder).
 */
public class DownloadPresenter {
    private final Activity activity;
    private final DownloadView view;

    public DownloadPresenter(Activity activity, DownloadView view) {
        this.activity = activity;
        this.view = view;
    }

    private DownloadManager manager() {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** Reads the downloads off the main thread and shows them; with expand, every group opens. */
    public void loadDownloads(final boolean expand) {
        view.showLoading();
        ThreadHelper.runInBackground(() -> {
            final List<DownloadItem2> videos = new ArrayList<>();
            final List<DownloadItem2> audios = new ArrayList<>();
            final List<DownloadItem2> podcasts = new ArrayList<>();
            try (Cursor cursor = manager().query(new DownloadManager.Query())) {
                while (cursor.moveToNext()) {
                    DownloadItem2 item = new DownloadItem2(cursor);
                    String type = URLConnection.guessContentTypeFromName(item.getAddress());
                    if (item.getAddress().contains("/" + Environment.DIRECTORY_PODCASTS + "/")) {
                        podcasts.add(item);
                    } else if (type != null && type.startsWith("audio/")) {
                        audios.add(item);
                    } else {
                        videos.add(item);
                    }
                }
            }
            ThreadHelper.runOnMain(() -> {
                if (activity.isDestroyed()) {
                    return;
                }
                view.hideLoading();
                view.onLoadDataSuccess(videos, audios, podcasts);
                if (expand) {
                    view.expandAll();
                }
            });
        });
    }

    /** The download is already removed from the manager: its file goes too, and the list is read again. */
    public void deleteDownload(DownloadItem2 item) {
        new File(item.getAddress()).delete();
        loadDownloads(true);
    }

    /** Removes every download that has not finished, and reads the list again. */
    public void cancelAll() {
        try (Cursor cursor = manager().query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                DownloadItem2 item = new DownloadItem2(cursor);
                if (item.getDownStatus() != DownloadManager.STATUS_SUCCESSFUL) {
                    manager().remove(item.getDownTagId());
                }
            }
        }
        loadDownloads(true);
    }
}
