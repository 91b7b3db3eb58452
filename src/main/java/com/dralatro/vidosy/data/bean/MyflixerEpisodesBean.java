package com.dralatro.vidosy.data.bean;

import java.util.List;

/**
 * The episodes of one season as the server answers them: each with its id (sid), title and link.
 */
public class MyflixerEpisodesBean {
    public List<MovieTVSeriesMyflixerDetailEPSBean2> data;

    public static class MovieTVSeriesMyflixerDetailEPSBean2 {
        public String sid;
        public String title;
        public String slink;
    }
}
