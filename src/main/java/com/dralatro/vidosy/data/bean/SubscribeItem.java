package com.dralatro.vidosy.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;

/**
 * One subscribed series, as the server lists it, one record per movieId.
 */
public class SubscribeItem {
    @PrimaryKey
    public String movieId;
    public String title;
}
