package com.dralatro.vidosy.data.bean;

/**
 * Holds the movie (or cast member) item that detail zones, cast lists and movie lists share.
 */
public class CastMoviesResponse {
    public static class DataBeanX {
        public static class DataBean {
            public static class Movies20Bean {
                private String id;
                private String title;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
