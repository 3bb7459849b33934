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

		// The returned value is in milliseconds: index 0 gives 3000, 1 gives 30000, 2 gives 50000,
		// 3 gives 100000. Any other index throws here, and Stime keeps its last value.
		Log.d("timevalue2222", items[d]);
		if (d == 1) {
			Stime = 30000;
		}
		if (d == 0) {
			Stime = 3000;
		}
		if (d == 2) {
			Stime = 50000;
		}
		if (d == 3) {
			Stime = 100000;
		}
		return Stime;

	}
}
