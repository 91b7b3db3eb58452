package com.dralatro.vidosy.data.bean;

import java.util.HashMap;
import java.util.List;

/**
 * A movie's details and play links as the server answers them, with the detail zones (cast,
 * related lists) in data_2.
 */
public class MovieDetailResponse {
    public MovieDetailBean1 data;
    public List<CastPlaylistItem> data_2;

    public static class MovieDetailBean1 {
        public String title;
        public String cover;
        public String rate;
        public String pub_date;
        public String country;
        public String tags;
        public String description;
        public String board;
        public String board_id_1;
        public String board_id_2;
        public String play_lock;
        /** Server #1: shared links by quality, plus the mflx and tb links. */
        public String v_360p;
        public String v_720p;
        public String v_1080p;
        public String mflx_fast;
        public String mflx_vid;
        public String tb;
        /** Server #2: the page whose player gives the link, and the referer it wants. */
        public String mflx_url;
        public String mflx_rq;
        public String source;
        /** Server #3: the page that lists the links, and the headers it wants. */
        public String api_url;
        public HashMap<String, String> m123_params;
        /** Server #4: a web player link. */
        public String afd_link;
        /** Server #5: the address that answers the tb link. */
        public String tbapi;
        /** Server #6: a CDN link. */
        public String cflink;
        public SubSource sub_src;
    }

    /** Where a movie's subtitles can be fetched ahead of choosing one. */
    public static class SubSource {
        public String link;
        public String vtype;
        public String vid;
        public String source;
    }
}
