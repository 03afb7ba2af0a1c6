/*
 * Builds scene2d popup windows for the bubble game. Each show method stacks a full-screen dimming
 * image, a centered background image, and child images, digit fonts and buttons placed by offsets
 * from that background's position. It then either returns the group for the caller to add or adds
 * it to a supplied parent. Buttons get an Action through setAction, and windows close through
 * Actions.removeActor or Group.remove. Several dialogs read or write shared state in
 * Utilities.info, Settings.prefs and a GameState, and report pause, resume, success and failure to
 * BirdBubble.myRequestHandler. Two entry animations overshoot to scale 1.2 and settle at 1.
 */
package com.dallania.birdbubblelegend;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PopWindow {
	
	/**
	 * Absolute scaleTo to 1.2 over 0.2 s, then a relative -0.2 over 0.1 s, so the window always
	 * ends at scale 1 whatever start scale the caller set (0.2 in showLevelWindow and
	 * showSuccessWindow); the start scale only shapes the first leg.
	 */
	public static Action getWindowShowAction() {
		return Actions.sequence(
				Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sineIn),
				Actions.scaleBy(-0.2f, -0.2f, 0.1f,Interpolation.sineOut));
	}
	
	/**
	 * Does nothing unless level is 0; otherwise it adds the window straight into container instead
	 * of returning it, and the OK button removes the whole window group.
	 */
	public static void showTarget(final Group container, final int level) {
		if(level!=0){
			return;
		}
		Group window = new Group();
		window.addActor(new Image(Assets.zhezhao));
		Image dialog_bg = new Image(Assets.assets_temp);
		Utilities.setScreenCenter(dialog_bg);
		window.addActor(dialog_bg);
		Image word_target = new Image(Assets.assets_temp);
		// Offsets are relative to dialog_bg, so setScreenCenter must run before any child is
		// positioned or every child would be placed against (0,0).
		word_target.setPosition(dialog_bg.getX()+30,dialog_bg.getY()+80);
		window.addActor(word_target);

		MyImageButton btn_ok = new MyImageButton(Assets.assets_temp);
		// Centers the button horizontally in the background: x = bgX + (bgW - btnW)/2, e.g. a
		// 400-wide background and 100-wide button put it 150 px in from the background's left
		// edge.
		btn_ok.setPosition(dialog_bg.getX()+(dialog_bg.getWidth()-btn_ok.getWidth())/2, dialog_bg.getY()+30);
		// removeActor binds this window as its target at creation, so the button's action detaches
		// only this popup, not its parent.
		btn_ok.setAction(Actions.removeActor(window));
		window.addActor(btn_ok);
		container.addActor(window);
		
		
	}
	/**
	 * Returned unattached; the success window's next button adds it into its own container once
	 * the last level is passed.
	 */
	public static Group showAllOver() {
		Group window = new Group();
		window.addActor(new Image(Assets.zhezhao));
		Image dialog_bg = new Image(Assets.dialog_bg);
		Utilities.setScreenCenter(dialog_bg);
		window.addActor(dialog_bg);
		
		Image word_allover = new Image(Assets.word_allover);
		word_allover.setPosition(dialog_bg.getX()+30,dialog_bg.getY()+130);
		window.addActor(word_allover);
		
		MyImageButton btn_close = new MyImageButton(Assets.btn_close);
		btn_close.setPosition(dialog_bg.getX()+370, dialog_bg.getY()+270);
		btn_close.setAction(Actions.removeActor(window));
		window.addActor(btn_close);
		return window;
		
		
	}
	/**
	 * Used by the buy dialog when gold is short; it is added inside that dialog's window, so its
	 * OK button removes only this inner popup and leaves the buy dialog open.
	 */
	public static Group showNoGold() {
		Group window = new Group();
		window.addActor(new Image(Assets.zhezhao));
		Image dialog_bg = new Image(Assets.assets_temp);
		Utilities.setScreenCenter(dialog_bg);
		window.addActor(dialog_bg);
		
		Image word_nogold = new Image(Assets.assets_temp);
		word_nogold.setPosition(dialog_bg.getX()+30,dialog_bg.getY()+90);
		window.addActor(word_nogold);
		
		
		
		MyImageButton btn_ok = new MyImageButton(Assets.assets_temp);
		btn_ok.setPosition(dialog_bg.getX()+(dialog_bg.getWidth()-btn_ok.getWidth())/2, dialog_bg.getY()+30);
		btn_ok.setAction(Actions.removeActor(window));
		window.addActor(btn_ok);
		return window;
		
		
	}
	/**
	 * The sound plays when the group is built, not when it is shown; the window has no button and
	 * disappears on its own through the light's action.
	 */
	public static Group showUlockProp(int type) {
		Utilities.playSound(Assets.sound_booster_unlocked);

		Group window = new Group();
		window.addActor(new Image(Assets.zhezhao));
		Image dialog_bg = new Image(Assets.assets_temp);
		Utilities.setScreenCenter(dialog_bg);
		window.addActor(dialog_bg);
		
		Image word = new Image(Assets.assets_temp);
		word.setPosition((Settings.WIDTH-word.getWidth())/2, 440);
		window.addActor(word);
		
		Image light = new Image(Assets.assets_temp);
		Utilities.setScreenCenter(light);
		// Removal is chained after a 360-degree turn lasting 4 s, so the popup lives exactly as
		// long as the light keeps acting on the stage.
		light.addAction(Actions.sequence(Actions.rotateBy(360, 4),Actions.removeActor(window)));
		// Setting the origin after queuing the action still works because the rotation only starts
		// on the next act; it fixes the pivot of the spin.
		light.setOrigin(117, 118);
		window.addActor(light);
		
		// The ball map is keyed by the type's decimal string, e.g. type 61 looks up "61".
		Image prop = new Image(Assets.ball.get(""+type));
		Utilities.setScreenCenter(prop);
		window.addActor(prop);
		
		
		return window;
		
		
	}
	/**
	 * Prices are fixed per type: index 0 (200) for BOMB, index 1 (300) for STEEL; any other type
	 * shows no prop, price or caption, and its buy button always falls through to the no-gold
	 * popup.
	 */
	public static Group showBuyPropDialog(final int type) {
		final int[] prop_cost = {200,300};
		final Group window = new Group();
		window.addActor(new Image(Assets.zhezhao));
		Image dialog_bg = new Image(Assets.assets_temp);
		Utilities.setScreenCenter(dialog_bg);
		
		window.addActor(dialog_bg);
		MyImageButton btn_close = new MyImageButton(Assets.btn_close);
		btn_close.setPosition(dialog_bg.getX()+333, dialog_bg.getY()+190);
		btn_close.setAction(Actions.removeActor(window));
		window.addActor(btn_close);
		
		Image prop_bg = new Image(Assets.assets_temp);
		prop_bg.setPosition(dialog_bg.getX()+22, dialog_bg.getY()+35);
		window.addActor(prop_bg);
		
		Image coin_bar = new Image(Assets.assets_temp);
		coin_bar.setPosition(dialog_bg.getX()+27, dialog_bg.getY()+165);
		window.addActor(coin_bar);
		
		ImageFont coinFont = new ImageFont(Assets.scoreHash, 0.8f);
		coinFont.setPosition(coin_bar.getX()+45, coin_bar.getY()+15);
		// Gold is shown as it stands when the dialog is built; the label is not refreshed by the
		// buy action.
		coinFont.setText(""+Utilities.info.x_gold);
		window.addActor(coinFont);
		
		ImageFont propNum = new ImageFont(Assets.scoreHash, 0.8f);
		propNum.setText("x2");
		propNum.setPosition(prop_bg.getX()+90, prop_bg.getY()+50);
		window.addActor(propNum);
		
		
		// Both branches build the same layout and differ only in the ball key and the price index.
		if(type==Ball.BOMB){//核弹
			Image prop = new Image(Assets.ball.get("61"));
			prop.setPosition(prop_bg.getX()+40, prop_bg.getY()+50);
			
			ImageFont  costFont = new ImageFont(Assets.scoreHash, 0.8f);
			costFont.setText(""+prop_cost[0]);
			costFont.setPosition(prop_bg.getX()+60, prop_bg.getY()+13);
			
			Image word = new Image(Assets.assets_temp);
			word.setPosition(dialog_bg.getX()+145, dialog_bg.getY()+85);

			window.addActor(prop);

			window.addActor(costFont);
			window.addActor(word);
		}else if(type == Ball.STEEL){
			Image prop = new Image(Assets.ball.get("60"));
			prop.setPosition(prop_bg.getX()+40, prop_bg.getY()+50);
			
			ImageFont  costFont = new ImageFont(Assets.scoreHash, 0.8f);
			costFont.setText(""+prop_cost[1]);
			costFont.setPosition(prop_bg.getX()+60, prop_bg.getY()+13);
			
			Image word = new Image(Assets.assets_temp);
			word.setPosition(dialog_bg.getX()+145, dialog_bg.getY()+85);

			window.addActor(prop);

			window.addActor(costFont);
			window.addActor(word);
		}
		
		
		MyImageButton btn_buy = new MyImageButton(Assets.assets_temp);
		btn_buy.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				// Type and affordability are checked against live gold when the action runs; e.g.
				// 250 gold buying BOMB leaves 50, adds 2 bombs and closes the dialog, while 250
				// gold buying STEEL opens the no-gold popup inside this window.
				if(type==Ball.BOMB && Utilities.info.x_gold>=prop_cost[0]){
					Utilities.info.x_gold -= prop_cost[0];
					Utilities.info.x_bombNum +=2;
					window.remove();
				}else if(type==Ball.STEEL && Utilities.info.x_gold>=prop_cost[1]){
					Utilities.info.x_gold -= prop_cost[1];
					Utilities.info.x_steelNum +=2;
					window.remove();
				}else{
					window.addActor(PopWindow.showNoGold());
				}
				
				// Returning true finishes the action at once, so each press runs the purchase
				// logic a single time.
				return true;
			}
			
		});
		
		btn_buy.setPosition(dialog_bg.getX()+188, dialog_bg.getY()+30);
		window.addActor(btn_buy);
		
		return window;
	}
	/**
	 * Computes the login streak from Settings.prefs and credits the gold as soon as the group is
	 * built, so every call grants a reward whether or not it is shown. It then slides the dialog
	 * in, pulses the current day's slot, and slides it out and removes the container after about
	 * 3.2 s.
	 */
	public static Group showDailyReward(long nowTime) {

		Utilities.playSound(Assets.sound_use_prop);
		Group container = new Group();
		container.setSize(Settings.WIDTH, Settings.HEIGH);

		//灰色背景层
		Image zhezhao = new Image(Assets.zhezhao);
		container.addActor(zhezhao);
		
		//以下为图片定位
		Group dialog = new Group();//底部框父控件
		container.addActor(dialog);	
		
		Image bg_reward = new Image(Assets.assets_temp);
		
		dialog.setSize(bg_reward.getWidth(), bg_reward.getHeight());
		Utilities.setScreenCenter(dialog);
		dialog.addActor(bg_reward);
		
		long oldtime = Settings.prefs.getLong("last_login_time",0);
		// Integer division on whole days, so nowTime must use the same unit as the stored time and
		// DAY_SECONDS. For example, 1.5 days elapsed gives 1 and the streak continues; 2 or more
		// resets it to 1. 0 days (same day) and a first launch (stored 0, huge gap) both leave
		// loginDays at 1.
		long days = (nowTime-oldtime)/BirdBubble.DAY_SECONDS;
		int loginDays = 1;
		if(days>=2){
			loginDays = 1;
		}else if(days<2 && days>=1){
			int lastdays = Settings.prefs.getInteger("continue_login_days",0);
			// Guards against a negative stored streak so the next value is at least 1.
			if(lastdays<0){
				lastdays = 0;
			}
			loginDays = lastdays+1;
		}
		// LOGIN_DAY keeps the uncapped streak for saving, while loginDays is capped at 5 to choose
		// the reward and the highlighted slot; e.g. a seventh straight day stores 7 but shows and
		// pays day 5.
		final int LOGIN_DAY = loginDays;
		if(loginDays>=5){
			loginDays = 5;
		}
		
		int rewardGoldCount = Utilities.getRewardGold(loginDays);
		Utilities.info.x_gold += rewardGoldCount;
		Settings.prefs.putLong("last_login_time",nowTime);
		Settings.prefs.putInteger("continue_login_days",LOGIN_DAY);
		// Flushing right away persists the new gold-granting time, so a second call on the same
		// day finds days = 0 and gives day 1's reward.
		Settings.prefs.flush();
		
		final Image light = new Image(Assets.assets_temp);
		// The two sequences run in parallel on the light: one hides it instantly and spins it
		// forever, the other fades it in after 0.7 s over 0.5 s, then waits 1 s and fades it out
		// over 0.5 s.
		light.addAction(Actions.sequence(Actions.alpha(0),Actions.forever(Actions.rotateBy(360, 4))));
		light.addAction(Actions.sequence(Actions.delay(0.7f,Actions.alpha(1, 0.5f)),Actions.delay(1,Actions.alpha(0, 0.5f))));
		light.setOrigin(117, 118);
		// Five slots; because loginDays is always 1 to 5, exactly one slot is marked "current",
		// which findActor relies on below.
		for (int i = 0; i < 5; i++) {
			Group reward = getRewardGroup(loginDays, i);
			if(i==loginDays-1){
				reward.setName("current");
			}
			// Slots sit edge to edge at width*i + 25, which depends on getRewardGroup sizing each
			// group to its background image.
			reward.setPosition(reward.getWidth()*i+25, 50);
			dialog.addActor(reward);	
			if(i==loginDays-1){
				
				
				// A center origin makes the 20% pulse grow around the slot's middle. The pulse
				// grows after 0.7 s over 0.3 s, plays the gain sound, then shrinks back after a
				// further 1.4 s.
				Utilities.setCenterOrigin(reward);
				reward.addAction(Actions.sequence(Actions.delay(0.7f,Actions.scaleBy(0.2f, 0.2f, 0.3f)),new Action(){

					@Override
					public boolean act(float delta) {
						Utilities.playSound(Assets.sound_booster_gain);
						return true;
					}
					
				},Actions.delay(1.4f,Actions.scaleBy(-0.2f, -0.2f, 0.3f))));
				
				// Centers the light on the current slot in the dialog's coordinates, using the
				// slot position just set.
				light.setPosition(reward.getX()+(reward.getWidth()-light.getWidth())/2, reward.getY()+(reward.getHeight()-light.getHeight())/2);
				
			}
		}

		// The light is added after the slots so it draws above them; setZIndex(10) exceeds the
		// child count, so libGDX moves the current slot to the top, above the light.
		dialog.addActor(light);
		dialog.findActor("current").setZIndex(10);
		// dialogY is captured after setScreenCenter and before the dialog is moved to y = HEIGH,
		// so the slide-in can target the centered position.
		final float dialogY = dialog.getY();
		float overDistance = 80;
		dialog.setY(Settings.HEIGH);
		// Trace: falls from HEIGH to dialogY-80 in 0.4 s, rises 80 back to dialogY, waits 2 s and
		// rises 40, then moves by -dialogY-height so its top edge lands at y = 40, and finally the
		// whole container is removed.
		dialog.addAction(Actions.sequence(
				Actions.moveBy(0, dialogY-Settings.HEIGH-overDistance, 0.4f,Interpolation.sine),
				Actions.moveBy(0, overDistance, 0.3f,Interpolation.sine),
				Actions.delay(2,Actions.moveBy(0, overDistance/2, 0.3f,Interpolation.sine)),
				Actions.moveBy(0, -dialogY-dialog.getHeight(), 0.2f,Interpolation.sineIn),
				Actions.removeActor(container)
				));
		
		
		return container;
		
	}

	/**
	 * Builds one reward slot sized to its background image; the slot whose index equals
	 * currentDay-1 also gets a tick image.
	 */
	public static Group getRewardGroup(int currentDay,int dayIndex){
		Group group = new Group();
		Image reward;
		if(dayIndex == currentDay-1){//当天
			reward = new Image(Assets.assets_temp);
		}else{//其他天
			reward = new Image(Assets.assets_temp);
		}
		group.setSize(reward.getWidth(), reward.getHeight());
		group.addActor(reward);
		
		if(dayIndex == currentDay-1){//当天
			Image reward_tick = new Image(Assets.assets_temp);
			// Right-aligns the tick and raises it 15 px above the top edge, so it overhangs the
			// slot's corner.
			reward_tick.setPosition(group.getWidth()-reward_tick.getWidth(), group.getHeight()-reward_tick.getHeight()+15);
			group.addActor(reward_tick);
		}
		
		
		Image rewardGold = new Image(Assets.assets_temp);
		// Centers the gold image horizontally, 10 px above the slot's bottom.
		rewardGold.setPosition((group.getWidth()-rewardGold.getWidth())/2, 10);
		group.addActor(rewardGold);
		
		return group;
	}
	/**
	 * Adds the level-info window straight into root, named "level_window" so it can be found
	 * later. The inner container starts at scale 0.2 and grows through getWindowShowAction.
	 */
	public static void showLevelWindow(final Game game,final Group root,final int level) {
	
		Group windowGroup = new Group();
		windowGroup.setName("level_window");
		Image zhezhao = new Image(Assets.zhezhao);
		windowGroup.addActor(zhezhao);
		
		Group container = new Group();
		
		Image levelWindow = new Image(Assets.dialog_bg);
		container.setSize(levelWindow.getWidth(), levelWindow.getHeight());
		Utilities.setCenterOrigin(container);
		levelWindow.setPosition((Settings.WIDTH-levelWindow.getWidth())/2, (Settings.HEIGH-levelWindow.getHeight())/2);
		
		//关卡数字
		ImageFont levelFont = new ImageFont(Assets.addscoreHash,2,4);
		// Levels are zero-based internally and displayed one-based.
		levelFont.setText(""+(level+1));
		levelFont.setPosition(levelWindow.getX()+235, levelWindow.getY()+347);
		

		//关闭按钮
		MyImageButton btn_close = new MyImageButton(Assets.btn_close);
		btn_close.setPosition(levelWindow.getRight()-btn_close.getWidth()-10, levelWindow.getTop()-btn_close.getHeight()-40);
		btn_close.setAction(Actions.removeActor(windowGroup));
		
		
		container.addActor(levelWindow);
		container.addActor(levelFont);
		container.addActor(btn_close);

		//星级评价
		int starNum = Utilities.info.levs[level].starNum;
		for(int i=0;i<3;i++){
			Image star = new Image(Assets.dialog_star[i<starNum?0:1]);
			star.setPosition(levelWindow.getX()+80+star.getWidth()*i, levelWindow.getY()+225);
			container.addActor(star);
		}
		
		//目标显示
		ImageFont targetfFont = new ImageFont(Assets.addscoreHash,2,2,0.8f);
		targetfFont.setText(""+Utilities.getBirdCount(level));
		targetfFont.setPosition(levelWindow.getX()+190, levelWindow.getY()+135);
		container.addActor(targetfFont);
		
		
		//play button
		MyImageButton btn_play = new MyImageButton(Assets.btn_replay);
		btn_play.setPosition(levelWindow.getX()+(levelWindow.getWidth()-btn_play.getWidth())/2, levelWindow.getY()+30);
		container.addActor(btn_play);
		//事件处理
		btn_play.setAction(new Action(){

			@Override
			public boolean act(float delta) {
				BirdBubble.mGame.setScreen(new GameScreen(level));
				return true;
			}
			
		});
		
		
		
		container.setScale(0.2f);
		container.addAction(getWindowShowAction());
		windowGroup.addActor(container);
		root.addActor(windowGroup);
		
	}
	/**
	 * Pausing happens while the window is built: the handler gets gamePause(1, level+1) and
	 * isGamePause is set. Only the resume button clears the flag; restart and menu call gameResume
	 * and replace the screen instead.
	 */
	public static Group showPauseWindow(final GameScreen.GameState gameState) {
		BirdBubble.myRequestHandler.gamePause(1, gameState.current_level+1);
		gameState.isGamePause = true;
		final Group window = new Group();
		window.setName("pause_window");
		window.setSize(Settings.WIDTH, Settings.HEIGH);
		//透明黑色遮罩
		Image zhezhao = new Image(Assets.zhezhao);
		window.addActor(zhezhao);
		Image bg = new Image(Assets.dialog_bg);
		Utilities.setScreenCenter(bg);
		window.addActor(bg);
		
		//关卡数字
		ImageFont levelFont = new ImageFont(Assets.dialogLevelHash,0.8f);
		levelFont.setText(""+(gameState.current_level+1));
		levelFont.setPosition(bg.getX()+255, bg.getY()+375);
		window.addActor(levelFont);
		
		//暂停字样
		Image pause_word = new Image(Assets.word_pause);
		pause_word.setPosition(bg.getX()+(bg.getWidth()-pause_word.getWidth())/2, bg.getY()+270);
		window.addActor(pause_word);
		
		//进度显示
		Image word_progress = new Image(Assets.word_complete);
		word_progress.setPosition(bg.getX()+120, bg.getY()+245);
		ImageFont progress = new ImageFont(Assets.gamelevelHash, 0.7f);
		progress.setText(""+gameState.progress+"%");
		progress.setPosition(word_progress.getRight()-20, word_progress.getY()+15);

		
		//restart按钮
		MyImageButton restart = new MyImageButton(Assets.btn_replay);
		restart.setPosition(bg.getX()+113, bg.getY()+110);
		restart.setAction(new Action(){

			@Override
			public boolean act(float delta) {
				BirdBubble.myRequestHandler.gameResume();
				BirdBubble.mGame.setScreen(new GameScreen(gameState.current_level));
				return true;
			}
			
		});
		//menu按钮
		MyImageButton menuButton = new MyImageButton(Assets.btn_menu);
		// The gap is multiplied by Settings.RATE, while the restart button's own offsets are not.
		menuButton.setPosition(restart.getRight()+26*Settings.RATE, restart.getY());
		menuButton.setAction(new Action(){

			@Override
			public boolean act(float delta) {
				BirdBubble.myRequestHandler.gameResume();
				BirdBubble.mGame.setScreen(new MapScreen(gameState.current_level));
				return true;
			}
			
		});
		
		//关闭按钮
		MyImageButton resumeButton = new MyImageButton(Assets.btn_resume);
		resumeButton.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				gameState.isGamePause = false;
				BirdBubble.myRequestHandler.gameResume();
				window.remove();
				return true;
			}
		});
		resumeButton.setPosition(bg.getX()+(bg.getWidth()-resumeButton.getWidth())/2, bg.getY()+45);
		
		final CheckButton soundButton = new CheckButton(Assets.sound);
		// Sound and music default to on when the preference has never been written.
		soundButton.setCheck(Settings.prefs.getBoolean("sound_on",true));
		soundButton.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				
				
				// Flips the check state from the button's current state and saves the new value,
				// flushing so it survives a restart.
				soundButton.setCheck(!soundButton.isActivited);
				Settings.prefs.putBoolean("sound_on", soundButton.isActivited);
				Settings.prefs.flush();
				return true;
			}
		});
		soundButton.setPosition(bg.getX()+155, bg.getY()+180);
		
		final CheckButton musicButton = new CheckButton(Assets.music);
		musicButton.setCheck(Settings.prefs.getBoolean("music_on",true));
		musicButton.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				musicButton.setCheck(!musicButton.isActivited);
				Settings.prefs.putBoolean("music_on", musicButton.isActivited);
				// Turning music on starts a looping play only if it is not already playing, so it
				// does not restart mid-track; turning it off pauses and stops it.
				if(musicButton.isActivited){
					if(!Assets.music_bgmain.isPlaying()){
						Assets.music_bgmain.setLooping(true);
						Assets.music_bgmain.play();
					}
				}else{
					if(Assets.music_bgmain.isPlaying()){
						Assets.music_bgmain.pause();
						Assets.music_bgmain.stop();
					}
				}
				Settings.prefs.flush();
				return true;
			}
		});
		musicButton.setPosition(soundButton.getRight()+30*Settings.RATE, soundButton.getY());
		
		
		window.addActor(resumeButton);
		window.addActor(menuButton);
		window.addActor(restart);
		window.addActor(soundButton);
		window.addActor(musicButton);
		return window;
	}
	/**
	 * Building this window has side effects. It stops the background music, reports gamePause(2,
	 * level+1), plays the success sound, saves and submits the score, and updates the level list.
	 * Constructing it twice would repeat them.
	 */
	public static Group showSuccessWindow(final GameScreen.GameState gameState){
		Utilities.stopMusic(Assets.music_bgmain);
		
		BirdBubble.myRequestHandler.gamePause(2, gameState.current_level+1);
		Utilities.playSound(Assets.sound_success);
		final Group container = new Group();
		container.setSize(Settings.WIDTH, Settings.HEIGH);
		Image zhezhao = new Image(Assets.zhezhao);
		container.addActor(zhezhao);
		
		final Group window = new Group();
		
		Image bg = new Image(Assets.dialog_bg);
		window.setSize(bg.getWidth(), bg.getHeight());
		Utilities.setCenterOrigin(window);
		Utilities.setScreenCenter(bg);
		window.addActor(bg);
		
		ImageFont levelFont = new ImageFont(Assets.dialogLevelHash,0.8f);
		levelFont.setText(""+(gameState.current_level+1));
		levelFont.setPosition(bg.getX()+255, bg.getY()+375);
		window.addActor(levelFont);
		
		//win字样
		Image word_complete = new Image(Assets.word_complete);
		word_complete.setPosition(bg.getX()+(bg.getWidth()-word_complete.getWidth())/2, bg.getY()+270);
		
		//星级评价
		Group stars = getStarImage(gameState.totalNum, gameState.current_score, gameState.current_level,true);
		stars.setPosition(bg.getX()+135*Settings.RATE, bg.getY()+190*Settings.RATE);
		
		//score 显示
		Utilities.info.saveScore(gameState.totalNum, gameState.current_level, gameState.current_score,true);
		Utilities.submitScore();
		
		Utilities.info.updateLevs(gameState.current_level);
		
		// Raises only the GameState's best score, which is what the best label shows.
		if(gameState.current_score>gameState.best_score){
			gameState.best_score = gameState.current_score;
		}
		Image word_score = new Image(Assets.word_score);
		word_score.setPosition(bg.getX()+182, bg.getY()+157);
		ImageFont scoreLabel = new ImageFont(Assets.dialogscoreHash,0.8f);
		scoreLabel.setPosition(word_score.getRight()+10, word_score.getY());
		scoreLabel.setText(""+gameState.current_score);

		//best score 显示
		Image word_highscore = new Image(Assets.word_best);
		word_highscore.setPosition(bg.getX()+131, bg.getY()+125);
		ImageFont bestScoreLabel = new ImageFont(Assets.dialogscoreHash,0.8f);
		bestScoreLabel.setText(""+gameState.best_score);
		bestScoreLabel.setPosition(word_highscore.getRight()+10, word_highscore.getY());		
		
		window.addActor(word_complete);
		window.addActor(stars);
		window.addActor(word_score);
		window.addActor(scoreLabel);
		window.addActor(word_highscore);
		window.addActor(bestScoreLabel);
		
		
		//按钮们
		//menu
		MyImageButton btn_menu = new MyImageButton(Assets.btn_menu);
		btn_menu.setPosition(bg.getX()+115*Settings.RATE, bg.getY()+53*Settings.RATE);
		btn_menu.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				BirdBubble.mGame.setScreen(new MapScreen(gameState.current_level));
				container.remove();
				return true;
			}
		});
		window.addActor(btn_menu);
		
		//next 下一关
		MyImageButton btn_next = new MyImageButton(Assets.btn_next);
		btn_next.setPosition(bg.getX()+243*Settings.RATE, btn_menu.getY());
		btn_next.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				// Indices up to 148 advance to the next GameScreen, e.g. 148 opens 149; at 149 or
				// above the all-over popup is added to this container instead.
				if(gameState.current_level<149){
					BirdBubble.mGame.setScreen(new GameScreen(gameState.current_level+1));
					
					container.remove();
				}else{
					container.addActor(showAllOver());
				}
				
				return true;
			}
			
		});
		window.addActor(btn_next);
		
		//执行action
		container.addActor(window);
		window.setScale(0.2f);
		window.addAction(Actions.sequence(getWindowShowAction(),new Action(){
			@Override
			public boolean act(float delta) {
				return true;
			}
		}));
		
		return container;
	}
	/**
	 * Out-of-balls prompt. The watch button passes gameState and the container to playVideoAd. The
	 * close button removes the container and calls gameOver(1).
	 */
	public static Group showNoBall(final GameScreen.GameState gameState){
		final Group container = new Group();
		final Group window = new Group();
		container.setSize(Settings.WIDTH, Settings.HEIGH);
		final Image zhezhao = new Image(Assets.zhezhao);
		container.addActor(zhezhao);
		container.addActor(window);
		
		Image bg = new Image(Assets.dialog_bg);
		Utilities.setScreenCenter(bg);
		window.addActor(bg);
		
		// Giving the window full-screen size lets setCenterOrigin below put the scale pivot at
		// screen center, where the background sits.
		window.setSize(Settings.WIDTH, Settings.HEIGH);
		
		
		Image word_noball = new Image(Assets.word_no_balls);
		word_noball.setPosition(bg.getX()+(bg.getWidth()-word_noball.getWidth())/2, bg.getY()+145);
		
		
		MyImageButton btn_watch = new MyImageButton(Assets.btn_watch);
		btn_watch.setPosition(bg.getX()+190, bg.getY()+60);
		btn_watch.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				
				BirdBubble.myRequestHandler.playVideoAd(gameState,container);

				return true;
			}
		});
		MyImageButton btn_close = new MyImageButton(Assets.btn_close);
		btn_close.setPosition(bg.getX()+370, bg.getY()+270);
		btn_close.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				container.remove();
				gameState.gameOver(1);
				return true;
			}
		});
		
		window.addActor(word_noball);
		window.addActor(btn_watch);
		window.addActor(btn_close);
		Utilities.setCenterOrigin(window);
		window.addAction(getWindowScaleUpAction());
		return container;
	}
	
	/**
	 * Unlike getWindowShowAction, it first snaps to 0.1, so the animation looks the same whatever
	 * scale the window had.
	 */
	public static Action getWindowScaleUpAction() {
		return 
				Actions.sequence(Actions.scaleTo(0.1f, 0.1f), 
				Actions.scaleTo(1.2f, 1.2f, 0.2f,Interpolation.sine),
				Actions.scaleBy(-0.2f, -0.2f, 0.1f,Interpolation.sine)
				);
	}
	/**
	 * Failure screen. It stops music, reports gamePause(4, level+1) and plays the failure sound on
	 * construction. The menu and retry buttons both call gameResume before switching screens.
	 */
	public static Group showFailWindow(final GameScreen.GameState gameState) {
		Utilities.stopMusic(Assets.music_bgmain);

		BirdBubble.myRequestHandler.gamePause(4, gameState.current_level+1);
		Utilities.playSound(Assets.sound_failure);
		final Group container = new Group();
		final Group window = new Group();
		container.setSize(Settings.WIDTH, Settings.HEIGH);
		Image zhezhao = new Image(Assets.zhezhao);
		container.addActor(zhezhao);
		container.addActor(window);
		
		Image bg = new Image(Assets.dialog_bg);
		Utilities.setScreenCenter(bg);
		
		window.addActor(bg);
		
		ImageFont levelFont = new ImageFont(Assets.dialogLevelHash,0.8f);
		levelFont.setText(""+(gameState.current_level+1));
		levelFont.setPosition(bg.getX()+255, bg.getY()+375);
		Image word_lose = new Image(Assets.word_fail);
		word_lose.setPosition(bg.getX()+(bg.getWidth()-word_lose.getWidth())/2, bg.getY()+230);
		
		Image word_noball = new Image(Assets.word_noball);
		word_noball.setPosition(bg.getX()+(bg.getWidth()-word_noball.getWidth())/2, bg.getY()+160);
		
		
		Image word_progress = new Image(Assets.word_fail);
		word_progress.setPosition(bg.getX()+120, bg.getY()+215);
		ImageFont progress = new ImageFont(Assets.gamelevelHash, 0.7f);
		progress.setText(""+gameState.progress+"%");
		progress.setPosition(word_progress.getRight()-20, word_progress.getY()+15);
		
		
		//按钮们
		//menu
		MyImageButton btn_menu = new MyImageButton(Assets.btn_menu);
		btn_menu.setPosition(bg.getX()+106*Settings.RATE, bg.getY()+80);
		btn_menu.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				BirdBubble.myRequestHandler.gameResume();
				BirdBubble.mGame.setScreen(new MapScreen(gameState.current_level));
				return true;
			}
		});
		//restart
		MyImageButton btn_retry = new MyImageButton(Assets.btn_replay);
		btn_retry.setPosition(btn_menu.getRight()+20, btn_menu.getY());
		btn_retry.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				BirdBubble.myRequestHandler.gameResume();
				BirdBubble.mGame.setScreen(new GameScreen(gameState.current_level));
				container.remove();
				return true;
			}
		});
		
		window.addActor(word_lose);
		window.addActor(word_noball);
		window.addActor(btn_menu);
		window.addActor(btn_retry);
		
		ImageFont scoreLabel = new ImageFont(Assets.gamelevelHash,0.7f);
		scoreLabel.setText(""+(gameState.current_score));
		scoreLabel.setPosition(bg.getX()+215*Settings.RATE-scoreLabel.getWidth()/2, bg.getY()+175*Settings.RATE);


		
		
		
		// The window starts 600 px above its resting y; it drops 600 in 0.3 s, then bounces up 50
		// and back, ending where it began.
		window.setY(window.getY()+600);
		window.addAction(Actions.sequence(Actions.moveBy(0, -600, 0.3f,Interpolation.sine),
				Actions.moveBy(0,50,0.1f,Interpolation.sine),
				Actions.moveBy(0,-50,0.1f,Interpolation.sine)));
		
			
		return container;
	}
	
	/**
	 * Draws three empty stars as a base layer, then overlays filled stars for the first starNum
	 * positions. Positions are x = i*(w+10), the middle one raised 15*RATE and the outer two
	 * tilted ±30 degrees.
	 */
	public static Group getStarImage(int total_ball,int score,int level,boolean success) {
		Group container = new Group();
		Image temp = new Image(Assets.dialog_star[0]);
		
		int starNum = Utilities.ScoreToStars(total_ball, level, score,success);
		
		for(int i=0;i<3;i++){
			Image starImage = new Image(Assets.dialog_star[1]);
			Utilities.setCenterOrigin(starImage);
			float yoffset = 0;
			if(i==0){
				starImage.setRotation(30);
			}else if(i==1){
				yoffset = 15*Settings.RATE;
			}else{
				starImage.setRotation(-30);
			}
			starImage.setPosition(i*starImage.getWidth()+i*10, yoffset);
			container.addActor(starImage);
		}
		
		for(int i=0;i<3;i++){
			// Only positions below the computed star count get a filled overlay; e.g. starNum 1
			// fills only the left star.
			if(i>=starNum){
				continue;
			}
			final Image starImage = new Image(Assets.dialog_star[0]);
			Utilities.setCenterOrigin(starImage);
			float yoffset = 0;
			if(i==0){
				starImage.setRotation(30);
			}else if(i==1){
				yoffset = 15*Settings.RATE;
			}else{
				starImage.setRotation(-30);
			}
			starImage.setPosition(i*starImage.getWidth()+i*10, yoffset);
			if(success){
				starImage.setVisible(false);
				// On success each filled star is hidden, jumped 600*RATE up instantly, and after
				// (i+1)*0.5 s is shown and dropped into place over 0.3 s with a sound; three stars
				// land at about 0.8, 1.3 and 1.8 s.
				starImage.addAction(new SequenceAction(Actions.moveBy(0, 600*Settings.RATE),Actions.delay((i+1)*0.5f),new Action(){
					@Override
					public boolean act(float delta) {
						starImage.setVisible(true);
						return true;
					}
				},
				Actions.moveBy(0, -600*Settings.RATE,0.3f),new Action(){
					@Override
					public boolean act(float delta) {
						Utilities.playSound(Assets.sound_getStars);
						return true;
					}
				}));
			}

			
			container.addActor(starImage);
		}
		
		// Sized from the filled-star texture: three star widths wide and one star high.
		container.setSize(temp.getWidth()*3, temp.getHeight());
		
		return container;
	}
}
