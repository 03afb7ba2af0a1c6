// Stand-in for the ad/promotion SDK's logger (not available here): logs through android.util.Log.
package com.teltetec.sdk.util;

import android.util.Log;

public class LogUtil {
	static final String TAG = "SDK";

	public static void i(String msg) {
		Log.i(TAG, "" + msg);
	}

	public static void d(String msg) {
		Log.d(TAG, "" + msg);
	}

	public static void e(String msg) {
		Log.e(TAG, "" + msg);
	}
}
