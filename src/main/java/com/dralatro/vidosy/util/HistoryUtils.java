/*
 * Sorts watch history by time and copies the same eleven fields between the two history beans, so
 * a record converted one way and back keeps those fields.
 */
package com.dralatro.vidosy.util;

import com.dralatro.vidosy.data.bean.HistoryBean;
import com.dralatro.vidosy.data.bean.WatchHistoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Orders watch history and converts TV history (WatchHistoryBean) to and from HistoryBean.
 */
public class HistoryUtils {
    /** Newest first. */
    public static void sort(ArrayList<HistoryBean> beans) {
        // Long.compare with b before a gives descending order without the overflow a subtraction
        // could hit; times 5 and 9 sort as 9, 5.
        Collections.sort(beans, (a, b) -> Long.compare(b.time, a.time));
    }

    public static ArrayList<HistoryBean> toHistoryBeans(List<WatchHistoryBean> records) {
        // A null list gives null, while an empty list gives a new empty list.
        if (records == null) {
            return null;
        }
        ArrayList<HistoryBean> beans = new ArrayList<>();
        for (WatchHistoryBean r : records) {
            // Each field is copied one by one, so a field added to both beans must also be added
            // here and in toWatchHistoryBean, or it is lost on conversion.
            HistoryBean b = new HistoryBean();
            b.movieId = r.movieId;
            b.title = r.title;
            b.rate = r.rate;
            b.postUrl = r.postUrl;
            b.listId = r.listId;
            b.sName = r.sName;
            b.eName = r.eName;
            b.videofrom = r.videofrom;
            b.playProgress = r.playProgress;
            b.totalPlayProgress = r.totalPlayProgress;
            b.time = r.time;
            beans.add(b);
        }
        return beans;
    }

    /**
     * Expects a non-null bean and always returns a new WatchHistoryBean.
     */
    public static WatchHistoryBean toWatchHistoryBean(HistoryBean b) {
        WatchHistoryBean r = new WatchHistoryBean();
        r.movieId = b.movieId;
        r.title = b.title;
        r.rate = b.rate;
        r.postUrl = b.postUrl;
        r.listId = b.listId;
        r.sName = b.sName;
        r.eName = b.eName;
        r.videofrom = b.videofrom;
        r.playProgress = b.playProgress;
        r.totalPlayProgress = b.totalPlayProgress;
        r.time = b.time;
        return r;
    }
}
