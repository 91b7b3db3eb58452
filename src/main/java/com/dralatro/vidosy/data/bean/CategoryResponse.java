/*
 * Holds the category list that DataSource.getCategory's Gson converter builds; each entry is an id
 * and a name.
 */
package com.dralatro.vidosy.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's category list.
 */
public class CategoryResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable lets one category be passed on whole.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
