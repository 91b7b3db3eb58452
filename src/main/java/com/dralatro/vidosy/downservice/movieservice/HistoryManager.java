/*
 * A thin layer over the shared LiteOrm database for WatchHistoryBean records. Callers pass a
 * HistoryBean, which HistoryUtils converts before it is saved.
 */
package com.dralatro.vidosy.downservice.movieservice;

import com.dralatro.vidosy.data.bean.HistoryBean;
import com.dralatro.vidosy.data.bean.WatchHistoryBean;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.dralatro.vidosy.util.HistoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The store of watched TV series: one record per series, saving again replaces it and makes it
 * the newest.
 */
public class HistoryManager {
    private static final HistoryManager instance = new HistoryManager();

    public static HistoryManager getInstance() {
        return instance;
    }

    public ArrayList<WatchHistoryBean> getAllHistory() {
        // Returned in whatever order the database gives; no sort by time is applied here.
        return LiteOrmHelper.getInstance().query(WatchHistoryBean.class);
    }

    public void addHistory(HistoryBean bean) {
        WatchHistoryBean record = HistoryUtils.toWatchHistoryBean(bean);
        // Set after the conversion, so whatever time it produced is replaced with the current
        // time.
        record.time = System.currentTimeMillis();
        LiteOrmHelper.getInstance().save(record);
    }

    public void delete(List<WatchHistoryBean> beans) {
        LiteOrmHelper.getInstance().delete(beans);
    }
}
