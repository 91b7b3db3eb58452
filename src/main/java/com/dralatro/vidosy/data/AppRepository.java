package com.dralatro.vidosy.data;

import com.dralatro.vidosy.data.bean.PlayList;
import com.dralatro.vidosy.data.bean.SearchHistory;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;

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
}
