/*
 * Wraps one page's movies as data.movies_info, using the shared Movies20Bean item. Both levels are
 * null when unset, so callers check them first.
 */
package com.dralatro.vidosy.data.bean;

import java.util.List;

/**
 * One page of a movie list.
 */
public class MovieInfoResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> movies_info;

        public List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> getMovies_info() {
            return movies_info;
        }
    }
}
