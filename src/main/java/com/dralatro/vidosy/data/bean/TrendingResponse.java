package com.dralatro.vidosy.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The server's trending list: the trending searches, and tags with their playlists.
 */
public class TrendingResponse {
    public Data data;

    public static class Data {
        public List<TrendingSearchBean> searches;
        public List<DataBean> tags;
    }

    /** A tag with its playlists, shown as one row. */
    public static class DataBean implements MultiItemEntity {
        public String tag_name;
        public List<PlaylistsBean> playlists;

        @Override
        public int getItemType() {
            return 0;
        }
    }

    public static class PlaylistsBean {
        public String playlist_id;
        public String playlist_name;
        public String playlist_cover;
    }

    /** A trending search: its keyword, and the song (yid) it plays, with its title and cover. */
    public static class TrendingSearchBean {
        public String key_word;
        public String title;
        public String yid;
        public String cover;
    }
}
