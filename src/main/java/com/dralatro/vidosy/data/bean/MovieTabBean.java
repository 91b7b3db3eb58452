package com.dralatro.vidosy.data.bean;

import java.util.List;

/**
 * One row of the detail tabs and popups: type 3 is a zone header, 0 a zone's movies, 5 the cast.
 */
public class MovieTabBean {
    public int type;
    public String data_type;
    public String secname;
    public String secdisplayname;
    public String mlist_id;
    public String videoType;
    public String moreTitle;
    public String display_type;
    public String moreflag;
    public List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> featureData;
}
