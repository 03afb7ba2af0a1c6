/*
 * Wraps one static GameHelper for Google Play Games leaderboards, achievements and sign-in.
 * initGameHelper has to run first: without it, or without Play services installed, mHelper stays
 * null and every delegate below does nothing or returns a default. Show and submit requests become
 * messages on mHandler, so the Games calls run on that handler's thread. Each leaderboard keeps
 * its last accepted score and only higher scores are sent. The Activity lifecycle is forwarded
 * through onStart, onStop and onActivityResult.
 */
package com.teltetec.gpgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.teltetec.sdk.util.AppUtil;
import com.teltetec.sdk.util.LogUtil;

public class GameHelperApi {
	/**
	 * If this package is missing, initGameHelper returns before building any helper.
	 */
	private static final String GMS_PACKAGE= "com.google.android.gms";

	/**
	 * Default submissions and the int-score message go to LEADRBORD_ID, while showLeaderboardById
	 * opens LEADBORD_ID_001.
	 */
	private static final String LEADRBORD_ID = "LEADERBOARD_ID_PLACEHOLDER";//全部分值
	private static final String LEADBORD_ID_001 = "LEADERBOARD_ID_PLACEHOLDER";//排行榜1
	private static final String LEADBORD_ID_002 = "LEADERBOARD_ID_PLACEHOLDER";//排行榜2
	private static final String LEADBORD_ID_003 = "LEADERBOARD_ID_PLACEHOLDER";//排行榜3
	private static GameHelper mHelper;
	private static Activity mActivity = null;
	private static GameHelper.GameHelperListener mGameHelperListener = null;
	
	/**
	 * These are the what codes that the submit and show methods send to mHandler.
	 */
	private static final int SHOW_LEADERBOARD_BYID = 9001;
	
	private static final int SUBMIT_SCORE_LONG = 9002;
	private static final int SUBMIT_SCORE_INT = 9003;
	private static final int SUBMIT_SCORE_001_LONG = 9006;
	private static final int SUBMIT_SCORE_002_LONG = 9007;
	private static final int SUBMIT_SCORE_003_LONG = 9008;
	
	
	private static final int SHOW_ACHIEVEMENTS_REQUESTED = 9004;
	private static final int SHOW_LEADERBOARDS_REQUESTED = 9005;
	
	/**
	 * These are per-leaderboard floors that live only as long as the process. They start at 0, so
	 * zero or negative scores are never sent.
	 */
	private static long lastAllScore = 0;
	private static long lastAllScore001 = 0;
	private static long lastAllScore002 = 0;
	private static long lastAllScore003 = 0;

	public static void initGameHelper(Activity activity, GameHelper.GameHelperListener helperListener){
		if(!AppUtil.checkPackage(activity, GMS_PACKAGE)){
			LogUtil.i("Google play services not install");
			return;
		}
		
		LogUtil.i("---initGameHelper---");
		
		// mActivity must be set before getGameHelper runs, because that call builds the helper
		// from it.
		mActivity = activity;
		mGameHelperListener = helperListener;

		// The helper is built once; a later call keeps the helper built from the first activity
		// but updates mActivity and the listener.
		if(mHelper == null){
			getGameHelper();
		}
		
		// Setup errors are only logged, so init never throws to its caller.
		try{
			mHelper.setMaxAutoSignInAttempts(0);
			mHelper.setup(mGameHelperListener);             
        }catch(Exception e){  
        	LogUtil.e(e.getMessage());
        }

	}
	

	private static GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(mActivity, GameHelper.CLIENT_GAMES);
        }
        return mHelper;
    }
	
	//成就
	public static void onShowAchievementsRequested() {
		mHandler.sendEmptyMessage(SHOW_ACHIEVEMENTS_REQUESTED);
	}
	
	//排行榜列表
	public static void onShowLeaderboardsRequested() {
		mHandler.sendEmptyMessage(SHOW_LEADERBOARDS_REQUESTED);
	}
	
	//排行榜ID
	public static void showLeaderboardById() {
		mHandler.sendEmptyMessage(SHOW_LEADERBOARD_BYID);
	}
	
	//排行榜默认
	public static void submitLeaderboardDefault(long allScore) {
		// Example: submitting 500 and then 300 sends 500 and logs 300 as invalid; 800 is sent next
		// and becomes the new floor.
		if (allScore <= lastAllScore) {
			LogUtil.e("Invalid score " + allScore);
		}
		else {
			Message msg = new Message();
			msg.what = SUBMIT_SCORE_LONG;
			msg.obj = allScore;
			// The floor rises when the message is queued, not when the handler submits it, so a
			// score the handler later drops for a missing sign-in still blocks equal or lower
			// scores.
			lastAllScore = allScore;
			mHandler.sendMessage(msg);
		}
	}
	
	public static void submitLeaderboardDefaultByInt(int allScore) {
		// The int is widened to long, so the message carries a Long, as the SUBMIT_SCORE_LONG case
		// expects.
		submitLeaderboardDefault(allScore);
	}
	
	//排行榜1
	public static void submitLeaderboard1(long score) {
		if (score <= lastAllScore001) {
			LogUtil.e("Invalid score " + score);
		}
		else {
			Message msg = new Message();
			msg.what = SUBMIT_SCORE_001_LONG;
			msg.obj = score;
			lastAllScore001 = score;
			mHandler.sendMessage(msg);
		}
	}
	
	public static void submitLeaderboard1ByInt(int score) {
		submitLeaderboard1(score);
	}
	
	//排行榜2
	public static void submitLeaderboard2(long score) {
		if (score <= lastAllScore002) {
			LogUtil.e("Invalid score " + score);
		}
		else {
			Message msg = new Message();
			msg.what = SUBMIT_SCORE_002_LONG;
			msg.obj = score;
			lastAllScore002 = score;
			mHandler.sendMessage(msg);
		}
	}
	
	public static void submitLeaderboard2ByInt(int score) {
		submitLeaderboard2(score);
	}
	
	//排行榜3
	public static void submitLeaderboard3(long score) {
		if (score <= lastAllScore003) {
			LogUtil.e("Invalid score " + score);
		}
		else {
			Message msg = new Message();
			msg.what = SUBMIT_SCORE_003_LONG;
			msg.obj = score;
			lastAllScore003 = score;
			mHandler.sendMessage(msg);
		}
	}
	
	public static void submitLeaderboard3ByInt(int score) {
		submitLeaderboard3(score);
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class, and
	 * every queued request runs there.
	 */
	private static Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case SHOW_LEADERBOARD_BYID:
				// Unlike the two other show cases, a missing sign-in here starts sign-in instead
				// of showing an alert.
				if (isSignedIn() == true && mActivity != null) {
					mActivity.startActivityForResult( Games.Leaderboards.getLeaderboardIntent( getApiClient(),
							LEADBORD_ID_001 ), 5001 );
				} else {
	                LogUtil.d("beginUserInitiatedSignIn");
	                beginUserInitiatedSignIn();
				} 
				break;
				
			case SUBMIT_SCORE_LONG:{
				// The cast relies on the submit methods boxing a long; any other object type would
				// throw ClassCastException here.
				long allScore = (Long)msg.obj;
				if (isSignedIn()) {
					LogUtil.i("score:" + allScore);
					Games.Leaderboards.submitScore(getApiClient(), LEADRBORD_ID, allScore);
	            }
				else {
					LogUtil.e("Please sign in to submitScore.");
				}
			}break;
			
			case SUBMIT_SCORE_001_LONG:{
				long allScore = (Long)msg.obj;
				if (isSignedIn()) {
					LogUtil.i("score:" + allScore);
					Games.Leaderboards.submitScore(getApiClient(), LEADBORD_ID_001, allScore);
	            }
				else {
					LogUtil.e("Please sign in to submitScore.");
				}
			}break;
			
			case SUBMIT_SCORE_002_LONG:{
				long allScore = (Long)msg.obj;
				if (isSignedIn()) {
					LogUtil.i("score:" + allScore);
					Games.Leaderboards.submitScore(getApiClient(), LEADBORD_ID_002, allScore);
	            }
				else {
					LogUtil.e("Please sign in to submitScore.");
				}
			}break;
			
			case SUBMIT_SCORE_003_LONG:{
				long allScore = (Long)msg.obj;
				if (isSignedIn()) {
					LogUtil.i("score:" + allScore);
					Games.Leaderboards.submitScore(getApiClient(), LEADBORD_ID_003, allScore);
	            }
				else {
					LogUtil.e("Please sign in to submitScore.");
				}
			}break;
			
			case SUBMIT_SCORE_INT:{
				// This case expects an Integer in obj, unlike the Long cases.
				int allScore = (Integer)msg.obj;
				if (isSignedIn()) {
					LogUtil.i("score:" + allScore);
					Games.Leaderboards.submitScore(getApiClient(), LEADRBORD_ID, allScore);
	            }
				else {
					LogUtil.e("Please sign in to submitScore.");
				}
			}break;
			
			case SHOW_ACHIEVEMENTS_REQUESTED:
				// Request code 5001 is shared by all three Play Games screens.
				if (isSignedIn() == true && mActivity != null) {
					mActivity.startActivityForResult( Games.Achievements.getAchievementsIntent( getApiClient() ),
								5001 );
				} else {
					showAlert("Please sign in to view achievements.");
				}
						
				break;
				
			case SHOW_LEADERBOARDS_REQUESTED:
				if (isSignedIn() == true && mActivity != null) {
					mActivity.startActivityForResult( Games.Leaderboards.getAllLeaderboardsIntent( getApiClient() ), 5001 );
			    } else {
			    	showAlert("Please sign in to view leaderboards.");
				}
				
				break;
				
			}
			
		}

	};
	
	public static void onStart() {
		// The helper needs the Activity it belongs to, so the call is skipped until initGameHelper
		// has stored one.
		if(mHelper != null && mActivity != null){
			mHelper.onStart(mActivity);
		}
	}

	public static void onStop() {
		if(mHelper != null){
			mHelper.onStop();
		}
	}
	
	/**
	 * A null listener is ignored. A listener set before initGameHelper is replaced by the one
	 * passed to that method.
	 */
	public static void setGameHelperListener(GameHelper.GameHelperListener gameHelperListener){
		if(gameHelperListener != null){
			mGameHelperListener = gameHelperListener;
			if(mHelper != null){
				mHelper.setGameHelperListener(mGameHelperListener);
			}
		}
	}
	
	public static void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if(mHelper != null){
			mHelper.onActivityResult(requestCode, responseCode, intent);
		}
	}
	
	/**
     * Gets the GoogleApiClient object from the underlying GameHelper object.
     */
	public static GoogleApiClient getApiClient(){
		return (mHelper != null) ? mHelper.getApiClient() : null;
	}
	
    /**
     * Returns whether or not the user is signed in, delegates to GameHelper.
     */
	public static boolean isSignedIn(){
		return (mHelper != null) ? mHelper.isSignedIn() : false;
	}
	
	/**
     * Starts a user-initiated sign-in, delegates to GameHelper.
     */
	public static void beginUserInitiatedSignIn(){
		if(mHelper != null){
			mHelper.beginUserInitiatedSignIn();
		}
	}
    
	/**
     * Signs out, delegates to GameHelper.
     */
	public static void signOut(){
		if(mHelper != null){
			mHelper.signOut();
		}
	}
	
	public static void showAlert(String message) {
		if(mHelper != null){
			mHelper.makeSimpleDialog(message).show();
		}
    }
	
	public static void showAlert(String title, String message) {
		if(mHelper != null){
			mHelper.makeSimpleDialog(title, message).show();
		}
    }
	
	public static void enableDebugLog(boolean enabled) {
		if(mHelper != null){
			mHelper.enableDebugLog(enabled);
		}
	}
	
	public static String getInvitationId() {
		// With no helper this returns an empty string rather than null.
		return (mHelper != null) ? mHelper.getInvitationId() : "";
	}

	public static void reconnectClient() {
		if(mHelper != null){
			mHelper.reconnectClient();
		}
	}

	public static boolean hasSignInError() {
		// With no helper this reports an error, so callers treat a failed init like a failed
		// sign-in.
		return (mHelper != null) ? mHelper.hasSignInError() : true;
	}

	public static GameHelper.SignInFailureReason getSignInError() {
		return (mHelper != null) ? mHelper.getSignInError() : null;
	}

}
