package com.dralatro.vidosy.data.event;

import com.dralatro.vidosy.data.bean.CastMoviesResponse;

/**
 * A cast member was tapped in the movie's details.
 */
public class MovieDetailCastEvent {
    public final CastMoviesResponse.DataBeanX.DataBean.Movies20Bean bean;

    public MovieDetailCastEvent(CastMoviesResponse.DataBeanX.DataBean.Movies20Bean bean) {
        this.bean = bean;
    }
}
