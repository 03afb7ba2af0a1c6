/*
 * Robolectric tests of the Android glue around the game: MainActivity, the static GameHelperApi
 * and JNIUtil entry points, NotificationService's timer, and AccomplishmentsOutbox. Each test
 * builds a Device, which creates and starts MainActivity, with or without the Play services
 * package and a Google account, then checks the activities started, the dialogs shown, lines
 * logged under the tag "SDK" and scores recorded in Games.Leaderboards.scores. GameHelperApi and
 * JNIUtil keep their state in static fields, so reset clears those fields through reflection
 * before every test.
 */
package com.dallania.birdbubblelegend;

import static com.dallania.birdbubblelegend.NotificationService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.teltetec.JNIUtil;
import com.teltetec.gpgame.GameHelperApi;
import com.topgame.sdk.ad.LoopFullAd;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidGlueTest {
	/**
	 * BOARD is the leaderboard id expected in show intents and used as the key of recorded scores;
	 * MARKET is the start of what started returns for market intents, an action followed by a
	 * space and the data string.
	 */
	static final String BOARD = "LEADERBOARD_ID_PLACEHOLDER", MARKET = "android.intent.action.VIEW market://",
			PKG = "com.dallania.birdbubblelegend";
	/**
	 * 86,400,000 ms; the long factor makes the whole product long, so multiples such as 7 * DAY /
	 * 2, three and a half days, keep their value.
	 */
	static final long DAY = 24 * 3600 * 1000L;
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The file the tests seed and read: PROMPT_DAY and PROMPT_TIME for the timer, best_score for
	 * the outbox.
	 */
	SharedPreferences prefs = app.getSharedPreferences("BubbleShoot", Context.MODE_PRIVATE);

	@Before
	public void reset() throws Exception {
		// Helper, activity and listener fields go back to null, and the last-score fields to 0L,
		// so the strictly-rising filter starts from zero in every test.
		for (String name : new String[] { "mHelper", "mActivity", "mGameHelperListener", "lastAllScore",
				"lastAllScore001", "lastAllScore002", "lastAllScore003" }) {
			set(GameHelperApi.class, name, name.startsWith("last") ? (Object) 0L : null);
		}
		set(JNIUtil.class, "sdkUtils", null);
		// Cleared so that each new MainActivity starts the service again, unless a test sets it.
		has_start = false;
		Games.Leaderboards.scores.clear();
		LoopFullAd.loaded = false;
	}

	/**
	 * Only static fields: the target object passed to Field.set is null.
	 */
	static void set(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * An installed package named com.google.android.gms makes the package manager report Play
	 * services present; the account is of type com.google.
	 */
	Device device(boolean gms, boolean account) {
		if (gms) {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.google.android.gms";
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		if (account) {
			account();
		}
		return new Device();
	}

	void account() {
		shadowOf(AccountManager.get(app)).addAccount(new Account("a@b.c", "com.google"));
	}

	static void idle() {
		// Runs the tasks posted to the main looper, which dialogs, activity starts and score
		// submits need before they can be seen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean logged(String msg) {
		// Matches whole messages only, so a longer line that contains msg does not count.
		return ShadowLog.getLogsForTag("SDK").stream().anyMatch(l -> l.msg.equals(msg));
	}

	static IntentForResult forResult(Device d, String action, int request) {
		// Consumes one started-for-result activity, so consecutive calls check one start each and
		// fail on a wrong action or request code.
		IntentForResult started = shadowOf(d.activity).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		assertEquals(request, started.requestCode);
		return started;
	}

	static String started(Device d) {
		Intent intent = shadowOf(d.activity).getNextStartedActivity();
		// A null data string prints as "null", as for the share chooser.
		return intent.getAction() + " " + intent.getDataString();
	}

	/** Scores sent to the stand-in by one submit, null when the filter drops it. */
	static Long sent(Runnable submit) {
		Games.Leaderboards.scores.clear();
		submit.run();
		idle();
		// Null also when the submit never reached a signed-in client.
		return Games.Leaderboards.scores.get(BOARD);
	}

	@Test
	public void activityServesTheGameThroughTheSdkAndHelper() {
		// Play services are present but no account yet, so the first sign-in must go through the
		// resolution.
		try (Device d = device(true, false)) {
			ViewGroup content = d.activity.findViewById(android.R.id.content);
			assertEquals(2, content.getChildCount());
			assertTrue(LoopFullAd.loaded);
			int shown = LoopFullAd.shownCount;
			for (int flag = 1; flag <= 4; flag++) {
				d.activity.gamePause(flag, 0);
			}
			// Of the four pause flags, exactly three show an interstitial.
			assertEquals(shown + 3, LoopFullAd.shownCount);
			assertTrue(logged("gamePause:3"));
			d.activity.rate();
			assertEquals(MARKET + "search?q=" + PKG, started(d));

			d.activity.signIn(true);
			idle();
			// With no account the sign-in fails with a resolution, started under GameHelper's
			// RC_RESOLVE 9101; adding an account before returning RESULT_OK lets the second
			// connect succeed.
			IntentForResult resolve = forResult(d, Settings.ACTION_ADD_ACCOUNT, 9101);
			account();
			shadowOf(d.activity).receiveResult(resolve.intent, Activity.RESULT_OK, null);
			assertTrue(d.activity.isSignIn());
			d.activity.signIn(false);
			idle();
			assertEquals(BOARD, forResult(d, Games.ACTION_SHOW_LEADERBOARD, 5001).intent
					.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
			assertEquals(Long.valueOf(42), sent(() -> d.activity.submitScore(42)));
			// Stop disconnects; restart connects again without a user request because the
			// successful sign-in turned connect-on-start on.
			d.controller.stop();
			assertFalse(d.activity.isSignIn());
			d.controller.restart();
			assertTrue(d.activity.isSignIn());

			d.activity.exit();
			idle();
			// The exit dialog's positive button finishes the activity.
			ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertTrue(d.activity.isFinishing());
		}
	}

	@Test
	public void withoutPlayServicesSetupIsSkippedAndCallsFallBack() {
		try (Device d = device(false, true)) {
			GameHelperApi.beginUserInitiatedSignIn();
			GameHelperApi.showLeaderboardById();
			GameHelperApi.onShowAchievementsRequested();
			GameHelperApi.onShowLeaderboardsRequested();
			GameHelperApi.submitLeaderboardDefault(10);
			GameHelperApi.signOut();
			GameHelperApi.onActivityResult(9101, Activity.RESULT_OK, null);
			idle();
			assertFalse(GameHelperApi.isSignedIn());
			assertTrue(GameHelperApi.hasSignInError());
			assertEquals("", GameHelperApi.getInvitationId());
			assertNull(GameHelperApi.getSignInError());
			assertNull(shadowOf(d.activity).getNextStartedActivity());
			assertNull(ShadowDialog.getLatestDialog());
			assertTrue(Games.Leaderboards.scores.isEmpty());
		}
	}

	@Test
	public void signInFailsWithoutAnAccountAndSucceedsWithOne() {
		try (Device d = device(true, false)) {
			GameHelperApi.onShowAchievementsRequested();
			idle();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().dismiss();
			GameHelperApi.onShowLeaderboardsRequested();
			idle();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			GameHelperApi.showLeaderboardById();
			idle();
			IntentForResult resolve = forResult(d, Settings.ACTION_ADD_ACCOUNT, 9101);
			// Cancelling the resolution yields the SIGN_IN_REQUIRED and RESULT_CANCELED pair built
			// in GameHelper.onActivityResult.
			shadowOf(d.activity).receiveResult(resolve.intent, Activity.RESULT_CANCELED, null);
			assertTrue(logged("onSignInFailed"));
			assertTrue(GameHelperApi.hasSignInError());
			assertEquals(Activity.RESULT_CANCELED, GameHelperApi.getSignInError().getActivityResultCode());
			assertEquals(GoogleApiClient.SIGN_IN_REQUIRED, GameHelperApi.getSignInError().getServiceErrorCode());
			assertFalse(GameHelperApi.isSignedIn());

			account();
			GameHelperApi.beginUserInitiatedSignIn();
			// With the account present the sign-in completes without idling the looper.
			assertTrue(logged("onSignInSucceeded"));
			assertTrue(GameHelperApi.isSignedIn());
			assertFalse(GameHelperApi.hasSignInError());
			GameHelperApi.onShowAchievementsRequested();
			GameHelperApi.onShowLeaderboardsRequested();
			idle();
			// forResult takes the newest start first, so the later leaderboards request is checked
			// before the achievements one.
			forResult(d, Games.ACTION_SHOW_ALL_LEADERBOARDS, 5001);
			forResult(d, Games.ACTION_SHOW_ACHIEVEMENTS, 5001);
			GameHelperApi.signOut();
			assertFalse(GameHelperApi.isSignedIn());
		}
	}

	@Test
	public void onlyStrictlyRisingScoresReachEachBoard() {
		try (Device d = device(true, true)) {
			GameHelperApi.beginUserInitiatedSignIn();
			assertEquals(Long.valueOf(500), sent(() -> GameHelperApi.submitLeaderboardDefault(500)));
			assertNull(sent(() -> GameHelperApi.submitLeaderboardDefault(500)));
			assertEquals(Long.valueOf(300), sent(() -> GameHelperApi.submitLeaderboard1(300)));
			assertEquals(Long.valueOf(200), sent(() -> GameHelperApi.submitLeaderboard2ByInt(200)));
			assertEquals(Long.valueOf(100), sent(() -> GameHelperApi.submitLeaderboard3(100)));
			assertNull(sent(() -> GameHelperApi.submitLeaderboard1ByInt(300)));
			assertNull(sent(() -> GameHelperApi.submitLeaderboard2(150)));
			assertEquals(Long.valueOf(101), sent(() -> GameHelperApi.submitLeaderboard3ByInt(101)));
			assertNull(sent(() -> GameHelperApi.submitLeaderboardDefault(400)));
		}
	}

	@Test
	public void jniUtilReachesTheHelperAndTheSdk() {
		try (Device d = device(true, true)) {
			// Before a JNIUtil is constructed these calls start nothing.
			JNIUtil.callViewInMarket();
			JNIUtil.callShare();
			assertNull(shadowOf(d.activity).getNextStartedActivity());

			new JNIUtil(d.activity);
			JNIUtil.callSignin();
			assertTrue(GameHelperApi.isSignedIn());
			JNIUtil.callRank();
			idle();
			forResult(d, Games.ACTION_SHOW_LEADERBOARD, 5001);
			assertEquals(Long.valueOf(7), sent(() -> JNIUtil.callSubmitRankInfo("any", 7)));
			int shown = LoopFullAd.shownCount;
			// The call returns -1 and still shows one interstitial.
			assertEquals(-1, JNIUtil.callShowInterstitial("p"));
			assertEquals(shown + 1, LoopFullAd.shownCount);
			JNIUtil.callToMore();
			assertEquals(MARKET + "search?q=" + PKG, started(d));
			JNIUtil.callViewInMarket();
			assertEquals(MARKET + "details?id=" + PKG, started(d));
			JNIUtil.callShare();
			assertEquals(Intent.ACTION_CHOOSER + " null", started(d));
			JNIUtil.callSignOut();
			assertFalse(GameHelperApi.isSignedIn());
			// Back is reported as handled and opens the exit dialog.
			assertTrue(JNIUtil.callOnBackPressed());
			idle();
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		}
	}

	@Test
	public void activityStartsTheDeclaredServiceOnce() {
		try (Device d = device(false, false)) {
			Intent service = shadowOf(app).getNextStartedService();
			assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
			assertNotNull(app.getPackageManager().resolveService(service, 0));
		}
		has_start = true;
		try (Device d = device(false, false)) {
			assertNull(shadowOf(app).getNextStartedService());
		}
	}

	@Test
	public void timerPromptsAfterTheStepsDays() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(check(nm, 1, 2 * DAY));
		assertEquals(2, step());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The notification uses the cloud icon and the notification_item layout, and its tap opens
		// MainActivity.
		assertEquals(R.drawable.cloud, n.icon);
		assertEquals(R.layout.notification_item, n.contentView.getLayoutId());
		assertEquals(MainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertFalse(check(nm, 2, 7 * DAY / 2));
		assertEquals(2, step());
		assertTrue(check(nm, 3, 4 * DAY));
		assertEquals(3, step());
		assertFalse(check(nm, -1, 5 * DAY));
		assertEquals(0, step());
	}

	int step() {
		// -9 tells a missing key apart from any step the service writes.
		return prefs.getInt(PROMPT_DAY, -9);
	}

	/** One timer check, the last prompt at the step and ago ms back; true if it notified. */
	boolean check(NotificationManager nm, int day, long ago) throws Exception {
		long now = System.currentTimeMillis();
		prefs.edit().putInt(PROMPT_DAY, day).putLong(PROMPT_TIME, now - ago).commit();
		// Cleared so each check sees only the notifications of its own service start.
		nm.cancelAll();
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
		// Waits at most 200 polls of 10 ms, about 2 s, for a new thread whose name starts with
		// Timer to sit in TIMED_WAITING.
		for (int i = 0; i < 200 && !Thread.getAllStackTraces().keySet().stream().anyMatch(t -> !before.contains(t)
				&& t.getName().startsWith("Timer") && t.getState() == Thread.State.TIMED_WAITING); i++) {
			Thread.sleep(10);
		}
		boolean notified = !shadowOf(nm).getAllNotifications().isEmpty();
		long time = prefs.getLong(PROMPT_TIME, 0);
		// PROMPT_TIME moves to now or later exactly when a prompt was posted or the step was
		// negative.
		assertEquals(notified || day < 0, time >= now);
		return notified;
	}

	@Test
	public void bestScoreRoundTripsThroughTheGamesPrefs() {
		prefs.edit().putInt("best_score", 1234).commit();
		try (Device d = device(false, false)) {
			assertEquals(1234, d.activity.mOutbox.getScore());
			d.activity.mOutbox.setScore(99);
			d.activity.mOutbox.saveLocal(d.activity);
			AccomplishmentsOutbox read = new AccomplishmentsOutbox();
			read.loadLocal(app);
			assertEquals(99, read.getScore());
		}
	}
}
