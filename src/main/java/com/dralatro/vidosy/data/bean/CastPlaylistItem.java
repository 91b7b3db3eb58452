/*
 * Carries a zone's labels and display keys as plain strings with no setters, so code outside the
 * class only reads them. Its entries use the shared Movies20Bean item.
 */
package com.dralatro.vidosy.data.bean;

import java.util.List;

/**
 * One zone of a detail page or a cast's page: a named list of movies (or of cast members for the
 * "cast_info" module).
 */
public class CastPlaylistItem {
    /**
     * Every key here is a string and is null when unset, so callers check for null before
     * comparing.
     */
    private String module_key;
    private String data_type;
    private String secname;
    private String playlist_key;
    private String info_type;
    private String name;
    /**
     * seeall and seeall_value are kept as raw strings, and nothing here parses them.
     */
    private String seeall;
    private String seeall_value;
    private String display_type;
    /**
     * The cast_info module puts cast members in this list, using the same item type as movies.
     */
    private List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> data;

    public List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> getData() {
        return data;
    }

    public String getModule_key() {
        return module_key;
    }

    public String getData_type() {
        return data_type;
    }

    public String getSecname() {
        return secname;
    }

    public String getPlaylist_key() {
        return playlist_key;
    }

    public String getInfo_type() {
        return info_type;
    }

    public String getName() {
        return name;
    }

    public String getSeeall() {
        return seeall;
    }

    public String getSeeall_value() {
        return seeall_value;
    }

    public String getDisplay_type() {
        return display_type;
    }
}
