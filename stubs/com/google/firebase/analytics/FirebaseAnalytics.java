// Stand-in for the analytics service: it is not rebuilt here, and nothing is recorded or sent.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
	private FirebaseAnalytics() {
	}

	/**
	 * A new object on every call, unlike the real shared instance.
	 */
	public static FirebaseAnalytics getInstance(Context context) {
		return new FirebaseAnalytics();
	}
}
