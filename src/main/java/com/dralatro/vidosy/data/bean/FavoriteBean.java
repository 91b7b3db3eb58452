package com.dralatro.vidosy.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;

/**
 * One saved (favourite) movie or series, one record per movieId; time is when it was saved.
 */
public class FavoriteBean {
    @PrimaryKey
    public String movieId;
    public String postUrl;
    public String title;
    public int videofrom;
    public long time;
}
