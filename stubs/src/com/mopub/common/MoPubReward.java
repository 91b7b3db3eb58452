/*
 * Stand-in for MoPub's reward (com.mopub.common.MoPubReward; the ad SDK is not served by the
 * registry): what a completed rewarded ad grants; its callers read nothing of it.
 */
package com.mopub.common;

public class MoPubReward {
}
