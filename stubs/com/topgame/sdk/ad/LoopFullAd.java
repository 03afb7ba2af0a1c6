// Stand-in for the ad SDK's looping interstitial (no ad network here): it only records and logs
// that an interstitial was loaded or shown.
package com.topgame.sdk.ad;

import android.app.Activity;

import com.teltetec.sdk.util.LogUtil;

public class LoopFullAd {
	public static boolean loaded = false;
	public static int shownCount = 0;

	public static void loadingLoopInterstitialAd(Activity activity) {
		loaded = true;
		LogUtil.i("interstitial loaded");
	}

	public static void showLoopInterstitialAd() {
		shownCount++;
		LogUtil.i("interstitial shown");
	}
}
