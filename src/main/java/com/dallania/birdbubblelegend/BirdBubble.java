/*
 * Polls the asset manager each frame after create queues the assets, drawing a loading view once
 * its atlas is in; when loading ends it opens the menu, with the daily reward if a day has passed,
 * and later frames go to the current screen.
 */
package com.dallania.birdbubblelegend;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The game: loads the saved progress and the assets behind a loading view, then opens the menu,
 * with the daily reward when a day has passed since the last one.
 */
public class BirdBubble extends Game {
	public static IActivityRequestHandler myRequestHandler;
	public static Game mGame;
	public static boolean hasLogin = false;

	static final long DAY_SECONDS = 24 * 60 * 60;

	Stage loadingStage;
	boolean loading;

	public BirdBubble(IActivityRequestHandler handler) {
		myRequestHandler = handler;
		mGame = this;
		handler.setGame(this);
	}

	@Override
	public void create() {
		// Must be set before load, which reads these preferences.
		Settings.prefs = Gdx.app.getPreferences("BubbleShoot");
		Utilities.info = new GameInfo();
		Utilities.info.load();
		Gdx.input.setCatchBackKey(true);
		Assets.load();
		loading = true;
	}

	@Override
	public void render() {
		if (!loading) {
			super.render();
			return;
		}
		if (Assets.assetManager.update()) {
			loading = false;
			Assets.getMenu();
			Assets.getBackground();
			Assets.getMusic();
			Assets.getFont();
			MenuScreen menu = new MenuScreen();
			setScreen(menu);
			long now = System.currentTimeMillis() / 1000;
			// A missing last_login_time reads as 0, so a first run always gets the reward;
			// otherwise 86400 seconds must have passed.
			if (now - Settings.prefs.getLong("last_login_time", 0) >= DAY_SECONDS) {
				menu.mStage.addActor(PopWindow.showDailyReward(now));
				Utilities.saveGameinfo();
			}
			if (loadingStage != null) {
				loadingStage.dispose();
			}
			return;
		}
		// Built once, on the first frame the loading atlas is ready, which can come well before
		// the whole load ends.
		if (loadingStage == null && Assets.assetManager.isLoaded(Settings.atlapath + "loading.pack", TextureAtlas.class)) {
			Assets.getMenu();
			loadingStage = new Stage(Settings.WIDTH, Settings.HEIGH, false);
			loadingStage.addActor(new Image(Assets.menu_bg));
			Image word = new Image(Assets.word_loading);
			Utilities.setScreenCenter(word);
			loadingStage.addActor(word);
		}
		if (loadingStage != null) {
			loadingStage.draw();
		}
	}
}
