package com.dallania.birdbubblelegend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shared helpers: the saved game info, sound and music switches, actor placement, and the rules for
 * daily gold and stars.
 */
public class Utilities {
	public static GameInfo info = new GameInfo();

	/** Gold for login days 1 to 5 in a row. */
	static final int[] REWARD_GOLD = { 100, 150, 200, 250, 300 };

	public static void saveGameinfo() {
		info.save();
		Settings.prefs.flush();
	}

	public static void MEM_LOG() {
		Gdx.app.debug("MEM", "java heap " + Gdx.app.getJavaHeap() / 1024 + " KB");
	}

	public static void showLeaderBoard() {
		BirdBubble.myRequestHandler.signIn(true);
	}

	public static void initSoundBtn(CheckButton button) {
		initSwitch(button, "sound_on");
	}

	public static void initMusicBtn(CheckButton button) {
		initSwitch(button, "music_on");
	}

	/** Shows the saved switch, and a tap turns it over and saves it; the music follows its switch. */
	static void initSwitch(final CheckButton button, final String key) {
		button.setCheck(Settings.prefs.getBoolean(key, true));
		button.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				button.setCheck(!button.isActivited);
				Settings.prefs.putBoolean(key, button.isActivited);
				Settings.prefs.flush();
				if (key.equals("music_on")) {
					if (button.isActivited) {
						playBgMusic(Assets.music_bgmain);
					} else {
						stopMusic(Assets.music_bgmain);
					}
				}
				return true;
			}
		});
	}

	public static void setCenterOrigin(Actor actor) {
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
	}

	public static void setScreenCenter(Actor actor) {
		actor.setPosition((Settings.WIDTH - actor.getWidth()) / 2, (Settings.HEIGH - actor.getHeight()) / 2);
	}

	/** Grows the actor from nothing to full size in 0.3 s. */
	public static Action getScaleUpAction() {
		return Actions.sequence(Actions.scaleTo(0, 0), Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut));
	}

	public static void playSound(Sound sound) {
		if (Settings.prefs.getBoolean("sound_on", true)) {
			sound.play();
		}
	}

	public static void playBgMusic(Music music) {
		if (Settings.prefs.getBoolean("music_on", true) && !music.isPlaying()) {
			music.setLooping(true);
			music.play();
		}
	}

	public static void stopMusic(Music music) {
		if (music.isPlaying()) {
			music.stop();
		}
	}

	public static void shuffle(ArrayList<Integer> list) {
		Collections.shuffle(list);
	}

	public static int getRewardGold(int day) {
		return REWARD_GOLD[day - 1];
	}

	public static int getBirdCount(int level) {
		return GameScreen.Level.get(level).birdCount();
	}

	/**
	 * No star without a success. Otherwise 3 stars from twice the layout's bubble count times 10
	 * points, 2 from 1.2 times, else 1.
	 */
	public static int ScoreToStars(int totalBalls, int level, int score, boolean success) {
		if (!success) {
			return 0;
		}
		if (score >= totalBalls * 20) {
			return 3;
		}
		if (score >= totalBalls * 12) {
			return 2;
		}
		return 1;
	}

	public static void submitScore() {
		BirdBubble.myRequestHandler.submitScore(info.getTotalScore());
	}
}
