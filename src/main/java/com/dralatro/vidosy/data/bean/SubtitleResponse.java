package com.dralatro.vidosy.data.bean;

import java.util.List;

/**
 * A movie's subtitles: one entry per language, with its file and the timing shifts (seconds) that
 * fit the mflx and m123 sources.
 */
public class SubtitleResponse {
    public DataBean data;

    public static class DataBean {
        public List<MovieSubittleInfoBean2> subtitle;
    }

    public static class MovieSubittleInfoBean2 {
        /** Display order. */
        public String l_display;
        public String lang;
        public String l_short;
        /** The file name once downloaded. */
        public String t_name;
        /** The file's address. */
        public String sub;
        public double mflx_forward;
        public double mflx_delay;
        public double m123_forward;
        public double m123_delay;
    }
}
