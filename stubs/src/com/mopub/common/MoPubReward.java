/*
 * Stand-in for MoPub's reward (com.mopub.common.MoPubReward; the ad SDK is not served by the
 * registry): the label and amount a completed rewarded ad grants.
 */
package com.mopub.common;

public class MoPubReward {
    public final String label;
    public final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }
}
