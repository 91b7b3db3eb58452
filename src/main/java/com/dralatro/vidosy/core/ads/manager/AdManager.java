package com.dralatro.vidosy.core.ads.manager;

import android.view.View;
import android.widget.LinearLayout;

/**
 * The app's ad slots. No ad network is in the build: every request answers no fill, so a banner
 * slot is emptied and hidden and a download tap brings no interstitial.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /** A download tap asks for an interstitial; with no fill nothing shows. */
    public void onDownloadClick() {
        requestAd();
    }

    public void loadAd(LinearLayout container) {
        container.removeAllViews();
        container.setVisibility(requestAd() == null ? View.GONE : View.VISIBLE);
    }

    /** The ad network's answer: none is in the build, so no fill. */
    private View requestAd() {
        return null;
    }
}
