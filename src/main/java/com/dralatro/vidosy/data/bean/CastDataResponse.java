/*
 * The _20 lists hold zones (CastPlaylistItem), each carrying its own movies, while the other two
 * lists are flat lists of the shared movie item.
 */
package com.dralatro.vidosy.data.bean;

import java.util.List;

/**
 * A cast member's movies and shows: their zones and the member's full lists.
 */
public class CastDataResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Movie zones; each zone's movies are in that zone's own data list.
         */
        private List<CastPlaylistItem> cast_movie_20;
        /**
         * The member's movies as one list with no zone headers.
         */
        private List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> cast_movie;
        private List<CastPlaylistItem> cast_tvshow_20;
        /**
         * Like the other lists, this is null when unset, so callers check it before reading.
         */
        private List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> cast_tvshow;

        public List<CastPlaylistItem> getCast_movie_20() {
            return cast_movie_20;
        }

        public List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> getCast_movie() {
            return cast_movie;
        }

        public List<CastPlaylistItem> getCast_tvshow_20() {
            return cast_tvshow_20;
        }

        public List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> getCast_tvshow() {
            return cast_tvshow;
        }
    }
}
