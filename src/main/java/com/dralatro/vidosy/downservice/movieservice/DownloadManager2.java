package com.dralatro.vidosy.downservice.movieservice;

import com.dralatro.vidosy.data.bean.FavoriteBean;
import com.dralatro.vidosy.data.bean.HistoryBean;
import com.dralatro.vidosy.data.bean.SearchHistory;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores of watched movies, of favourites and of searched keywords: one record per movie id
 * (or keyword), saving again replaces it and makes it the newest.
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
}
