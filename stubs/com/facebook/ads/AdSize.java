// Stand-in for the ad network's banner sizes: an ad service is not rebuilt here. Only the sizes
// that the app names are kept.
package com.facebook.ads;

public final class AdSize {
	/**
	 * These sizes carry no width or height here, unlike the real ones.
	 */
	public static final AdSize BANNER_HEIGHT_50 = new AdSize();
	public static final AdSize BANNER_HEIGHT_90 = new AdSize();
	public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

	private AdSize() {
	}
}
