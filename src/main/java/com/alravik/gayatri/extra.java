package com.alravik.gayatri;

import android.util.Log;

/**
 * Keeps the chosen image switching option as a static index, timeIndex (0 to 3), shared across
 * the app.
 */
public class extra {
	static final String items[] = { "1 Sec.", "3 Sec.", "5 Sec.", "10 Sec." };
	public static int timeIndex;
	public static int Stime;

	public static void importvaluetime(int TimeValue) {
		timeIndex = TimeValue;
		// timeIndex must be 0 to 3, or the items lookup throws before anything is logged.
		Log.d("timevalue1111", items[timeIndex]);
	}

	public static int exportvaluetime() {

		// The returned value is in milliseconds: index 0 gives 1000, 1 gives 3000, 2 gives 5000,
		// 3 gives 10000. Any other index throws here, and Stime keeps its last value.
		Log.d("timevalue2222", items[timeIndex]);
		if (timeIndex == 1) {
			Stime = 3000;
		}
		if (timeIndex == 0) {
			Stime = 1000;
		}
		if (timeIndex == 2) {
			Stime = 5000;
		}
		if (timeIndex == 3) {
			Stime = 10000;
		}
		return Stime;

	}
}
