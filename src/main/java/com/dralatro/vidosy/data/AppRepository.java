package com.dralatro.vidosy.data;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.dralatro.vidosy.data.bean.DownloadItem2;
import com.dralatro.vidosy.data.bean.PlayList;
import com.dralatro.vidosy.data.bean.SearchHistory;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;

import java.io.IOException;
import java.util.List;

import rx.Observable;

/**
 * The stores as Observables: each call does its work when subscribed, on the subscriber's
 * scheduler.
 */
public class AppRepository {
    private static final AppRepository instance = new AppRepository();

    public static AppRepository getInstance() {
        return instance;
    }

    /** Stores the play list and emits it. */
    public Observable<PlayList> update(final PlayList playList) {
        return Observable.fromCallable(() -> {
            LiteOrmHelper.getInstance().save(playList);
            return playList;
        });
    }

    /** Stores the keyword and emits the searched keywords, newest first. */
    public Observable<List<SearchHistory>> insertSearchHistory(final String keyword) {
        return Observable.fromCallable(() -> {
            DownloadManager2.getInstance().saveHistory(keyword);
            return DownloadManager2.getInstance().getSearchHistory();
        });
    }

    /** Reads the download's state again from the system's DownloadManager and emits the item; an error once it is gone. */
    public Observable<DownloadItem2> getCurrentProgress(final Context context, final DownloadItem2 item) {
        return Observable.fromCallable(() -> {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(item.getDownTagId()))) {
                if (!cursor.moveToFirst()) {
                    throw new IOException("download " + item.getDownTagId() + " is gone");
                }
                item.update(cursor);
            }
            return item;
        });
    }
}
