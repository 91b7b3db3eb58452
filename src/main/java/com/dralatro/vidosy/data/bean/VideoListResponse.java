/*
 * One video's list entry, nested as VideoListResponse.DataBean and read through getters only; the
 * outer class has no fields. rate and length are kept as strings, browser_count as a long.
 */
package com.dralatro.vidosy.data.bean;

public class VideoListResponse {

    public static class DataBean {
        private int id;
        private String name;
        private long browser_count;
        private String rate;
        private String length;
        private String cover;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getBrowser_count() {
            return browser_count;
        }

        public String getRate() {
            return rate;
        }

        public String getLength() {
            return length;
        }

        public String getCover() {
            return cover;
        }
    }
}
