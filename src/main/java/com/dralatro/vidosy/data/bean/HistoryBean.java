package com.dralatro.vidosy.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;

/**
 * One watched movie or series: one record per movieId. playProgress and totalPlayProgress are the
 * player's bar position and length; time is when it was last saved (newest first).
 */
public class HistoryBean {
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
