package com.dralatro.vidosy.data.bean;

/**
 * A TV series' details as the server answers them: source_link is its page that lists its seasons.
 */
public class MovieDetailBean {
    public DataBean data;

    public static class DataBean {
        public String title;
        public String rate;
        public String tags;
        public String stars;
        public String country;
        public String description;
        public String cover;
        public String source_link;
        public String source;
    }
}
