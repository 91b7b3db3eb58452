/*
 * Stand-in for MoPub's native-ad loader (com.mopub.nativeads.MoPubNative; the ad SDK is not served
 * by the registry). Every request answers no fill.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MoPubNativeNetworkListener listener;

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeRequest() {
        main.post(() -> listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL));
    }
}
