package com.dralatro.vidosy.data.bean;

import java.util.List;

/**
 * The server's answer to the ids of favourites: per ttid, whether it has a new episode and which.
 */
public class NewFlagResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String ttid;
        private String new_flag;
        private String ss_eps;

        public String getTtid() {
            return ttid;
        }

        public String getNew_flag() {
            return new_flag;
        }

        public String getSs_eps() {
            return ss_eps;
        }
    }
}
