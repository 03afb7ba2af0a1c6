/*
 * Holds one shared instance with the game Activity and exposes static call* methods that pass
 * leaderboard, sign-in, sharing, rating, more-games and interstitial requests on to GameHelperApi,
 * SDKUtil and LoopFullAd. Several of these methods have empty bodies or return fixed values.
 * Native methods are declared for calls in the other direction. Static callers depend on a
 * constructor having run, and finish clears the shared instance.
 */
package com.teltetec;

import android.app.Activity;

import com.teltetec.gpgame.GameHelperApi;
import com.teltetec.sdk.SDKUtil;
import com.topgame.sdk.ad.LoopFullAd;

public class JNIUtil {
    private final static String TAG = "JNIUtil";

    /**
     * Set by whichever constructor ran last and cleared by finish; the static methods read it.
     */
    private static JNIUtil sdkUtils = null;
    Activity mActivity;
    public static boolean jniCall = false;

    public JNIUtil(Activity act) {
        this(act, true, true);
    }

    public JNIUtil(Activity act, boolean isDebug) {
        this(act, true, isDebug);
    }

    public JNIUtil(Activity act, boolean isDebug, boolean showAd) {
        this(act, true, showAd, true);
    }

    /**
     * Every other constructor ends here, and none of the boolean flags is stored.
     */
    public JNIUtil(Activity act, boolean isDebug, boolean showAd, boolean enableAD) {
        sdkUtils = this;
        mActivity = act;

    }

    public static JNIUtil getOpMain() {
        return sdkUtils;
    }



    public Activity getMainActivity() {
        return mActivity;
    }

    public void onStart() {

    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    private static Runnable mCallOnBackRunnable = new Runnable() {

        public void run() {
            sdkUtils.mActivity.onBackPressed();
        }

    };

    /**
     * Always reports the back press as handled after asking SDKUtil for its promote dialog.
     */
    public static boolean callOnBackPressed() {
        SDKUtil.sendShowPromoteDialogMessage();
        return true;
    }

    public boolean onBackPressed() {
        return true;
    }


    public static void showBanner() {

    }

    public static void hiddenBanner() {
    }

    public static void callRank() {
        GameHelperApi.showLeaderboardById();
    }

    /**
     * The id is ignored and the score goes to the default leaderboard, where GameHelperApi drops
     * any score not above the last one it accepted.
     */
    public static void callSubmitRankInfo(String id, int score) {
        GameHelperApi.submitLeaderboardDefaultByInt(score);
    }

    public static void callToRate() {

    }


    public static void callVideoPlay() {

    }

    /**
     * No video is offered, so this always answers false.
     */
    public static boolean callIsVideoReady() {
        return false;
    }

    public static void callToMore() {
        SDKUtil.moreGame(sdkUtils.mActivity);
    }

    /**
     * Always returns -1, whatever LoopFullAd does with the request.
     */
    public static int callShowInterstitial(String placement) {
        LoopFullAd.showLoopInterstitialAd();
        return -1;
    }

    public static void callOferrwallPlay() {

    }

    /**
     * Reads sdkUtils when it runs on the UI thread, not when it is posted, and does nothing if
     * finish() has cleared it by then.
     */
    private static Runnable mcallViewInMarketRunnable = new Runnable() {
        public void run() {
            if (sdkUtils != null) {
                SDKUtil.rateMe(sdkUtils.mActivity);
            }
        }
    };

    /**
     * The rate request is posted to the UI thread only while a shared instance exists.
     */
    public static void callViewInMarket() {
        if (sdkUtils != null) {
            sdkUtils.mActivity.runOnUiThread(mcallViewInMarketRunnable);
        }
    }

    public int showInterstitial() {
        return showInterstitial(null);
    }

    public int showInterstitial(String placement) {
        return -1;
    }

    public void setBannerPos(int x, int y) {
    }

    public void hideBanner() {

    }

    /**
     * exitApp runs before the references are cleared, and runnables that run after this find
     * sdkUtils null and skip their work.
     */
    public void finish() {
        exitApp();
        this.mActivity = null;
        sdkUtils = null;
    }


    public static native void exitApp();

    public static native void coinsReward(int coins);

    public static native void coinsRewardByTapjoy(int coins);

    public static native void signSucc();

    public static native void signOutSucc();

    public static void callToAchievements() {
    }

    public static void callAchievementsUnlock(String id) {

    }


    public void showMoreApps() {

    }

    public static void callSignOut() {
        GameHelperApi.signOut();
    }

    public static void callSignin() {
        GameHelperApi.beginUserInitiatedSignIn();
    }

    private static Runnable mcallShareRunnable = new Runnable() {

        public void run() {
            if (sdkUtils != null) {
                SDKUtil.shareMe(sdkUtils.mActivity);
            }
        }

    };

    /**
     * Sharing is posted to the UI thread in the same way as the rate request.
     */
    public static void callShare() {

        if (sdkUtils != null) {
            sdkUtils.mActivity.runOnUiThread(mcallShareRunnable);
        }
    }

    public void googleConnet() {

    }

    public void switchQuitViewInUIThread() {
    }

    public void resetAllState(Activity act, boolean isDebug, boolean showAd) {

    }

    public void cancelInterstitial() {

    }

    public void showLaunchAd() {

    }

    public void initInterstitialCall() {

    }

}
