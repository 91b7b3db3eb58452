package com.dralatro.vidosy.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;

/**
 * One trailer, as the server lists it, one record per movieId.
 */
public class TrailerItem {
    @PrimaryKey
    public String movieId;
    public String title;
}
