package com.dralatro.vidosy.common.core.config;

import com.dralatro.vidosy.core.ad.config.AdConfig2;

/**
 * Switches of the app's remote config.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    /** Whether the remote config puts the app in its primary mode (primary_mode). */
    public boolean isPrimaryMode() {
        return AdConfig2.getInstance().getConfig().primary_mode;
    }
}
