package com.dralatro.vidosy.data.bean;

import java.util.List;

/**
 * The server's answer to a search: the movies and TV series whose titles match, and the playlists.
 */
public class SearchAllResponse {
    public Data data;

    public static class Data {
        public List<SearceAllSearchMovieDetail> movies;
        public List<SearceAllPlayListBean> playlists;
    }

    /**
     * A movie (data_type 1) or a TV series (other types, with its episodes in eps_list).
     */
    public static class SearceAllSearchMovieDetail {
        public String id;
        public int data_type;
        public String title;
        public String rate;
        public String tags;
        public String cover;
        public String board;
        public String stars;
        public String pub_date;
        public String country;
        public String new_flag;
        public String ss_eps;
        public List<EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3> eps_list;
    }

    public static class SearceAllPlayListBean {
        private String id;
        private String name;
        private String cover;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }
    }
}
