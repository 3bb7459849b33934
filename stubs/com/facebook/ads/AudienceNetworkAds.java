// Stand-in for the ad network's start-up call: an ad service is not rebuilt here.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
	private AudienceNetworkAds() {
	}

	/**
	 * Does nothing here; the real call starts the ad SDK.
	 */
	public static void initialize(Context context) {
	}
}
