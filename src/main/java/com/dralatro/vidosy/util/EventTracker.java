/*
 * Turns analytics calls into reports. Most methods pass their arguments unchanged to
 * MovieApi.postEvent behind a fixed event name, and the rest send a key-value map through report,
 * or a single value, to MobclickAgent.onEvent. For the server events only the position of each
 * argument identifies it, so adding, removing or reordering a parameter changes what the server
 * receives; for the Umeng events the key names do that. Apart from report's conversion to strings
 * and uploadSearchPoint's joining of playlist keys, no method checks or changes its arguments.
 */
package com.dralatro.vidosy.util;

import android.text.TextUtils;

import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.data.DataHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics reports: the player's go to the app's server (MovieApi.postEvent, one event per
 * call with its arguments in order), the others to Umeng's MobclickAgent as an event with its values.
 */
public class EventTracker {
    public static void trackServer(String movieId, String title, String a, String b, int type, String server) {
        MovieApi.postEvent("server", movieId, title, a, b, type, server);
    }

    /**
     * Eleven values follow the name, in the parameter order; reportPlayError reuses the same first
     * eleven positions.
     */
    public static void trackPlayResult(String movieId, String pageType, String from, String result, String source,
                                       String extra, int serverSource, String quality, String extra2, int process, int pageLoad) {
        MovieApi.postEvent("play_result", movieId, pageType, from, result, source, extra, serverSource, quality, extra2, process, pageLoad);
    }

    /**
     * Like trackPoint, reportDetailEvent, reportDetailAction and trackMovieListClick, this posts
     * movieId, title and source first and a, b and type in positions five to seven, the order the
     * server relies on.
     */
    public static void trackServiceClick(String movieId, String title, int source, int action, String a, String b,
                                         int type, int value, String service) {
        MovieApi.postEvent("service_click", movieId, title, source, action, a, b, type, value, service);
    }

    public static void trackPictureInPicture(String from) {
        MovieApi.postEvent("pip", from);
    }

    /**
     * Unlike most server events here, source comes first, ahead of movieId.
     */
    public static void trackPlayOpen(int source, String movieId, String title, String a, String b, int movieType,
                                     String artist, String listId, String boardFlag, String board, String boardId2) {
        MovieApi.postEvent("play_open", source, movieId, title, a, b, movieType, artist, listId, boardFlag, board, boardId2);
    }

    public static void logMovieType(int type) {
        MovieApi.postEvent("movie_type", type);
    }

    public static void trackPoint(String movieId, String title, int source, int point, String a, String b, int type,
                                  int subtitle, String c, String orientation) {
        MovieApi.postEvent("point", movieId, title, source, point, a, b, type, subtitle, c, orientation);
    }

    /**
     * Seventeen values follow the name; the long timings are posted as they are, with no unit
     * conversion here.
     */
    public static void trackStay(String movieId, String title, String a, String b, int type, long stay, int success,
                                 long total, long link, long m123, long flixer, long server, long cache, String lname,
                                 long process, long local, String source) {
        MovieApi.postEvent("stay", movieId, title, a, b, type, stay, success, total, link, m123, flixer, server, cache,
                lname, process, local, source);
    }

    /**
     * waitSeconds is posted as given, so callers must pass seconds.
     */
    public static void trackWaiting(int type, String lname, long waitSeconds, long flixer, int playType) {
        MovieApi.postEvent("waiting", type, lname, waitSeconds, flixer, playType);
    }

    public static void trackAdShow(int type) {
        MovieApi.postEvent("ad_show", type);
    }

    public static void trackRemoveAdShow(int type) {
        MovieApi.postEvent("remove_ad_show", type);
    }

    /**
     * choice is posted before type; the two ints are told apart only by position.
     */
    public static void trackRemoveAdClick(int choice, int type) {
        MovieApi.postEvent("remove_ad_click", choice, type);
    }

    /**
     * Posts the same nine values as reportPlayEvent and then boardFlag, board and boardId2 as
     * three more.
     */
    public static void trackPlayEvent(String movieId, String title, int source, int action, String a, String b, int type,
                                      int value, String c, String boardFlag, String board, String boardId2) {
        MovieApi.postEvent("play_event", movieId, title, source, action, a, b, type, value, c, boardFlag, board, boardId2);
    }

    public static void trackUnlockCancel(String movieId, String title, String from) {
        MovieApi.postEvent("unlock_cancel", movieId, title, from);
    }

    public static void trackSubtitleSwitch(int action, String movieId, String title, String a, String b, int type) {
        MovieApi.postEvent("subtitle_switch", action, movieId, title, a, b, type);
    }

    /**
     * The order here is title, type, movieId, unlike the events that begin with movieId.
     */
    public static void trackSubtitleAdjust(String title, int type, String movieId, String amount, String direction,
                                           String source, String lang) {
        MovieApi.postEvent("subtitle_adjust", title, type, movieId, amount, direction, source, lang);
    }

    public static void reportDetailEvent(String movieId, String title, int source, int action, String a, String b,
                                         int type, int value, String name, String c, String id) {
        MovieApi.postEvent("detail", movieId, title, source, action, a, b, type, value, name, c, id);
    }

    public static void reportPlayEvent(String movieId, String title, int source, int action, String a, String b,
                                       int type, int value, String c) {
        MovieApi.postEvent("play", movieId, title, source, action, a, b, type, value, c);
    }

    public static void reportRemindEvent(int action, int type) {
        MovieApi.postEvent("remind", action, type);
    }

    /**
     * The time goes out as whatever seconds the caller passes, between lname and result.
     */
    public static void reportPlayTime(int type, String lname, long seconds, int result) {
        MovieApi.postEvent("play_time", type, lname, seconds, result);
    }

    public static void reportAdEvent(int type) {
        MovieApi.postEvent("ad", type);
    }

    /**
     * Positions match trackPlayResult, with message in the place of result, and url is appended as
     * a twelfth value.
     */
    public static void reportPlayError(String movieId, String pageType, String from, String message, String source,
                                       String extra, int pType, String playType, String extra2, int process,
                                       int pageLoad, String url) {
        MovieApi.postEvent("play_error", movieId, pageType, from, message, source, extra, pType, playType, extra2,
                process, pageLoad, url);
    }

    /**
     * listType sits in the fourth position, where the similar events post their action.
     */
    public static void trackMovieListClick(String movieId, String title, int source, int listType, String a, String b,
                                           int type, int value, String c, String listId, String d) {
        MovieApi.postEvent("movie_list_click", movieId, title, source, listType, a, b, type, value, c, listId, d);
    }

    /** A sound of the mix set loud (name), with every sound now playing ("A$B"). */
    public static void trackSoundMix(String name, String playing) {
        report("sound_mix", "name", name, "playing", playing);
    }

    /**
     * Sends one plain value under the event name, with no key map, unlike the methods that go
     * through report.
     */
    public static void trackEvent(String event, String value) {
        MobclickAgent.onEvent(AppContext.getContext(), event, value);
    }

    /**
     * The playlist keys are joined with commas into one string; an empty map gives an empty
     * string.
     */
    public static void uploadSearchPoint(DataHolder.SearchPoint point) {
        report("search_point", "word", point.word, "type", point.type, "click", point.clickPosition,
                "playlists", TextUtils.join(",", point.playlistMusicMap.keySet()));
    }

    /** action: 1 keyboard, 8 search button, 9 suggestion; textType: 1 typed, 3 tag, 4 default text. */
    public static void trackSearch(int action, int source, String word, int position, int textType) {
        // The int arguments reach Umeng as text, converted by report.
        report("search_action", "action", action, "source", source, "word", word, "position", position, "text_type", textType);
    }

    public static void trackSearchInput(String type, String word) {
        report("search_input", "type", type, "word", word);
    }

    public static void trackPageAction(int page, int action) {
        report("page_action", "page", page, "action", action);
    }

    /**
     * Eight key-value pairs; every int arrives as its decimal text.
     */
    public static void trackSearchCancel(int action, String word, String hint, int source, int textType, String tag, int ifTags, int order) {
        report("search_cancel", "action", action, "word", word, "hint", hint, "source", source, "text_type", textType,
                "tag", tag, "if_tags", ifTags, "order", order);
    }

    /**
     * keysAndValues must alternate key and value, starting with a String key; an odd count throws
     * when the last key has no value.
     */
    private static void report(String event, Object... keysAndValues) {
        // A HashMap keeps no order, and a key given twice keeps its later value.
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // String.valueOf turns numbers into their text and a null value into "null", so no
            // entry is dropped.
            values.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        MobclickAgent.onEvent(AppContext.getContext(), event, values);
    }

    /**
     * Posts the same first eight values as trackPlayOpen, without its three board values.
     */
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

    /**
     * data stands in the sixth position, where most of the similar events post b.
     */
    public static void reportTvAction(String movieId, String title, int source, int action, String a, String data,
                                      int type, int videofrom, String season, int episodes, int seasons) {
        MovieApi.postEvent("tv_action", movieId, title, source, action, a, data, type, videofrom, season, episodes, seasons);
    }

    public static void trackDownloadAction(int action) {
        MovieApi.postEvent("download_action", action);
    }

    public static void reportBackClick(int page, int type) {
        MovieApi.postEvent("back_click", page, type);
    }

    /**
     * downloads is posted before favorites under the event name "download_counts".
     */
    public static void reportCounts(int downloads, int favorites) {
        MovieApi.postEvent("download_counts", downloads, favorites);
    }
}
