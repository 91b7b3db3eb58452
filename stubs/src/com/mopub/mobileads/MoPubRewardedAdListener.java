/*
 * Stand-in for MoPub's rewarded-ad listener (com.mopub.mobileads; not served by the registry).
 */
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Set;

/**
 * Told by MoPubRewardedAds of each load, show and completed reward.
 */
public interface MoPubRewardedAdListener {
    void onRewardedAdLoadSuccess(String adUnitId);

    void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode);

    void onRewardedAdStarted(String adUnitId);

    void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode);

    void onRewardedAdClicked(String adUnitId);

    void onRewardedAdClosed(String adUnitId);

    void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward);
}
