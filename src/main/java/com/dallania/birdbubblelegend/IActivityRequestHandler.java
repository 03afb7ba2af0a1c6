package com.dallania.birdbubblelegend;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * What the game asks of its Android host: ads, pause and resume reports, exit, rating, sign-in and
 * the leaderboard. MainActivity implements it.
 */
public interface IActivityRequestHandler {
	void showAds();

	void gamePause(int flag, int score);

	void exit();

	void gameResume();

	void rate();

	void signIn(boolean flag);

	boolean isSignIn();

	void playVideoAd(GameScreen.GameState state, Actor actor);

	boolean isVideoAvaiable();

	void setGame(Game game);

	void setLoginTime(long time);

	long getLoginTime();

	void submitScore(int score);
}
