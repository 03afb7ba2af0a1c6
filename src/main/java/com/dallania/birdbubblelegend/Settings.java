package com.dallania.birdbubblelegend;

import com.badlogic.gdx.Preferences;

/**
 * Fixed sizes of the 480x800 stage, the board's walls, the level tiers of the shot pool and the
 * saved preferences.
 */
public class Settings {
	public static final int WIDTH = 480;
	public static final int HEIGH = 800;
	public static final float RATE = 1f;
	/** Room kept free at the bottom for the banner. */
	public static final int BOTTOM_MARGIN = 50;
	public static final String atlapath = "data/";
	/** Nine slots of GameScreen.slotWidth fit between the walls. */
	public static final int leftwall = 6;
	public static final int rightwall = 474;

	/** First 1-based level of each of the six tiers. */
	public static final int[] rateLev = { 1, 10, 30, 60, 90, 120 };
	/** Special balls added to the shot pool in each tier. */
	public static final int[] shootSpeBall1 = {};
	public static final int[] shootSpeBall2 = {};
	public static final int[] shootSpeBall3 = { Ball.BOMB };
	public static final int[] shootSpeBall4 = { Ball.BOMB };
	public static final int[] shootSpeBall5 = { Ball.BOMB, Ball.STEEL };
	public static final int[] shootSpeBall6 = { Ball.BOMB, Ball.STEEL };

	/** The "BubbleShoot" file, shared with NotificationService and AccomplishmentsOutbox. */
	public static Preferences prefs;
}
