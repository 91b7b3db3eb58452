/*
 * Song entries sit nested as SongsResponse.DataBean.SongsInfoBean; the two outer classes hold no
 * fields and only give the nesting. Each entry is an id, name and artist set once in the
 * constructor.
 */
package com.dralatro.vidosy.data.bean;

import java.util.Objects;

public class SongsResponse {

    public static class DataBean {

        /**
         * A song is the same song when its video id is.
         */
        public static class SongsInfoBean {
            private String youtube_id;
            private String song_name;
            private String artist_name;

            public SongsInfoBean(String youtube_id, String song_name, String artist_name) {
                this.youtube_id = youtube_id;
                this.song_name = song_name;
                this.artist_name = artist_name;
            }

            public String getYoutube_id() {
                return youtube_id;
            }

            public String getSong_name() {
                return song_name;
            }

            public String getArtist_name() {
                return artist_name;
            }

            @Override
            public boolean equals(Object o) {
                // Name and artist are ignored, so a HashSet keeps only the first of two entries
                // with the same id even if their artists differ; two null ids are equal.
                return o instanceof SongsInfoBean && Objects.equals(youtube_id, ((SongsInfoBean) o).youtube_id);
            }

            @Override
            public int hashCode() {
                // Objects.hashCode gives 0 for a null id, matching equals.
                return Objects.hashCode(youtube_id);
            }
        }
    }
}
