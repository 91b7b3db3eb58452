package com.dralatro.vidosy.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;

/**
 * One searched keyword, one record per keyword; time is when it was last searched.
 */
public class SearchHistory {
    @PrimaryKey
    public String keyword;
    public long time;
}
