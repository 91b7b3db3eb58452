package com.dralatro.vidosy.downservice.movieservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.dralatro.vidosy.data.bean.DownloadItem;
import com.dralatro.vidosy.data.bean.FavoriteBean;
import com.dralatro.vidosy.data.bean.HistoryBean;
import com.dralatro.vidosy.data.bean.SearchHistory;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores of watched movies, of favourites and of searched keywords: one record per movie id
 * (or keyword), saving again replaces it and makes it the newest; and the movie downloads, which
 * DownloadMovieFileService runs.
 */
public class DownloadManager2 {
    private static final DownloadManager2 instance = new DownloadManager2();

    public static DownloadManager2 getInstance() {
        return instance;
    }

    public ArrayList<HistoryBean> getAllHistory() {
        return LiteOrmHelper.getInstance().query(HistoryBean.class);
    }

    public HistoryBean getHistory(String movieId) {
        ArrayList<HistoryBean> found = LiteOrmHelper.getInstance().query(QueryBuilder.create(HistoryBean.class).whereIn("movieId", movieId));
        return found.isEmpty() ? null : found.get(0);
    }

    public void saveHistory(HistoryBean bean) {
        bean.time = System.currentTimeMillis();
        LiteOrmHelper.getInstance().save(bean);
    }

    public void delete(List<HistoryBean> beans) {
        LiteOrmHelper.getInstance().delete(beans);
    }

    /** Saves the favourite, or removes it when it is saved already. */
    public void saveFavorite(FavoriteBean bean) {
        if (isFavorite(bean.movieId)) {
            LiteOrmHelper.getInstance().delete(bean);
        } else {
            bean.time = System.currentTimeMillis();
            LiteOrmHelper.getInstance().save(bean);
        }
    }

    public boolean isFavorite(String movieId) {
        return !LiteOrmHelper.getInstance().query(QueryBuilder.create(FavoriteBean.class).whereIn("movieId", movieId)).isEmpty();
    }

    /** Newest first. */
    public ArrayList<FavoriteBean> getFavorites() {
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(FavoriteBean.class).appendOrderDescBy("time"));
    }

    public void saveHistory(String keyword) {
        SearchHistory history = new SearchHistory();
        history.keyword = keyword;
        history.time = System.currentTimeMillis();
        LiteOrmHelper.getInstance().save(history);
    }

    /** The searched keywords, newest first. */
    public ArrayList<SearchHistory> getSearchHistory() {
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(SearchHistory.class).appendOrderDescBy("time"));
    }

    /** Deletes every searched keyword that is not in keep. */
    public void keepSearchHistory(List<String> keep) {
        List<SearchHistory> gone = new ArrayList<>();
        for (SearchHistory history : getSearchHistory()) {
            if (!keep.contains(history.keyword)) {
                gone.add(history);
            }
        }
        LiteOrmHelper.getInstance().delete(gone);
    }

    public DownloadItem getDownload(String movieId) {
        ArrayList<DownloadItem> found = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("movie_id", movieId));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Keeps the download when it is new, and has the service start every unfinished download,
     * this one among them (one already waiting, loading or done is left as it is).
     */
    public void startDownload(DownloadItem item, Activity activity) {
        if (getDownload(item.getMovie_id()) == null) {
            LiteOrmHelper.getInstance().save(item);
        }
        Intent intent = new Intent(activity, DownloadMovieFileService.class).setAction("ALL_START");
        if (Build.VERSION.SDK_INT >= 26) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }
}
