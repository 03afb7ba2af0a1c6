/*
 * Hosts the libGDX game inside an Android activity and connects it to the ad SDK, the
 * game-services helper and the reminder service. onCreate builds the view stack in this order:
 * game view, a full-size overlay layout, then the bottom banner. It also preloads an interstitial,
 * opens the "BubbleShoot" preferences that NotificationService also uses, and starts that service
 * once per process. The game calls back through IActivityRequestHandler to show ads, sign in, open
 * the leaderboard and submit scores. Lifecycle callbacks are forwarded to SDKUtil (pause/resume)
 * and GameHelperApi (start/stop/activity result).
 */
package com.dallania.birdbubblelegend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.teltetec.gpgame.GameHelper;
import com.teltetec.gpgame.GameHelperApi;
import com.teltetec.sdk.SDKUtil;
import com.teltetec.sdk.util.LogUtil;
import com.topgame.sdk.ad.LoopFullAd;

public class MainActivity extends AndroidApplication implements
		IActivityRequestHandler, GameHelper.GameHelperListener {
	Context mContext;

	boolean enterAfterSignIn = false;

	AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		// Results from the sign-in and leaderboard activities started by the game helper come back
		// here and must be passed on for it to finish its flow.
		GameHelperApi.onActivityResult(request, response, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// Start adv lib
		SDKUtil.onCreate(this);
		// This local root shadows the field of the same name, so the overlay below has to be
		// assigned through this.layout.
		RelativeLayout layout = new RelativeLayout(mContext);
		setContentView(layout);

		// The game view is added first, so anything added to the root later is drawn over it.
		layout.addView(initializeForView(new BirdBubble(this), true));

		this.layout = new RelativeLayout(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.addView(this.layout, layoutParams);
		// The banner is anchored to the bottom and stretched to full width, with its height
		// wrapping the ad content.
		addBannerBottom();

		// Loads an interstitial ahead of time so gamePause can show one without waiting.
		LoopFullAd.loadingLoopInterstitialAd(this);

		sharedPreferences = this.getSharedPreferences("BubbleShoot",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		mOutbox.loadLocal(mContext);
		// The static flag is set in NotificationService.onStartCommand, so the service is started
		// only while no instance in this process has run yet.
		if (!NotificationService.has_start) {
			startService(new Intent(this, NotificationService.class));
		}
		GameHelperApi.initGameHelper(this, this);
	}

	private void addBannerBottom() {
		FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
		SDKUtil.addBanner(this, mLayoutParams);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKUtil.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKUtil.onResume(this);
	}

	RelativeLayout layout;

	@Override
	public void showAds() {
		LogUtil.i("----");
	}

	@Override
	public void gamePause(int flag, int score) {
		// Pause codes 1, 2 and 4 show the preloaded interstitial; any other code is only logged.
		switch (flag) {
		case 1:
		case 2:
		case 4:
			LoopFullAd.showLoopInterstitialAd();
			break;
		default:
			LogUtil.i("gamePause:" + flag);
			break;
		}
	}

	@Override
	public void exit() {
		LogUtil.i("exit");
		SDKUtil.sendShowPromoteDialogMessage();
	}

	@Override
	public void gameResume() {
		LogUtil.i("gameResume");
	}

	Game mGame;

	@Override
	public void rate() {
		LogUtil.i("moreGame");
		SDKUtil.moreGame(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.i("onStart");
		GameHelperApi.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.i("onStop");
		GameHelperApi.onStop();
	}

	@Override
	public void onSignInFailed() {
		LogUtil.i("onSignInFailed");
	}

	@Override
	public void onSignInSucceeded() {
		LogUtil.i("onSignInSucceeded");
	}

	@Override
	public void signIn(boolean flag) {
		LogUtil.i("signIn:" + flag);
		// Records the flag and then opens the leaderboard through the game helper.
		enterAfterSignIn = flag;
		GameHelperApi.showLeaderboardById();
	}

	@Override
	public boolean isSignIn() {
		return GameHelperApi.isSignedIn();
	}

	@Override
	public void playVideoAd(GameScreen.GameState state, Actor actor) {
	}

	@Override
	public boolean isVideoAvaiable() {
		return false;
	}

	@Override
	public void setGame(Game game) {
		mGame = game;
	}

	@Override
	public void setLoginTime(long time) {
	}

	@Override
	public long getLoginTime() {
		return 0;
	}

	@Override
	public void submitScore(int score) {
		GameHelperApi.submitLeaderboardDefaultByInt(score);
	}
}
