// Stand-in for the ad/promotion SDK (not available here): a plain banner view, the exit dialog and
// the market and share intents; no ad network.
package com.teltetec.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.teltetec.sdk.util.LogUtil;

public class SDKUtil {
	static Activity mActivity;
	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void onCreate(Activity activity) {
		mActivity = activity;
	}

	public static void onPause(Activity activity) {
		LogUtil.i("SDK onPause");
	}

	public static void onResume(Activity activity) {
		LogUtil.i("SDK onResume");
	}

	/** Adds a plain banner view to the activity's content with the given layout params. */
	public static void addBanner(Activity activity, FrameLayout.LayoutParams params) {
		View banner = new View(activity);
		banner.setMinimumHeight(50);
		activity.addContentView(banner, params);
	}

	/** Shows, on the main thread, an exit dialog whose confirm finishes the activity. */
	public static void sendShowPromoteDialogMessage() {
		final Activity activity = mActivity;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage("Exit the game?")
						.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
							}
						}).setNegativeButton("Cancel", null).show();
			}
		});
	}

	public static void moreGame(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + activity.getPackageName())));
	}

	public static void rateMe(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	public static void shareMe(Activity activity) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + activity.getPackageName());
		activity.startActivity(Intent.createChooser(send, "Share"));
	}
}
