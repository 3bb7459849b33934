package com.alravik.gayatri;

import android.util.Log;

/**
 * Keeps the chosen image switching option as a static index d (0 to 3) shared across the app.
 */
public class extra {
	static final String items[] = { "1 Sec.", "3 Sec.", "5 Sec.", "10 Sec." };
	public static int d;
	public static int Stime;

	public static void importvaluetime(int TimeValue) {
		d = TimeValue;
		// d must be 0 to 3, or the items lookup throws before anything is logged.
		Log.d("timevalue1111", items[d]);
	}

	public static int exportvaluetime() {

		// The returned value is in milliseconds: index 0 gives 1000, 1 gives 3000, 2 gives 5000,
		// 3 gives 10000. Any other index throws here, and Stime keeps its last value.
		Log.d("timevalue2222", items[d]);
		if (d == 1) {
			Stime = 3000;
		}
		if (d == 0) {
			Stime = 1000;
		}
		if (d == 2) {
			Stime = 5000;
		}
		if (d == 3) {
			Stime = 10000;
		}
		return Stime;

	}
}
