/*
 * Keeps one best score in memory and persists it in the Android shared preferences file
 * BubbleShoot under the key best_score. loadLocal restores it, defaulting to 0, which isEmpty
 * treats as having no score, and saveLocal writes it synchronously with commit.
 */
package com.dallania.birdbubblelegend;

import android.content.Context;
import android.content.SharedPreferences;

public class AccomplishmentsOutbox {
	
	
	int best_score = 0;
    AccomplishmentsOutbox() 
    {
    }
    public int getScore()
    {
    	return best_score;
    }
	boolean isEmpty() {
		return best_score == 0;
	}

	public void saveLocal(Context ctx) {
		SharedPreferences.Editor e = ctx.getSharedPreferences("BubbleShoot", 0).edit();
		e.putInt("best_score", best_score);
		e.commit();
	}

	public void loadLocal(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("BubbleShoot", 0);
		best_score = prefs.getInt("best_score", 0);
	}
	public void setScore(int score)
	{
		best_score = score;
	}


}
