/*
 * Wraps a GoogleApiClient whose connection callbacks come back into this same object and turns
 * them into GameHelperListener calls. setup must run before onStart, onStop,
 * beginUserInitiatedSignIn, signOut, onActivityResult or reconnectClient, because they all call
 * the client it builds. mConnectOnStart decides whether onStart connects: onConnected sets it, and
 * signOut and giveUp clear it. A failure during a user-initiated attempt that carries a resolution
 * intent launches it under RC_RESOLVE, and the activity result passed to onActivityResult either
 * connects again or records a SIGN_IN_REQUIRED failure.
 */
package com.teltetec.gpgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.teltetec.sdk.util.LogUtil;

/**
 * Signs the player in to Play Games through a GoogleApiClient and reports the result to a
 * GameHelperListener. A user-initiated sign-in that fails with a resolution starts it, and its
 * activity result either connects again or gives up.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	public static final int CLIENT_GAMES = 0x01;
	/**
	 * Request code for the resolution activity; onActivityResult returns at once for any other
	 * code.
	 */
	static final int RC_RESOLVE = 9101;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/**
	 * Pairs the service error code with the activity result code: giveUp gets RESULT_CANCELED when
	 * the client failed directly, and SIGN_IN_REQUIRED when the resolution returned without
	 * RESULT_OK.
	 */
	public static class SignInFailureReason {
		final int mServiceErrorCode;
		final int mActivityResultCode;

		public SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			mServiceErrorCode = serviceErrorCode;
			mActivityResultCode = activityResultCode;
		}

		public int getServiceErrorCode() {
			return mServiceErrorCode;
		}

		public int getActivityResultCode() {
			return mActivityResultCode;
		}
	}

	Activity mActivity;
	int mRequestedClients;
	GoogleApiClient mGoogleApiClient;
	GameHelperListener mListener;
	/**
	 * Read only by setup, so it must be set before setup; 0 or less stops onStart from connecting
	 * until a sign-in succeeds.
	 */
	int mMaxAutoSignInAttempts = 3;
	/** Whether onStart connects: after a sign-in, until a sign-out or a failure. */
	boolean mConnectOnStart;
	/**
	 * Set by beginUserInitiatedSignIn and cleared when a resolution launches or the client
	 * connects, so each user request starts at most one resolution; a later failure goes to
	 * giveUp.
	 */
	boolean mUserInitiated = false;
	boolean mDebugLog = false;
	SignInFailureReason mSignInFailureReason;
	String mInvitationId;

	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
		mRequestedClients = clientsToUse;
	}

	public void setMaxAutoSignInAttempts(int max) {
		mMaxAutoSignInAttempts = max;
	}

	/**
	 * This object is both connection listener and failure listener of the new client; with the
	 * default of 3 attempts, mConnectOnStart starts true.
	 */
	public void setup(GameHelperListener listener) {
		mListener = listener;
		mGoogleApiClient = new GoogleApiClient(mActivity, this, this);
		mConnectOnStart = mMaxAutoSignInAttempts > 0;
	}

	public void onStart(Activity act) {
		// Kept because a resolution is started from mActivity, so it must be the activity
		// currently in front.
		mActivity = act;
		if (mConnectOnStart && !isSignedIn()) {
			debugLog("connecting on start");
			mGoogleApiClient.connect();
		}
	}

	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	public void setGameHelperListener(GameHelperListener listener) {
		mListener = listener;
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE) {
			return;
		}
		// After RESULT_OK the retry ends in onConnected or onConnectionFailed; mUserInitiated is
		// already false then, so a second failure gives up instead of launching another
		// resolution.
		if (responseCode == Activity.RESULT_OK) {
			mGoogleApiClient.connect();
		} else {
			giveUp(new SignInFailureReason(GoogleApiClient.SIGN_IN_REQUIRED, responseCode));
		}
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		// The null check lets this be asked before setup has built the client.
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		// Already connected: success is reported at once and no connect is made.
		if (isSignedIn()) {
			mListener.onSignInSucceeded();
			return;
		}
		mUserInitiated = true;
		// Cleared so hasSignInError is false while the new attempt runs.
		mSignInFailureReason = null;
		mGoogleApiClient.connect();
	}

	public void signOut() {
		// Cleared first so the next onStart does not connect again; the listener gets no call on
		// sign-out.
		mConnectOnStart = false;
		mGoogleApiClient.disconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("signed in");
		mUserInitiated = false;
		// From now on onStart reconnects, so a stop and start keeps the player signed in.
		mConnectOnStart = true;
		mSignInFailureReason = null;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(int errorCode, Intent resolution) {
		debugLog("sign-in failed: " + errorCode);
		// Without a user request, or without a resolution intent, the failure is final.
		if (mUserInitiated && resolution != null) {
			mUserInitiated = false;
			mActivity.startActivityForResult(resolution, RC_RESOLVE);
		} else {
			giveUp(new SignInFailureReason(errorCode, Activity.RESULT_CANCELED));
		}
	}

	void giveUp(SignInFailureReason reason) {
		// Stops onStart from retrying until the next successful sign-in, and keeps the reason for
		// getSignInError.
		mConnectOnStart = false;
		mSignInFailureReason = reason;
		mListener.onSignInFailed();
	}

	public Dialog makeSimpleDialog(String text) {
		return new AlertDialog.Builder(mActivity).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog makeSimpleDialog(String title, String text) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	void debugLog(String message) {
		if (mDebugLog) {
			LogUtil.d("GameHelper: " + message);
		}
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public void reconnectClient() {
		mGoogleApiClient.reconnect();
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}
}
