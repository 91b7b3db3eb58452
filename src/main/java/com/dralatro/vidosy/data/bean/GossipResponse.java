/*
 * The suggestions are the key strings in data.results. Both data and results are null when unset.
 */
package com.dralatro.vidosy.data.bean;

import java.util.List;

/**
 * The server's suggestions for a typed text.
 */
public class GossipResponse {
    public GossipBean data;

    public static class GossipBean {
        public List<ResultsBean> results;

        public static class ResultsBean {
            private String key;

            public String getKey() {
                return key;
            }
        }
    }
}
