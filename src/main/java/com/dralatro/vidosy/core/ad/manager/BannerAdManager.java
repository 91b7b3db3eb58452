package com.dralatro.vidosy.core.ad.manager;

import android.content.Context;

import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.dralatro.vidosy.util.AppContext;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen ads shown between plays, one loader per placement.
 */
public class BannerAdManager {
    static final String DEFAULT_AD_UNIT_ID = "YOUR_FULLSCREEN_AD_UNIT_ID";
    private static final BannerAdManager instance = new BannerAdManager();
    private final Map<String, MoPubInterstitial> ads = new HashMap<>();

    public static BannerAdManager getInstance() {
        return instance;
    }

    private MoPubInterstitial ad(Context context, String adUnitId) {
        String id = adUnitId == null ? DEFAULT_AD_UNIT_ID : adUnitId;
        MoPubInterstitial ad = ads.get(id);
        if (ad == null) {
            ad = new MoPubInterstitial(context.getApplicationContext(), id);
            ads.put(id, ad);
        }
        return ad;
    }

    /**
     * Shows the placement's ad (null: the default placement) when one is loaded; otherwise starts a
     * load for next time. False when nothing was shown, and always for ad-free users.
     */
    public boolean show(Context context, String adUnitId) {
        if (AdConfig2.getInstance().isAdFree()) {
            return false;
        }
        MoPubInterstitial ad = ad(context, adUnitId);
        if (ad.isReady()) {
            return ad.show();
        }
        ad.load();
        return false;
    }

    /** Loads the default placement's ad unless one is ready. */
    public void load() {
        MoPubInterstitial ad = ad(AppContext.getContext(), null);
        if (!AdConfig2.getInstance().isAdFree() && !ad.isReady()) {
            ad.load();
        }
    }
}
