package com.dralatro.vidosy.util;

import com.dralatro.vidosy.core.net.MovieApi;

/**
 * Reports what happens in the app to the server, one event per call, with its arguments in order.
 */
public class EventTracker {
    public static void trackDownloadAction(int action) {
        MovieApi.postEvent("download_action", action);
    }

    public static void reportBackClick(int page, int type) {
        MovieApi.postEvent("back_click", page, type);
    }

    public static void reportCounts(int downloads, int favorites) {
        MovieApi.postEvent("download_counts", downloads, favorites);
    }
}
