/*
 * Stand-in for MoPub's native ad (com.mopub.nativeads.NativeAd; not served by the registry): the
 * ad's text, which AdapterHelper shows.
 */
package com.mopub.nativeads;

public class NativeAd {
    final String text;

    NativeAd(String text) {
        this.text = text;
    }
}
