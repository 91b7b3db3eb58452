/*
 * Stand-in for MoPub's native-ad error codes (com.mopub.nativeads; not served by the registry).
 */
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}
