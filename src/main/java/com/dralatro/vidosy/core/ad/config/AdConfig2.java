package com.dralatro.vidosy.core.ad.config;

import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.data.bean.ConfigBean;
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
    private static final String AD_FREE_KEY = "AD_FREE";
    private static AdConfig2 instance;
    private Config config = new Config();
    /** Seconds after the first landscape play before the switch-server reminder shows. */
    public int remindServerDelay;
    /** 1: rewarded ads in playback; otherwise full-screen (banner) ads. */
    public int adType;
    /** Play seconds between video ads (never 0). */
    public long videoAdInterval;
    /** Seconds before a video ad when the remove-ads notice shows. */
    public long removeAdNoticeTime;
    /** Play seconds of a locked movie before the unlock dialog. */
    public long freePlayTime;
    /** Play second of the first banner (never 0). */
    public long bannerInterval;
    /** 1: resuming playback goes through the rewarded-ad check. */
    public int rewardedAdMode;
    private ConfigBean.DataBean.Tab9Bean tab9;
    private boolean tab7Enabled;
    private boolean movieTypeEnabled;

    public static class Config {
        public boolean ad_enabled;
        public List<String> search_keywords = new ArrayList<>();
        public HashMap<String, String> tt_mflx = new HashMap<>();
        public int remind_server_delay = 10;
        public int ad_type = 1;
        public long video_ad_interval = 600;
        public long remove_ad_notice_time = 10;
        public long free_play_time = 60;
        public long banner_interval = 300;
        public int rewarded_ad_mode;
        public boolean restricted;
        public ConfigBean.DataBean.Tab9Bean tab9;
        public boolean primary_mode;
    }

    private static class ConfigResponse {
        Config data;
    }

    public static synchronized AdConfig2 getInstance() {
        if (instance == null) {
            instance = new AdConfig2();
            instance.takeValues();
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
        takeValues();
        return true;
    }

    private void takeValues() {
        remindServerDelay = config.remind_server_delay;
        adType = config.ad_type;
        videoAdInterval = config.video_ad_interval;
        removeAdNoticeTime = config.remove_ad_notice_time;
        freePlayTime = config.free_play_time;
        bannerInterval = config.banner_interval;
        rewardedAdMode = config.rewarded_ad_mode;
        tab9 = config.tab9;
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

    /** Whether the config turns ads on. */
    public boolean isEnabled() {
        return config.ad_enabled;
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

    /** The server order and switches: from the business config once it came, else the remote config. */
    public ConfigBean.DataBean.Tab9Bean getTab9() {
        return tab9;
    }

    public void setTab9Config(ConfigBean.DataBean.Tab9Bean tab9) {
        this.tab9 = tab9;
    }

    public boolean isRestricted() {
        return config.restricted;
    }

    public void setTab7Enabled(boolean enabled) {
        tab7Enabled = enabled;
    }

    public void setMovieTypeEnabled(boolean enabled) {
        movieTypeEnabled = enabled;
    }

    /** Whether the user bought the ad-free membership. */
    public boolean isAdFree() {
        return App.preferences.getBoolean(AD_FREE_KEY, false);
    }

    public void setAdFree(boolean adFree) {
        App.preferences.edit().putBoolean(AD_FREE_KEY, adFree).apply();
    }
}
