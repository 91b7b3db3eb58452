/*
 * Stand-in for MoPub's error codes (com.mopub.mobileads.MoPubErrorCode; not served by the registry).
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL, VIDEO_NOT_AVAILABLE
}
