package com.dralatro.vidosy.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;

/**
 * One watched TV series as HistoryManager keeps it: one record per series id (movieId), with the
 * episode last watched (listId, sName, eName). HistoryUtils converts it to and from HistoryBean.
 */
public class WatchHistoryBean {
    @PrimaryKey
    public String movieId;
    public String title;
    public String rate;
    public String postUrl;
    public String listId;
    public String sName;
    public String eName;
    public int videofrom;
    public long playProgress;
    public long totalPlayProgress;
    public long time;
}
