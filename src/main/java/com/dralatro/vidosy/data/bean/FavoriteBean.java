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
    /** What the server last said about new episodes (not stored): a flag when there is one, and which. */
    public transient String new_flag;
    public transient String ss_eps;

    public void setNew_flag(String new_flag) {
        this.new_flag = new_flag;
    }

    public void setSs_eps(String ss_eps) {
        this.ss_eps = ss_eps;
    }
}
