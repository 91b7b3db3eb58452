package com.dralatro.vidosy.ui.activity;

import com.dralatro.vidosy.core.thread.ThreadHelper;
import com.dralatro.vidosy.data.bean.MovieDetailResponse;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Server #3's cloud step, run in the background: finds the player frame on the movie's api_url
 * page and asks the server's cloud parsing for that frame's links; with no frame, the web player
 * route takes over.
 */
class CloudParsingTask implements Runnable {
    private final MoviePlayerActivity activity;
    private final MovieDetailResponse movie;
    private final String movieId;

    CloudParsingTask(MoviePlayerActivity activity, MovieDetailResponse movie, String movieId) {
        this.activity = activity;
        this.movie = movie;
        this.movieId = movieId;
    }

    @Override
    public void run() {
        String page = activity.getWebHtml("GET", movie.data.api_url, null);
        Element frame = Jsoup.parse(page, movie.data.api_url).selectFirst("iframe[src]");
        final String frameUrl = frame == null ? "" : frame.absUrl("src");
        ThreadHelper.runOnMain(() -> {
            if (activity.isFinishing()) {
                return;
            }
            if (frameUrl.isEmpty()) {
                activity.startWebviewPlayer(movieId);
            } else {
                activity.cloudGetMovieUrl(frameUrl, movieId);
            }
        });
    }
}
