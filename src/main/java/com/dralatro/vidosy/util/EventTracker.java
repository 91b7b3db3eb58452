package com.dralatro.vidosy.util;

import com.dralatro.vidosy.core.net.MovieApi;

/**
 * Reports what happens in the app to the server, one event per call, with its arguments in order.
 */
public class EventTracker {
    public static void reportDetailShow(int source, String movieId, String title, String a, String b, int movieType,
                                        String artist, String listId) {
        MovieApi.postEvent("detail_show", source, movieId, title, a, b, movieType, artist, listId);
    }

    public static void reportEpisodesLoaded(int source, String movieId, String title, String a, String b, int type,
                                            int episodes, int seasons, int videofrom) {
        MovieApi.postEvent("episodes_loaded", source, movieId, title, a, b, type, episodes, seasons, videofrom);
    }

    public static void reportDetailAction(String movieId, String title, int source, int action, String a, String b,
                                          int type, int value, String c, String d, String e) {
        MovieApi.postEvent("detail_action", movieId, title, source, action, a, b, type, value, c, d, e);
    }

    public static void reportTvAction(String movieId, String title, int source, int action, String a, String data,
                                      int type, int videofrom, String season, int episodes, int seasons) {
        MovieApi.postEvent("tv_action", movieId, title, source, action, a, data, type, videofrom, season, episodes, seasons);
    }
}
