/*
 * Stand-in for MoPub's native ad (com.mopub.nativeads.NativeAd; not served by the registry). The
 * loader never fills, so none is ever made.
 */
package com.mopub.nativeads;

public class NativeAd {
}
