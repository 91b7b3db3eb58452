/*
 * Stand-in for MoPub's full-screen ad (com.mopub.mobileads.MoPubInterstitial; not served by the
 * registry). Every load answers no fill, so no ad is ever ready or shown.
 */
package com.mopub.mobileads;

import android.content.Context;

public class MoPubInterstitial {

    public MoPubInterstitial(Context context, String adUnitId) {
    }

    public void load() {
    }

    public boolean isReady() {
        return false;
    }

    /** Shows a loaded ad; false when none is loaded. */
    public boolean show() {
        return false;
    }
}
