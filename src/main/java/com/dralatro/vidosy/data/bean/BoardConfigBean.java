package com.dralatro.vidosy.data.bean;

import java.util.List;

/**
 * A board (a themed section of the catalogue): its entries and the movies it holds.
 */
public class BoardConfigBean {
    private List<ConfBean> conf;
    private List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> data;

    public List<ConfBean> getConf() {
        return conf;
    }

    public List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> getData() {
        return data;
    }

    public static class ConfBean {
        private String id;
        private String sub;

        public String getId() {
            return id;
        }

        /** The entry's line shown above the board's movies. */
        public String getSub() {
            return sub;
        }
    }
}
