/*
 * Robolectric tests that run the game's menu and level map end to end. Each test first seeds the
 * "BubbleShoot" SharedPreferences, then opens a Device session with Device.menu() inside
 * try-with-resources, so the game reads those values at start. The test then drives the session
 * through frame, play, tap, back, pause, and run or call, and checks actors, prefs, logs and
 * Utilities.info. Two sessions in a row check that state survives a restart.
 */
package com.dallania.birdbubblelegend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuMapTest {
	/**
	 * One day in seconds, matching now(), which turns milliseconds into the seconds stored in
	 * last_login_time.
	 */
	static final long DAY = 24 * 60 * 60;

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("BubbleShoot", 0);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Throws ClassCastException unless the actor is an Image drawn with a TextureRegionDrawable.
	 */
	static Object region(Actor image) {
		return ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion();
	}

	@SuppressWarnings("unchecked")
	static <T extends Actor> T image(Group group, Object region) {
		for (Actor a : group.getChildren()) {
			if (a instanceof Image && region(a) == region) {
				return (T) a;
			}
		}
		return null;
	}

	/**
	 * Rebuilds a number drawn as Image glyphs by comparing each child's drawable, by identity,
	 * with every map value and appending the matching keys. For example, children drawn with the
	 * "4", "2" and "0" drawables give "420". A child matching no key adds nothing.
	 */
	static String text(Actor font, Map<String, TextureRegionDrawable> glyphs) {
		String s = "";
		for (Actor a : ((Group) font).getChildren()) {
			for (Map.Entry<String, TextureRegionDrawable> e : glyphs.entrySet()) {
				s += e.getValue() == ((Image) a).getDrawable() ? e.getKey() : "";
			}
		}
		return s;
	}

	/**
	 * LogUtil writes under the "SDK" tag, so this finds its messages among the Robolectric logs.
	 */
	static boolean logged(String msg) {
		return ShadowLog.getLogsForTag("SDK").stream().anyMatch(l -> l.msg.equals(msg));
	}

	@Test
	public void menuButtons() {
		// A login time of now keeps the daily reward from showing. Sound and music off make both
		// check buttons start on their index 1 region.
		prefs().edit().putLong("last_login_time", now()).putBoolean("sound_on", false).putBoolean("music_on", false).commit();
		try (Device d = Device.menu()) {
			Group root = ((MenuScreen) d.screen()).mStage.getRoot();
			BubbleButton title = Device.find(root, BubbleButton.class);
			MyImageButton rank = image(root, Assets.rank[0]), rate = image(root, Assets.rate[0]);
			CheckButton sound = image(root, Assets.sound[1]), music = image(root, Assets.music[1]);
			assertFalse(sound.isActivited || music.isActivited);
			// Right after the first frame the buttons have scale 0. After 60 steps of 0.02 s (1.2
			// s) they must reach 1, while the title pulses between about 0.94 and 1.06. The bounds
			// allow 1e-4 of slack.
			d.frame();
			assertEquals(0, rank.getScaleX(), 0);
			assertEquals(0, music.getScaleX(), 0);
			float min = 1, max = 1;
			for (int i = 0; i < 60; i++) {
				d.play(0.02f);
				min = Math.min(min, title.getScaleX());
				max = Math.max(max, title.getScaleX());
			}
			assertTrue(min + " " + max, min < 0.99f && min >= 0.9399f && max > 1.05f && max <= 1.0601f);
			assertEquals(1, rank.getScaleX(), 1e-6);
			assertEquals(1, music.getScaleX(), 1e-6);

			// A one-element array so the proxy's lambda can count play calls. Each play returns
			// the new count as its id, and every other method returns null.
			int[] plays = { 0 };
			Assets.sound_select = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
					(p, m, a) -> m.getName().equals("play") ? (long) ++plays[0] : null);
			// Turning sound on plays nothing; turning it off plays the select sound once.
			d.tap(sound);
			assertEquals(0, plays[0]);
			assertTrue(sound.isActivited && prefs().getBoolean("sound_on", false));
			assertSame(Assets.sound[0], region(sound));
			d.tap(sound);
			assertEquals(1, plays[0]);
			assertFalse(sound.isActivited || prefs().getBoolean("sound_on", true));

			assertFalse(Assets.music_bgmain.isPlaying());
			d.tap(music);
			assertTrue(Assets.music_bgmain.isPlaying() && prefs().getBoolean("music_on", false));
			assertSame(Assets.music[0], region(music));
			d.tap(music);
			assertFalse(Assets.music_bgmain.isPlaying() || prefs().getBoolean("music_on", true));

			// The test expects a sign-in that logs "signIn:true".
			d.tap(rank);
			assertTrue(logged("signIn:true"));
			d.tap(rate);
			// Rate must start a view intent with the market scheme.
			assertEquals("market", shadowOf(d.activity).getNextStartedActivity().getData().getScheme());
			d.back();
			assertTrue(logged("exit"));
			d.tap(Device.find(root, BeatButton.class));
			assertTrue(d.screen() instanceof MapScreen);
		}
	}

	@Test
	public void dailyRewardOncePerDay() {
		// The last login was a day and a minute ago with a 2-day streak. The start should show the
		// reward popup, raise the streak to 3 and add getRewardGold(3) to the 50 gold.
		prefs().edit().putLong("last_login_time", now() - DAY - 60).putInt("continue_login_days", 2).putInt("x_gold", 50).commit();
		try (Device d = Device.menu()) {
			assertNotNull(Device.find(((MenuScreen) d.screen()).mStage.getRoot(), Group.class));
			assertEquals(50 + Utilities.getRewardGold(3), Utilities.info.x_gold);
			assertEquals(3, prefs().getInt("continue_login_days", 0));
		}
		// A second start in the same day shows no popup and keeps the gold, which proves both the
		// reward and the new login time were stored.
		try (Device d = Device.menu()) {
			assertNull(Device.find(((MenuScreen) d.screen()).mStage.getRoot(), Group.class));
			assertEquals("the reward was saved", 50 + Utilities.getRewardGold(3), Utilities.info.x_gold);
			assertEquals(3, prefs().getInt("continue_login_days", 0));
		}
	}

	@Test
	public void rewardStreakByDays() {
		prefs().edit().putLong("last_login_time", now()).commit();
		try (Device d = Device.menu()) {
			// One day after a 6-day streak gives streak 7 and 300 gold. Two days later the streak
			// resets to 1 with 100 gold.
			reward(d, DAY, 6, 7, 300);
			reward(d, 2 * DAY, 4, 1, 100);
		}
	}

	static void reward(Device d, long gap, int days, int streak, int gold) {
		long now = now();
		int before = Utilities.info.x_gold;
		// Writes through the game's Preferences and flushes before calling showDailyReward, so the
		// reward reads the new values. The asserts then read them back through SharedPreferences.
		d.run(() -> {
			Settings.prefs.putLong("last_login_time", now - gap);
			Settings.prefs.putInteger("continue_login_days", days);
			Settings.prefs.flush();
			PopWindow.showDailyReward(now);
		});
		assertEquals(gold, Utilities.info.x_gold - before);
		assertEquals(streak, prefs().getInt("continue_login_days", 0));
		assertEquals(now, prefs().getLong("last_login_time", 0));
	}

	static float centreY(Device d, Actor a) {
		// Stage y of the actor's centre, computed inside the session through d.call.
		return d.call(() -> a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)).y);
	}

	@Test
	public void levelMap() {
		SharedPreferences.Editor e = prefs().edit().putLong("last_login_time", now());
		for (int i = 0; i < 60; i++) {
			e.putBoolean("unlock" + i, true);
		}
		// Levels 0 to 59 are unlocked. Only level 59 has stars, and the scores add up to 120 + 300
		// = 420, the total shown.
		e.putInt("star59", 2).putInt("score0", 120).putInt("score59", 300).commit();
		try (Device d = Device.menu()) {
			d.frame();
			d.tap(Device.find(((MenuScreen) d.screen()).mStage.getRoot(), BeatButton.class));
			d.frame();
			MapScreen map = (MapScreen) d.screen();
			Group root = map.stage.getRoot();
			assertEquals("420", text(root.getChildren().peek(), Assets.totalHash));
			Group view = Device.find(root, ScrollLevelView.class);
			// 150 level cells. Index 59 (label "60") is the highest unlocked; index 60 is locked
			// and holds only its panel.
			assertEquals(150, view.getChildren().size);
			Group top = (Group) view.getChildren().get(59), locked = (Group) view.getChildren().get(60);
			assertSame(Assets.panel[0], region(top.getChildren().get(0)));
			assertEquals("60", text(top.getChildren().get(1), Assets.levelHash));
			assertSame(Assets.levelstar[2], region(top.getChildren().get(2)));
			assertSame(Assets.levelstar[0], region(((Group) view.getChildren().get(0)).getChildren().get(2)));
			assertSame(Assets.panel[1], region(locked.getChildren().get(0)));
			assertEquals(1, locked.getChildren().size);
			// The map opens scrolled so the highest unlocked level sits near y 435, within 60.
			assertEquals(435, centreY(d, top), 60);

			// Tapping a locked panel must not open the level window.
			d.tap(locked.getChildren().get(0));
			assertNull(root.findActor("level_window"));
			d.tap(top);
			Group window = (Group) root.findActor("level_window");
			assertNotNull(window);
			Group box = (Group) window.getChildren().get(1);
			assertEquals("60", text(box.getChildren().get(1), Assets.addscoreHash));
			int earned = 0, empty = 0;
			for (Actor a : box.getChildren()) {
				earned += a instanceof Image && region(a) == Assets.dialog_star[0] ? 1 : 0;
				empty += a instanceof Image && region(a) == Assets.dialog_star[1] ? 1 : 0;
			}
			assertEquals(2, earned);
			assertEquals(1, empty);
			// Lets half a second of animation pass before tapping the close button.
			d.play(0.5f);
			d.tap(Device.find(window, MyImageButton.class));
			assertNull(root.findActor("level_window"));

			d.tap(map.btn_mapback);
			assertTrue(d.screen() instanceof MenuScreen);
			// MapScreen(100) must scroll to cell 100 instead of the highest unlocked one.
			d.run(() -> BirdBubble.mGame.setScreen(new MapScreen(100)));
			d.frame();
			view = Device.find(((MapScreen) d.screen()).stage.getRoot(), ScrollLevelView.class);
			assertEquals(435, centreY(d, view.getChildren().get(100)), 60);
			d.back();
			assertTrue(d.screen() instanceof MenuScreen);

			d.run(() -> BirdBubble.mGame.setScreen(new MapScreen()));
			d.frame();
			root = ((MapScreen) d.screen()).stage.getRoot();
			d.tap(Device.find(root, ScrollLevelView.class).getChildren().get(59));
			d.play(0.5f);
			window = (Group) root.findActor("level_window");
			// The window box's last child starts the level. current_level is the zero-based cell
			// index, 59.
			d.tap(((Group) window.getChildren().get(1)).getChildren().peek());
			assertEquals(59, ((GameScreen) d.screen()).gameState.current_level);
		}
	}

	@Test
	public void progressSavedOnPauseAndLoadedOnStart() {
		// These values must be in Utilities.info once the menu starts.
		prefs().edit().putLong("last_login_time", now()).putInt("x_gold", 500).putInt("score3", 900).putInt("star3", 2)
				.putBoolean("unlock3", true).commit();
		try (Device d = Device.menu()) {
			GameInfo info = Utilities.info;
			assertEquals(500, info.x_gold);
			assertEquals(900, info.levs[3].score);
			assertEquals(2, info.levs[3].starNum);
			assertTrue(info.levs[3].unlock);
			assertFalse(info.levs[4].unlock);
			d.run(() -> {
				info.x_gold = 77;
				info.x_bombNum = 1;
				info.x_steelNum = 2;
				info.x_bombUnlock = 1;
				info.x_steelUnlock = 1;
				info.levs[4].score = 40;
				info.levs[4].starNum = 3;
				info.levs[4].unlock = true;
			});
			// In-memory changes are not yet written; d.pause() saves them, and the next session
			// loads them.
			assertEquals(500, prefs().getInt("x_gold", 0));
			d.pause();
		}
		try (Device d = Device.menu()) {
			GameInfo info = Utilities.info;
			assertEquals(77, info.x_gold);
			assertEquals(1, info.x_bombNum);
			assertEquals(2, info.x_steelNum);
			assertEquals(1, info.x_bombUnlock);
			assertEquals(1, info.x_steelUnlock);
			assertEquals(900, info.levs[3].score);
			assertEquals(40, info.levs[4].score);
			assertEquals(3, info.levs[4].starNum);
			assertTrue(info.levs[4].unlock);
		}
	}

	@Test
	public void levelLocksScoresAndStars() {
		// With false the result is 0 stars whatever the score. With true and arguments 10 and 0,
		// 119 gives 1, 120 gives 2 and 200 gives 3.
		assertEquals(0, Utilities.ScoreToStars(10, 0, 1000, false));
		assertEquals(1, Utilities.ScoreToStars(10, 0, 119, true));
		assertEquals(2, Utilities.ScoreToStars(10, 0, 120, true));
		assertEquals(3, Utilities.ScoreToStars(10, 0, 200, true));
		GameInfo info = new GameInfo();
		// On a fresh GameInfo, updateLevs(3) unlocks only index 4, not 3 or 5. updateLevs(149)
		// reaches the last index.
		info.updateLevs(3);
		assertTrue(info.levs[4].unlock);
		assertFalse(info.levs[3].unlock || info.levs[5].unlock);
		info.updateLevs(149);
		info.saveScore(10, 2, 250, true);
		// A lower later score keeps the earlier 250 and its 3 stars.
		info.saveScore(10, 2, 130, true);
		assertEquals(250, info.levs[2].score);
		assertEquals(3, info.levs[2].starNum);
	}
}
