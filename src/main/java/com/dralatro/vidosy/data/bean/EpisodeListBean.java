package com.dralatro.vidosy.data.bean;

/**
 * The episodes of a TV series in a search result.
 */
public class EpisodeListBean {
    /** One episode: its number, its id and title. */
    public static class MovieTVSeriesMyflixerDetailEPSBeanNew3 {
        public int eps_num;
        public String sid;
        public String title;
    }
}
