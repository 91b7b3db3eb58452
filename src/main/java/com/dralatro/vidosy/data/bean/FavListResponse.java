/*
 * Gson fills status from the JSON key "code" through @SerializedName, and fills data with the
 * favourites, keeping only each entry's id.
 */
package com.dralatro.vidosy.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user's favourite videos.
 */
public class FavListResponse {
    @SerializedName("code")
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
