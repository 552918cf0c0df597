/*
 * BANNER has no size here; the SDK's BANNER is 320×50.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's banner size (the ad service is not rebuilt here).
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
