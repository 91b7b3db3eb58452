/*
 * Stand-in for MoPub's rewarded ads (com.mopub.mobileads.MoPubRewardedAds; the ad SDK is not served
 * by the registry). Every load answers no fill. Only a test's own call may make it deliver:
 * fillForTest(true) lets the next loads succeed, completeForTest(id) ends a shown ad with its reward.
 */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MoPubRewardedAds {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static final Set<String> showing = new HashSet<>();
    private static MoPubRewardedAdListener listener;
    private static boolean fill;

    private MoPubRewardedAds() {
    }

    public static void setRewardedAdListener(MoPubRewardedAdListener l) {
        listener = l;
    }

    public static void loadRewardedAd(final String adUnitId) {
        main.post(() -> {
            if (fill) {
                loaded.add(adUnitId);
            }
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onRewardedAdLoadSuccess(adUnitId);
            } else {
                listener.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public static boolean hasRewardedAd(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedAd(String adUnitId) {
        if (!loaded.remove(adUnitId)) {
            if (listener != null) {
                listener.onRewardedAdShowError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
            }
            return;
        }
        showing.add(adUnitId);
        if (listener != null) {
            listener.onRewardedAdStarted(adUnitId);
        }
    }

    /** Test hook: whether loads deliver an ad. */
    public static void fillForTest(boolean deliver) {
        fill = deliver;
    }

    /** Test hook: the shown ad plays to its end, grants its reward and closes. */
    public static void completeForTest(String adUnitId) {
        if (showing.remove(adUnitId) && listener != null) {
            listener.onRewardedAdCompleted(Collections.singleton(adUnitId), new MoPubReward());
            listener.onRewardedAdClosed(adUnitId);
        }
    }
}
