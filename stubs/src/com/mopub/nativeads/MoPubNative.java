/*
 * Stand-in for MoPub's native-ad loader (com.mopub.nativeads.MoPubNative; the ad SDK is not served
 * by the registry). Every request answers no fill; only a test's fillForTest(true) lets requests
 * deliver an ad.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    private static boolean fill;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void makeRequest() {
        final boolean deliver = fill;
        main.post(() -> {
            if (deliver) {
                listener.onNativeLoad(new NativeAd("Ad " + adUnitId));
            } else {
                listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    /** Test hook: whether requests deliver an ad. */
    public static void fillForTest(boolean deliver) {
        fill = deliver;
    }
}
