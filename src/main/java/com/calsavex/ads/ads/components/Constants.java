/*
 * Shared string constants for the ad components. The bridge returns the version string to ad
 * scripts, and the lifecycle uses the state and event names, such as the hidden state that is set
 * when an end card or the bridge closes.
 */
package com.calsavex.ads.ads.components;

public class Constants {
	public static final String SDK_NAME = "com.calsavex SDK";
	public static final String SDK_VERSION = "3.0";
	public static final String AD_TYPE_INTERSTITIAL = "interstitial";
	public static final String STATE_READY = "ready";
	public static final String EVENT_VIEWABILITY_POSITION = "viewabilityPosition";
	public static final String EVENT_ERROR = "error";
	public static final String EVENT_SIZE_CHANGE = "sizeChange";
	public static final String EVENT_VIEWABLE_CHANGE = "viewableChange";
	public static final String EVENT_STATE_CHANGE = "stateChange";
	public static final String EVENT_EXPOSURE_CHANGE = "exposureChange";
	public static final String STATE_DEFAULT = "default";
	public static final String STATE_LOADING = "loading";
	public static final String STATE_EXPANDED = "expanded";
	public static final String STATE_RESIZED = "resized";
	/**
	 * Set by the close and fallback paths in MraidBridge and EndCard before the ad is unloaded or
	 * replaced.
	 */
	public static final String STATE_HIDDEN = "hidden";
}
