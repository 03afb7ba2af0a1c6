package com.dallania.birdbubblelegend;

/**
 * Odds of the shot pool. A table holds one cumulative percentage a pool slot, ending at 100: the
 * base colours first, sharing what the tier's specials leave, then each special with a small share.
 */
public class RateInfo {
	static final float SPECIAL_SHARE = 5f;
	static final int[][] SPECIALS = { Settings.shootSpeBall1, Settings.shootSpeBall2, Settings.shootSpeBall3,
			Settings.shootSpeBall4, Settings.shootSpeBall5, Settings.shootSpeBall6 };

	/** Empty where no table fits: a tier outside 1..6, or not 1 to 5 base colours in the pool. */
	public float[] getShootRate(int tier, int poolSize) {
		if (tier < 1 || tier > SPECIALS.length) {
			return new float[0];
		}
		int specials = SPECIALS[tier - 1].length;
		int base = poolSize - specials;
		if (base < 1 || base > 5) {
			return new float[0];
		}
		float baseShare = (100 - SPECIAL_SHARE * specials) / base;
		float[] rate = new float[poolSize];
		float sum = 0;
		for (int i = 0; i < poolSize; i++) {
			sum += i < base ? baseShare : SPECIAL_SHARE;
			rate[i] = sum;
		}
		rate[poolSize - 1] = 100;
		return rate;
	}
}
