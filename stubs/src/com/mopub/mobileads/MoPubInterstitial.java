/*
 * Stand-in for MoPub's full-screen ad (com.mopub.mobileads.MoPubInterstitial; not served by the
 * registry). Every load answers no fill; only a test's fillForTest(true) lets loads deliver an ad.
 */
package com.mopub.mobileads;

import android.content.Context;

public class MoPubInterstitial {
    private static boolean fill;
    private boolean ready;

    public MoPubInterstitial(Context context, String adUnitId) {
    }

    public void load() {
        ready = fill;
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows a loaded ad; false when none is loaded. */
    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        return true;
    }

    /** Test hook: whether loads deliver an ad. */
    public static void fillForTest(boolean deliver) {
        fill = deliver;
    }
}
