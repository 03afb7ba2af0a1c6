/*
 * Holds gold, prop counts, prop unlock flags and each level's stars, best score and lock in
 * memory, reading them from Settings.prefs in load and writing them in save; saveScore and
 * updateLevs change only memory, so save must run afterwards for them to persist.
 */
package com.dallania.birdbubblelegend;

/**
 * The saved progress: gold, props, their unlock flags and each level's stars, best score and lock.
 * Kept in Settings.prefs.
 */
public class GameInfo {
	public static final int LEVEL_COUNT = 150;

	public int x_gold = 0;
	public int x_bombNum = 0;
	public int x_steelNum = 0;
	public int x_bombUnlock = 0;
	public int x_steelUnlock = 0;
	public Lev[] levs = new Lev[LEVEL_COUNT];

	public static class Lev {
		public int starNum = 0;
		public int score = 0;
		public boolean unlock = false;
	}

	public GameInfo() {
		for (int i = 0; i < LEVEL_COUNT; i++) {
			levs[i] = new Lev();
		}
		// Level 1 starts open; a saved unlock0 value overrides it in load.
		levs[0].unlock = true;
	}

	/** Sum of every level's best score. */
	public int getTotalScore() {
		int total = 0;
		for (Lev lev : levs) {
			total += lev.score;
		}
		return total;
	}

	/** Keeps the best score and the most stars the level has had. */
	public void saveScore(int totalNum, int level, int score, boolean success) {
		Lev lev = levs[level];
		if (score > lev.score) {
			lev.score = score;
		}
		// Stars are worked out from this run's score even when it is not the best, and kept only
		// if more than before.
		int stars = Utilities.ScoreToStars(totalNum, level, score, success);
		if (stars > lev.starNum) {
			lev.starNum = stars;
		}
	}

	/** Unlocks the level after the given one. */
	public void updateLevs(int level) {
		// The last level, index 149, has no next level to open.
		if (level + 1 < LEVEL_COUNT) {
			levs[level + 1].unlock = true;
		}
	}

	public void load() {
		x_gold = Settings.prefs.getInteger("x_gold", x_gold);
		x_bombNum = Settings.prefs.getInteger("x_bombNum", x_bombNum);
		x_steelNum = Settings.prefs.getInteger("x_steelNum", x_steelNum);
		x_bombUnlock = Settings.prefs.getInteger("x_bombUnlock", x_bombUnlock);
		x_steelUnlock = Settings.prefs.getInteger("x_steelUnlock", x_steelUnlock);
		for (int i = 0; i < LEVEL_COUNT; i++) {
			// Keys are numbered by 0-based level, e.g. star0, score0, unlock0 for level 1; a
			// missing key keeps the value already in memory.
			levs[i].starNum = Settings.prefs.getInteger("star" + i, levs[i].starNum);
			levs[i].score = Settings.prefs.getInteger("score" + i, levs[i].score);
			levs[i].unlock = Settings.prefs.getBoolean("unlock" + i, levs[i].unlock);
		}
	}

	public void save() {
		Settings.prefs.putInteger("x_gold", x_gold);
		Settings.prefs.putInteger("x_bombNum", x_bombNum);
		Settings.prefs.putInteger("x_steelNum", x_steelNum);
		Settings.prefs.putInteger("x_bombUnlock", x_bombUnlock);
		Settings.prefs.putInteger("x_steelUnlock", x_steelUnlock);
		for (int i = 0; i < LEVEL_COUNT; i++) {
			Settings.prefs.putInteger("star" + i, levs[i].starNum);
			Settings.prefs.putInteger("score" + i, levs[i].score);
			Settings.prefs.putBoolean("unlock" + i, levs[i].unlock);
		}
	}
}
