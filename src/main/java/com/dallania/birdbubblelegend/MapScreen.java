/*
 * Shows the level-selection map: a background, a vertical ScrollPane over a ScrollLevelView built
 * for mLevel, a title image, a back button and the player's total score. show() builds a new stage
 * each time, and hide() disposes it, so each visit to the map starts from a fresh stage. Both the
 * on-screen back button and the device BACK key switch to a new MenuScreen.
 */
package com.dallania.birdbubblelegend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class MapScreen implements Screen {

	/**
	 * Passed to ScrollLevelView when no particular level was requested; the no-argument
	 * constructor uses it.
	 */
	static final int INVALID = -1;
	int mLevel = INVALID;
	MapScreen mMapScreen;

	public MapScreen() {
		this(INVALID);
	}

	public MapScreen(int level) {
		mLevel = level;
		mMapScreen = this;
	}

	@Override
	public void render(float delta) {
		Utilities.MEM_LOG();
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		BirdBubble.myRequestHandler.gameResume();
		stage = new MyStage(Settings.WIDTH, Settings.HEIGH, false);
		group = new Group();
		stage.addActor(group);
		Image bg = new Image(Assets.menu_bg);
		group.addActor(bg);

		ScrollLevelView scrollLevel = new ScrollLevelView(this, mLevel);

		// Scroll offset that places the current level near the middle of the viewport; for
		// example, currentY 1500 with HEIGH 800 gives 1500 - 400 + 400 = 1500.
		final float mapHeigh = scrollLevel.currentY - Settings.HEIGH / 2 + 400;

		ScrollPane pane = new ScrollPane(scrollLevel);
		pane.setOverscroll(false, false);
		pane.setScrollbarsOnTop(true);
		pane.setSize(Settings.WIDTH, Settings.HEIGH - Settings.BOTTOM_MARGIN
				- 180);
		// Lays out the pane first so it knows its content height; otherwise setScrollY would be
		// clamped against an unmeasured maximum.
		pane.validate();
		pane.setScrollY(mapHeigh);
		// Moves the visible scroll straight to the target instead of animating from the top.
		pane.updateVisualScroll();
		pane.setPosition(0, Settings.BOTTOM_MARGIN + 100);
		group.addActor(pane);
		Image word_select = new Image(Assets.word_select);
		word_select.setPosition((Settings.WIDTH - word_select.getWidth()) / 2,
				730);
		stage.addActor(word_select);

		btn_mapback = new MyImageButton(Assets.btn_back);
		btn_mapback.setPosition(10, 75 * Settings.RATE);
		btn_mapback.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				BirdBubble.mGame.setScreen(new MenuScreen());
				return true;
			}
		});
		stage.addActor(btn_mapback);
		Image word_total = new Image(Assets.word_total);
		word_total.setPosition(100, btn_mapback.getY() + 30);
		stage.addActor(word_total);
		ImageFont total = new ImageFont(Assets.totalHash, 0.8f);
		total.setText("" + Utilities.info.getTotalScore());
		total.setPosition(word_total.getRight() - 5, word_total.getY());
		stage.addActor(total);
		stage.setMyKeyAction(new MyStage.MyKeyAction() {
			@Override
			public void keyDownAction(int keycode) {
				if (keycode == Keys.BACK) {
					BirdBubble.mGame.setScreen(new MenuScreen());
				}
			}
		});
		// Without this the stage receives no touches or key presses, including the BACK handler
		// above.
		Gdx.input.setInputProcessor(stage);
	}

	Group group;
	MyStage stage;
	MyImageButton btn_mapback;

	@Override
	public void hide() {
		// The stage is freed as soon as another screen replaces this one.
		dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

}
