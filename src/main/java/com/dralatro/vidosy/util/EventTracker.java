package com.dralatro.vidosy.util;

import android.text.TextUtils;

import com.dralatro.vidosy.data.DataHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics reports: each is handed on to Umeng's MobclickAgent as an event with its
 * values.
 */
public class EventTracker {
    public static void trackEvent(String event, String value) {
        MobclickAgent.onEvent(AppContext.getContext(), event, value);
    }

    public static void uploadSearchPoint(DataHolder.SearchPoint point) {
        report("search_point", "word", point.word, "type", point.type, "click", point.clickPosition,
                "playlists", TextUtils.join(",", point.playlistMusicMap.keySet()));
    }

    /** action: 1 keyboard, 8 search button, 9 suggestion; textType: 1 typed, 3 tag, 4 default text. */
    public static void trackSearch(int action, int source, String word, int position, int textType) {
        report("search_action", "action", action, "source", source, "word", word, "position", position, "text_type", textType);
    }

    public static void trackSearchInput(String type, String word) {
        report("search_input", "type", type, "word", word);
    }

    public static void trackPageAction(int page, int action) {
        report("page_action", "page", page, "action", action);
    }

    public static void trackSearchCancel(int action, String word, String hint, int source, int textType, String tag, int ifTags, int order) {
        report("search_cancel", "action", action, "word", word, "hint", hint, "source", source, "text_type", textType,
                "tag", tag, "if_tags", ifTags, "order", order);
    }

    private static void report(String event, Object... keysAndValues) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        MobclickAgent.onEvent(AppContext.getContext(), event, values);
    }
}
