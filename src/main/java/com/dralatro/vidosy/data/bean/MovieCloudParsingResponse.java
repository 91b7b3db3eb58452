package com.dralatro.vidosy.data.bean;

/**
 * The links the server's cloud parsing found for a page.
 */
public class MovieCloudParsingResponse {
    public DataBean data;

    public static class DataBean {
        public String v_360p;
        public String v_720p;
        public String v_1080p;
        public String v_360p_2;
        public String v_720p_2;
        public String v_1080p_2;
        public String Hydrax;
        public String HLS;
        public String Uptobox;
    }
}
