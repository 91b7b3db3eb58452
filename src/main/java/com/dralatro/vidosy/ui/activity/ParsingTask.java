package com.dralatro.vidosy.ui.activity;

import com.dralatro.vidosy.core.thread.ThreadHelper;
import com.dralatro.vidosy.data.bean.MovieDetailResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Server #3 (m123), run in the background: posts to the movie's api_url page with its headers and
 * picks the links of each quality and the web player links out of the page with the player's
 * patterns; then plays the best link, or hands over to the web player route when none is found.
 */
class ParsingTask implements Runnable {
    private final MoviePlayerActivity activity;
    private final MovieDetailResponse movie;
    private final HashMap<String, String> params;
    private final String playUrl;

    ParsingTask(MoviePlayerActivity activity, MovieDetailResponse movie, HashMap<String, String> params, String playUrl) {
        this.activity = activity;
        this.movie = movie;
        this.params = params == null ? new HashMap<>() : params;
        this.playUrl = playUrl;
    }

    @Override
    public void run() {
        String page = activity.getWebHtml("POST", movie.data.api_url, params);
        final String v720 = find(activity.movie_720p, page);
        final String v360 = find(activity.movie_360p, page);
        final String v1080 = find(activity.movie_1080p, page);
        final String v720b = find(activity.movie_720p_2, page);
        final String v360b = find(activity.movie_360p_2, page);
        final String v1080b = find(activity.movie_1080p_2, page);
        final String hydrax = find(activity.Hydrax, page);
        final String hls = find(activity.HLS, page);
        final String uptobox = find(activity.Uptobox, page);
        ThreadHelper.runOnMain(() -> {
            if (activity.isFinishing()) {
                return;
            }
            activity.m123_len = (new Date().getTime() - activity.m123_len) / 1000;
            activity.nowPlayHydrax = hydrax;
            activity.nowPlayHLS = hls;
            activity.nowPlayUptobox = uptobox;
            if ((v720 + v360 + v1080 + v720b + v360b + v1080b).isEmpty()) {
                activity.startWebviewPlayer(playUrl);
            } else {
                activity.playMovie(v720, v360, v1080, v720b, v360b, v1080b, "", "", "", playUrl);
            }
        });
    }

    /** Group 1 of the rule's last match in the content, or "". */
    static String find(String rule, String content) {
        String found = "";
        Matcher matcher = Pattern.compile(rule).matcher(content);
        while (matcher.find()) {
            found = matcher.group(1);
        }
        return found;
    }
}
