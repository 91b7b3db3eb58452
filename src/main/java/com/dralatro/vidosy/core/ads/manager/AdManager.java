package com.dralatro.vidosy.core.ads.manager;

import android.view.View;
import android.widget.LinearLayout;

import com.dralatro.vidosy.core.ad.manager.AdLoader;
import com.dralatro.vidosy.core.ad.manager.BannerAdManager;
import com.dralatro.vidosy.util.AppContext;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

/**
 * The app's ad slots, served through the ad managers of core.ad.manager: a banner slot shows a
 * native ad when one is delivered (emptied and hidden until then), a download tap shows a
 * full-screen ad when one is ready.
 */
public class AdManager {
    static final String AD_UNIT_ID = "YOUR_MOPUB_AD_UNIT_ID";
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void onDownloadClick() {
        BannerAdManager.getInstance().show(AppContext.getContext(), null);
    }

    public void loadAd(final LinearLayout container) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
        AdLoader.getInstance().loadAd(AdLoader.getInstance().requestNativeAd(container.getContext(), AD_UNIT_ID, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                AdLoader.getInstance().showNativeAd(container, nativeAd, new AdapterHelper(container.getContext(), 0, 3));
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // no fill: the slot stays hidden
            }
        }));
    }
}
