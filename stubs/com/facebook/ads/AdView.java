// Stand-in for the ad network's banner view: an ad service is not rebuilt here. It is an empty
// view that takes its place in the layout and never loads an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	/**
	 * Requests nothing here; the real view fetches a banner ad.
	 */
	public void loadAd() {
	}

	public void destroy() {
	}
}
