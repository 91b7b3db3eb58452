package com.dralatro.vidosy.core.ad.manager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

/**
 * Native ads: makes the loaders, starts their requests (none for ad-free users) and shows a
 * loaded ad in a container.
 */
public class AdLoader {
    private static final AdLoader instance = new AdLoader();

    public static AdLoader getInstance() {
        return instance;
    }

    public MoPubNative requestNativeAd(Context activity, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
        return new MoPubNative(activity, adUnitId, listener);
    }

    public void loadAd(MoPubNative loader) {
        if (loader != null && !AdConfig2.getInstance().isAdFree()) {
            loader.makeRequest();
        }
    }

    /** Replaces the container's content with the ad's view. */
    public void showNativeAd(LinearLayout container, NativeAd ad, AdapterHelper helper) {
        container.removeAllViews();
        container.addView(helper.getAdView(null, container, ad));
        container.setVisibility(View.VISIBLE);
    }
}
