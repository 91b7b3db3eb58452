package com.dralatro.vidosy.data.event;

import com.dralatro.vidosy.data.bean.MovieTabBean;

/**
 * A zone's title ("more") was tapped in the movie's details.
 */
public class MovieDetailTitleEvent {
    public final MovieTabBean bean;

    public MovieDetailTitleEvent(MovieTabBean bean) {
        this.bean = bean;
    }
}
