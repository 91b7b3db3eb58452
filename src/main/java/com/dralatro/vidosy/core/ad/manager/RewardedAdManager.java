/*
 * Wraps the MoPub rewarded ad unit in one shared instance that is the SDK's rewarded-ad listener;
 * it forwards each event to one screen listener and, for showForReward, holds a reward callback
 * until completion. Show error and close both mark the ad as no longer showing and drop a pending
 * reward.
 */
package com.dralatro.vidosy.core.ad.manager;

import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAds;

import java.util.Set;

/**
 * The rewarded video ad: loads one, tells whether one is ready, shows it, and passes the ad's
 * events to the screen's listener. A reward asked for with showForReward is granted only when
 * the ad completes.
 */
public class RewardedAdManager implements MoPubRewardedAdListener {
    static final String AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";
    /** True while an ad is on screen. */
    public static boolean isShowing;
    private static RewardedAdManager instance;
    private MoPubRewardedAdListener listener;
    /**
     * Set by showForReward; cleared on completion, close or show error, so it runs at most once.
     */
    private Runnable pendingReward;

    public static synchronized RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
            // Registered only when the instance is first made, so the SDK's rewarded-ad events
            // come here.
            MoPubRewardedAds.setRewardedAdListener(instance);
        }
        return instance;
    }

    /**
     * Only one screen listener is kept; setting another replaces it, and null stops forwarding.
     */
    public void setListener(MoPubRewardedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (!AdConfig2.getInstance().isAdFree()) {
            MoPubRewardedAds.loadRewardedAd(AD_UNIT_ID);
        }
    }

    public boolean isLoaded() {
        return MoPubRewardedAds.hasRewardedAd(AD_UNIT_ID);
    }

    public void show() {
        // Without a ready ad nothing happens and isShowing is left as it was.
        if (isLoaded()) {
            isShowing = true;
            MoPubRewardedAds.showRewardedAd(AD_UNIT_ID);
        }
    }

    /** Shows a ready ad and runs onReward when it completes; false (and a new load) when none is ready. */
    public boolean showForReward(Runnable onReward) {
        if (!isLoaded()) {
            load();
            return false;
        }
        // Stored before show so that the completion event finds it.
        pendingReward = onReward;
        show();
        return true;
    }

    @Override
    public void onRewardedAdLoadSuccess(String adUnitId) {
        if (listener != null) {
            listener.onRewardedAdLoadSuccess(adUnitId);
        }
    }

    @Override
    public void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        if (listener != null) {
            listener.onRewardedAdLoadFailure(adUnitId, errorCode);
        }
    }

    @Override
    public void onRewardedAdStarted(String adUnitId) {
        if (listener != null) {
            listener.onRewardedAdStarted(adUnitId);
        }
    }

    @Override
    public void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode) {
        isShowing = false;
        pendingReward = null;
        if (listener != null) {
            listener.onRewardedAdShowError(adUnitId, errorCode);
        }
    }

    @Override
    public void onRewardedAdClicked(String adUnitId) {
        if (listener != null) {
            listener.onRewardedAdClicked(adUnitId);
        }
    }

    @Override
    public void onRewardedAdClosed(String adUnitId) {
        isShowing = false;
        // If the close arrives before the completion event, the reward is dropped and never run.
        pendingReward = null;
        if (listener != null) {
            listener.onRewardedAdClosed(adUnitId);
        }
    }

    @Override
    public void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward) {
        // Taking and clearing the callback before running it keeps it from running twice if
        // completion is reported again; the reward runs before the listener hears of the
        // completion.
        Runnable granted = pendingReward;
        pendingReward = null;
        if (granted != null) {
            granted.run();
        }
        if (listener != null) {
            listener.onRewardedAdCompleted(adUnitIds, reward);
        }
    }
}
