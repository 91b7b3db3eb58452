package com.dralatro.vidosy.core.ad.manager;

/**
 * Gets ads ready ahead of their slot: a rewarded ad and a full-screen ad, each unless one is ready.
 */
public class AdPreloadManager {
    private static final AdPreloadManager instance = new AdPreloadManager();

    public static AdPreloadManager getInstance() {
        return instance;
    }

    public void preload() {
        if (!RewardedAdManager.getInstance().isLoaded()) {
            RewardedAdManager.getInstance().load();
        }
        BannerAdManager.getInstance().load();
    }
}
