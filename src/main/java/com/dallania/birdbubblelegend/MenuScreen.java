/*
 * Builds the main menu: a bobbing title, a play button that opens the level map, leaderboard and
 * rate buttons, and sound and music toggles. show() creates a new stage, refreshes the sign-in
 * state, starts the menu music and sends input to the stage. hide() disposes the stage, so show()
 * must run again before render. pause() saves game progress, so it is kept if the app is
 * backgrounded from the menu.
 */
package com.dallania.birdbubblelegend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MenuScreen implements Screen {

	MyStage mStage;

	@Override
	public void dispose() {
		mStage.dispose();
	}

	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void pause() {
		Utilities.saveGameinfo();
	}

	@Override
	public void render(float delta) {
		Utilities.MEM_LOG();
		mStage.act();
		mStage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
		// Notifies the host activity each time the menu is shown.
		BirdBubble.myRequestHandler.showAds();
		mStage = new MyStage(Settings.WIDTH, Settings.HEIGH, false);
		Image bg = new Image(Assets.menu_bg);
		mStage.addActor(bg);
		BubbleButton title = new BubbleButton(Assets.title);
		title.setFirstPosition((Settings.WIDTH - title.getWidth()) / 2,
				465 * Settings.RATE);
		title.setBubbleLike(true);
		title.setRatio(0.003f);
		BeatButton btn_play = new BeatButton(Assets.play, new Action() {
			@Override
			public boolean act(float delta) {
				// The map opens without a level argument, so its scroll view gets INVALID.
				BirdBubble.mGame.setScreen(new MapScreen());
				return true;
			}
		});
		btn_play.setPosition((Settings.WIDTH - btn_play.getWidth()) / 2,
				(240) * Settings.RATE);
		MyImageButton btn_rank = new MyImageButton(Assets.rank);
		btn_rank.setPosition(137 * Settings.RATE, 110 * Settings.RATE);
		btn_rank.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				Utilities.showLeaderBoard();
				return true;
			}
		});
		MyImageButton btn_rate = new MyImageButton(Assets.rate);
		btn_rate.setPosition(btn_rank.getRight() + 10, btn_rank.getY());
		btn_rate.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				BirdBubble.myRequestHandler.rate();
				return true;
			}
		});
		// Refreshes the shared login flag from the platform every time the menu is shown.
		BirdBubble.hasLogin = BirdBubble.myRequestHandler.isSignIn();

		mStage.addActor(title);
		mStage.addActor(btn_play);
		mStage.addActor(btn_rate);
		mStage.addActor(btn_rank);
		CheckButton btn_sound = new CheckButton(Assets.sound);
		Utilities.initSoundBtn(btn_sound);
		btn_sound.setPosition(btn_rate.getRight() + 10, btn_rank.getY());
		CheckButton btn_music = new CheckButton(Assets.music);
		Utilities.initMusicBtn(btn_music);
		btn_music.setPosition(btn_sound.getRight() + 10, btn_sound.getY());
		mStage.addActor(btn_sound);
		mStage.addActor(btn_music);
		mStage.setMyKeyAction(new MyStage.MyKeyAction() {
			@Override
			public void keyDownAction(int keycode) {
				if (keycode == Keys.BACK) {
					// BACK on the menu asks the host activity to run its exit flow instead of
					// leaving at once.
					BirdBubble.myRequestHandler.exit();
				}
			}
		});
		// The origins are centred before the scale actions are added, so the buttons grow from
		// their middle rather than from the lower-left corner.
		Utilities.setCenterOrigin(btn_rank);
		Utilities.setCenterOrigin(btn_rate);
		Utilities.setCenterOrigin(btn_sound);
		Utilities.setCenterOrigin(btn_music);
		btn_rank.addAction(Utilities.getScaleUpAction());
		btn_rate.addAction(Utilities.getScaleUpAction());
		btn_sound.addAction(Utilities.getScaleUpAction());
		btn_music.addAction(Utilities.getScaleUpAction());

		// The stage must receive input so the buttons and the BACK key handler work.
		Gdx.input.setInputProcessor(mStage);
		Utilities.playBgMusic(Assets.music_bgmain);
	}

}
