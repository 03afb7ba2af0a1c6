// Stand-in for Google Play services' API client (not available here). Signing in succeeds when the
// device has a Google account; without one it fails, handing on an intent that asks to add one.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class GoogleApiClient {
	public static final String ACCOUNT_TYPE = "com.google";
	public static final int SIGN_IN_REQUIRED = 4;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(int errorCode, Intent resolution);
	}

	final Context mContext;
	final ConnectionCallbacks mCallbacks;
	final OnConnectionFailedListener mFailedListener;
	boolean mConnected = false;

	public GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		mContext = context;
		mCallbacks = callbacks;
		mFailedListener = failedListener;
	}

	public void connect() {
		if (AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE).length > 0) {
			mConnected = true;
			mCallbacks.onConnected(null);
		} else {
			Intent addAccount = new Intent(Settings.ACTION_ADD_ACCOUNT);
			addAccount.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] { ACCOUNT_TYPE });
			mFailedListener.onConnectionFailed(SIGN_IN_REQUIRED, addAccount);
		}
	}

	public void disconnect() {
		mConnected = false;
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	public boolean isConnected() {
		return mConnected;
	}
}
