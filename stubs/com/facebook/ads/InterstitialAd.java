// Stand-in for the ad network's full-screen ad: an ad service is not rebuilt here. No ad ever
// loads, so isAdLoaded() is always false and show() is never reached by the app.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context, String placementId) {
	}

	public LoadConfigBuilder buildLoadAdConfig() {
		return new LoadConfigBuilder();
	}

	public void loadAd(LoadConfig config) {
	}

	/**
	 * Always false in this stub; the real ad reports true once one has loaded.
	 */
	public boolean isAdLoaded() {
		return false;
	}

	public void show() {
	}

	public void destroy() {
	}

	public static class LoadConfigBuilder {
		public LoadConfig build() {
			return new LoadConfig();
		}
	}

	public static class LoadConfig {
	}
}
