package com.dralatro.vidosy.core.ad.config;

import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.net.MovieApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's remote config, fetched from the server at start and kept for the next start.
 */
public class AdConfig2 {
    private static final String CONFIG_KEY = "REMOTE_CONFIG";
    private static AdConfig2 instance;
    private Config config = new Config();

    public static class Config {
        public List<String> search_keywords = new ArrayList<>();
        public HashMap<String, String> tt_mflx = new HashMap<>();
        public boolean primary_mode;
    }

    private static class ConfigResponse {
        Config data;
    }

    public static synchronized AdConfig2 getInstance() {
        if (instance == null) {
            instance = new AdConfig2();
            instance.apply(App.preferences.getString(CONFIG_KEY, null));
        }
        return instance;
    }

    private boolean apply(String json) {
        ConfigResponse response = json == null ? null : JsonParser.fromJson(json, ConfigResponse.class);
        if (response == null || response.data == null) {
            return false;
        }
        config = response.data;
        return true;
    }

    public void update() {
        MovieApi.getRemoteConfig(new ApiCallback() {
            @Override
            public void onSuccess(int code, String data) {
                if (apply(data)) {
                    App.preferences.edit().putString(CONFIG_KEY, data).apply();
                }
            }
        });
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Whether the text, trimmed, is one of the config's search keywords (case ignored).
     */
    public boolean matchesKeyword(String text) {
        String word = text.trim();
        for (String keyword : config.search_keywords) {
            if (!word.isEmpty() && word.equalsIgnoreCase(keyword)) {
                return true;
            }
        }
        return false;
    }
}
