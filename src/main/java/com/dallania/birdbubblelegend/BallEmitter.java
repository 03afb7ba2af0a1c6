/*
 * Builds and drives the bubble shooter at the bottom of the screen: the rotating cannon, the
 * dotted aiming line, the queued next ball, the swap control, the remaining-ball panel and the
 * bomb and steel prop buttons. The constructor runs init, which lays actors out in two child
 * groups. Each ready() call turns the queued ball into shootBall, queues a new one through
 * Assemble and slides the shot into place before setting the ready flag. changeAngle aims the
 * cannon and the guide line, emit launches shootBall while ready holds, and swapBall exchanges the
 * two balls' colours.
 */
package com.dallania.birdbubblelegend;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

/**
 * Group holding every shooter actor; ballsContainer is added before shellGroup, so everything in
 * shellGroup draws on top of it.
 */
public class BallEmitter extends Group {
	
	/**
	 * Source of the probability tables that shootRandom indexes by level band and pool size.
	 */
	RateInfo rateInfo;
	/**
	 * Taken from the screen in the constructor and shared with it; read for level type, pause and
	 * ball count, and written for left_balls, noBallLeft and isSwapBall.
	 */
	GameScreen.GameState mGameState;
	GameScreen mGameScreen;
	
	//都是float，0~PI
	float angle = MathUtils.PI / 2;		// 当前角度
	final float MIN_ANGLE = MathUtils.PI * 1 / 6;			// 最小角度，弧度制
	final float MAX_ANGLE = MathUtils.PI * 5 / 6;			// 最大角度，弧度制
	/**
	 * emit splits this speed into x and y components by the current angle.
	 */
	final float BallVelocity = 25 * Settings.RATE;	// 球出射时速度
	
	/**
	 * Spot where a newly queued ball appears; ready() then moves the shot by (deltax, deltay) from
	 * here to the launch spot.
	 */
	final int ballx = 61;	// 弹球发射处x坐标
	final int bally = Settings.BOTTOM_MARGIN+55;	// 弹球发射处y坐标
	
	Image left_panel;	// 剩余球数面板
	ImageFont leftBallLabel;
	ImageFont steelCount, bird1Label, bird2Label, waveCount;
	ImageFont bombNum, steelNum;
	Group ballsContainer;	// 各弹球容器
	Group shellGroup;  	// 炮筒容器
	Image shootbase, shooter;
	Ball shootBall;		// 发射球
	Image wave;
	Image light; // 光
	Image steelPlus, bombPlus;  
	Group bombGroup, steelGroup;
	VerticalProgress bigbombProgress;
	
		/**
		 * Preset ball kinds read in order by Assemble through index; a 0 entry or reaching the end
		 * hands over to shootRandom.
		 */
		int[] bullet;	// 弹球序列

		/**
		 * Pivot for the atan2 in changeAngle, set in init from the launch spot plus half a slot.
		 */
		float centerX;	// 发射点X坐标
		float centerY;	// 发射点Y坐标
		BallsPoint longPointer;	// 可变长度标线
		Ball nextBall;		// 下一个弹球
		int index = 0;	// 弹球序列索引
		/**
		 * Set only when the ready() slide-in finishes and cleared by emit, so shooting and
		 * swapping are refused while a ball is moving into place.
		 */
		boolean ready = false;	// 能否发射
		/**
		 * Special ball kinds for the current level band, picked by getSpeColor and appended to the
		 * pool on every random draw.
		 */
		int[] shootSpeBall;
		ArrayList<Integer> shootComBall;	// 射出的普通球，根据眼睛球里得到的
		int deltax = 170;	// 第一次发射球x坐标的偏移
		int deltay = 26;	// 第一次发射球y坐标的偏移
		/**
		 * Once true, Assemble stops reading bullet and every later ball comes from shootRandom.
		 */
		boolean zeroShootFlag = false;
		final int WAVE_ROWS = 4;
		
	Image[] tick = new Image[2];
	
	public BallEmitter(GameScreen gameScreen) {
		mGameScreen = gameScreen;
		mGameState = mGameScreen.gameState;
		init();
	}
	
	/**
	 * Pausing stops the children's actions, but the labels are still refreshed every frame.
	 */
	@Override
	public void act(float delta) {
		if (!mGameState.isGamePause)
			super.act(delta);
		updateLabel();
	}
	
	/**
	 * Writes bombNum and steelNum unconditionally, so initRightPanel must have run before the
	 * first act. Level types 1 and 2 are the ones with a ball limit, and only they have the left
	 * panel; the count is centred about 115 px into the panel.
	 */
	public void updateLabel() {
		if (mGameState.level_type==2 || mGameState.level_type==1) {
			leftBallLabel.setText(""+mGameState.left_balls);
			leftBallLabel.setPosition(left_panel.getX()-leftBallLabel.getWidth()/2+115, left_panel.getY()+55);
		}
		bombNum.setText(""+Utilities.info.x_bombNum);
		steelNum.setText(""+Utilities.info.x_steelNum);
	}

	public void init() {
		getSpeColor();
		rateInfo = new RateInfo(); 
		
		ballsContainer = new Group();
		shellGroup = new Group();

		// 初次化可变长度标线
		// 13 guide points with the longPointer option, otherwise 6.
		longPointer = new BallsPoint(90, mGameState.longPointer?13:6);
		// The guide origin equals the launch spot (ballx+deltax, bally+deltay) plus half a slot,
		// so the dots start from the centre of the loaded ball.
		longPointer.setPosition(deltax + ballx + GameScreen.slotWidth/2, bally + deltay + GameScreen.slotWidth/2);
		setPointVisibility(false);

		// 换弹球蒙版
		final MyImageButton swapmask = new MyImageButton(Assets.mask[0], Assets.mask[0]);
		swapmask.setSize(140, 100);
		swapmask.setPosition(50, Settings.BOTTOM_MARGIN);
		ballsContainer.addActor(swapmask);
		MyImageButton swapImage = new MyImageButton(Assets.btn_swap);
		swapImage.setPosition(137,  Settings.BOTTOM_MARGIN);

		// The mask over the queued ball and the swap icon both trigger swapBall; the ready check
		// skips swaps while a ball is still arriving or has just been fired.
		swapmask.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				if (ready) {
					swapBall();
				}
				return true;
			}});

		swapImage.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				if (ready) {
					swapBall();
				}
				return true;
			}});

		// 添加可变长度标线
		shellGroup.addActor(longPointer);
		// 添加发射器
		shooter = new Image(Assets.shooter[1]);
		// This pivot is what changeAngle rotates around; the base below uses the same origin and
		// position so both parts turn together.
		shooter.setOrigin(63, 42);
		shooter.setPosition(194, Settings.BOTTOM_MARGIN + 63);
		shooter.setTouchable(Touchable.disabled);
		shellGroup.addActor(shooter);
		// 添加炮座
		
		
		shootbase = new Image(Assets.shooter[0]);
		shootbase.setOrigin(63, 42);
		shootbase.setPosition(shooter.getX(), shooter.getY());
		Image bearImage = new Image(Assets.bear[0]);
		bearImage.setPosition(15, 80);
		bearImage.setTouchable(Touchable.disabled);
		ballsContainer.addActor(bearImage);
		Image bearHand = new Image(Assets.bear[1]);
		bearHand.setTouchable(Touchable.disabled);
		bearHand.setPosition(75, Settings.BOTTOM_MARGIN+30);
		shellGroup.addActor(bearHand);
		// Added to ballsContainer, so the base draws beneath the barrel, the bear's hand and the
		// guide dots in shellGroup.
		ballsContainer.addActor(shootbase);

		shellGroup.addActor(swapImage);
		
		// 发射点坐标
		centerX = deltax+ballx+GameScreen.slotWidth/2;
		centerY = bally+Settings.RATE*15+GameScreen.slotWidth/2;
		
		setSize(Settings.WIDTH, Settings.HEIGH);
		
		initLeftPanel(); // 显示剩余球数情况
		
		addActor(ballsContainer);
		addActor(shellGroup);
	
	}

	/**
	 * Only level types 1 and 2 create left_panel and leftBallLabel; for other types they remain
	 * unset, so showLeftpanel and the label update apply to limited-ball levels only.
	 */
	public void initLeftPanel() {
		switch (mGameState.level_type) {
		case 1:
		case 2:
			left_panel = new Image(Assets.left_panel);
			left_panel.setPosition(138, Settings.BOTTOM_MARGIN-40);
			leftBallLabel = new ImageFont(Assets.leftHash, 0.8f);
			leftBallLabel.setText(""+mGameState.left_balls);
			leftBallLabel.setPosition(left_panel.getX()-leftBallLabel.getWidth()/2+115, left_panel.getY()+55);
			ballsContainer.addActor(left_panel);
			ballsContainer.addActor(leftBallLabel);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both counters are built whatever the unlock state, so updateLabel can always write them;
	 * each button group joins the emitter only when its unlock flag is nonzero.
	 */
	public void initRightPanel() {
		bombNum = new ImageFont(Assets.scoreHash, 0.8f);
		bombNum.setText(""+Utilities.info.x_bombNum);
		bombNum.setPosition(45, 7);
		bombNum.setText(""+Utilities.info.x_bombNum);
		bombGroup = new Group();
		bombPlus = new Image(Assets.plus);
		bombPlus.setPosition(32, -3);
		bombGroup.addActor(bombPlus);
		bombGroup.addActor(bombNum);
		
		steelNum = new ImageFont(Assets.scoreHash, 0.8f);
		steelNum.setText(""+Utilities.info.x_steelNum);
		steelNum.setPosition(45, 7);
		steelNum.setText(""+Utilities.info.x_steelNum);
		steelGroup = new Group();
		steelPlus = new Image(Assets.plus);
		steelPlus.setPosition(32, -3);
		steelGroup.addActor(steelPlus);
		steelGroup.addActor(steelNum);
		
		// 将炸弹按钮和钢球按钮达到底部
		if (Utilities.info.x_bombUnlock!=0) {
			bombGroup.setPosition(320, Settings.BOTTOM_MARGIN);
			// With no stock this opens the buy dialog; otherwise it turns the loaded ball into a
			// bomb, retints the guide and spends one bomb. It returns early when no ball is loaded
			// or the ball is already a bomb, so stock is never spent for nothing.
			bombGroup.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Utilities.playSound(Assets.sound_use_prop);
					if (Utilities.info.x_bombNum<=0) {
						mGameScreen.mStage.addActor(PopWindow.showBuyPropDialog(Ball.BOMB));
					}
					else {
						if (getBall()==null) 
							return;
						if (getBall().mValue==Ball.BOMB)
							return;
						getBall().changeColor(Ball.BOMB);
						changeIndicator(shootBall.mValue);
						Utilities.info.x_bombNum--;
					}
				}
			});
			addActor(bombGroup);
		}
		if (Utilities.info.x_steelUnlock!=0) {
			steelGroup.setPosition(400, Settings.BOTTOM_MARGIN);
			// Same flow as the bomb button, for steel balls and the steel stock.
			steelGroup.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Utilities.playSound(Assets.sound_use_prop);

					if (Utilities.info.x_steelNum<=0) {
						mGameScreen.mStage.addActor(PopWindow.showBuyPropDialog(Ball.STEEL));
					}
					else {
						if (getBall()==null) 
							return;
						if (getBall().mValue==Ball.STEEL)
							return;
						getBall().changeColor(Ball.STEEL);
						changeIndicator(shootBall.mValue);
						Utilities.info.x_steelNum--;
					}
				}
			});
			addActor(steelGroup);
		}
	}
	
	public void showLeftpanel() {
		// Slides the panel left by its own width over 0.3 s.
		left_panel.addAction(Actions.moveBy(-left_panel.getWidth(), 0, 0.3f));
	}

	/** 发射引导线的可见性
	@param isvisible
	 */
	public void setPointVisibility(boolean isvisible) {
		if (longPointer.isVisible()!=isvisible)
			longPointer.setVisible(isvisible);
	}

	// 依赖于当期关卡
	public void getSpeColor() {
		if (Settings.rateLev[0]<=(mGameState.current_level+1) && (mGameState.current_level+1)<Settings.rateLev[1])
			shootSpeBall = Settings.shootSpeBall1;
		else if (Settings.rateLev[1]<=(mGameState.current_level+1) && (mGameState.current_level+1)<Settings.rateLev[2])
			shootSpeBall = Settings.shootSpeBall2;
		else if (Settings.rateLev[2]<=(mGameState.current_level+1) && (mGameState.current_level+1)<Settings.rateLev[3])
			shootSpeBall = Settings.shootSpeBall3;
		else if (Settings.rateLev[3]<=(mGameState.current_level+1) && (mGameState.current_level+1)<Settings.rateLev[4])
			shootSpeBall = Settings.shootSpeBall4;
		else if (Settings.rateLev[4]<=(mGameState.current_level+1) && (mGameState.current_level+1)<Settings.rateLev[5])
			shootSpeBall = Settings.shootSpeBall5;
		else if (Settings.rateLev[5]<=(mGameState.current_level+1))
			shootSpeBall = Settings.shootSpeBall6;
	}


	/**
	 * On limited levels a ball is spent before launch, and the banner appears when the count drops
	 * to exactly 10. With 0 left it flags noBallLeft and returns without firing, leaving ready
	 * set. At angle PI/2 the velocity is (0, 25*RATE), straight up.
	 */
	public void emit() {
		if (!ready) {
			return;
		}
		if (mGameState.level_type==1 || mGameState.level_type==2) {
			if (mGameState.left_balls>0) {
				mGameState.left_balls--;
				if (mGameState.left_balls==10) {
					Image tenballleft = new Image(Assets.ten_balls_left);
					tenballleft.setPosition(-tenballleft.getWidth(), (Settings.BOTTOM_MARGIN+200)*Settings.RATE);
					addActor(tenballleft);
					tenballleft.addAction(Actions.sequence(
							Actions.moveBy(tenballleft.getWidth(), 0, 0.3f, Interpolation.sine),
							Actions.delay(1f, 
									Actions.moveBy(-tenballleft.getWidth(), 0, 0.5f, Interpolation.sine)),
									Actions.removeActor()));
				}
			}
			else if (mGameState.left_balls==0) {
				mGameState.noBallLeft = true;
				return;
			}
		}
		ready = false;

		getBall().setVelocity(BallVelocity * MathUtils.cos(angle), BallVelocity * MathUtils.sin(angle));

		// Steel balls call fireUp instead of playing a launch sound.
		if (Ball.isSteel(getBall().mValue)) 
			getBall().fireUp();
		else if (Ball.isIce(getBall().mValue)) {
			Utilities.playSound(Assets.sound_iceShoot);
		}
		else if (Ball.isBomb(getBall().mValue)) {
			Utilities.playSound(Assets.sound_bombCome);
		}
		else {
			Utilities.playSound(Assets.sound_bubComShoot);
		}
	}
	
	/**
	 * Bonus volley for leftover balls: one random-colour ball per remaining ball, launched from
	 * the shot spot 0.15 s apart, rising to a random top of 600–750 and exploding for score at
	 * y=70.
	 */
	public void emitLeft() {
		nextBall.setVisible(false);
		final int x = deltax + ballx;
		final int y = bally + deltay;
		final ArrayList<Ball> flyBalls = new ArrayList<Ball>();
		for (int i=0; i<mGameState.left_balls; i++) {
			Ball ball = new Ball(MathUtils.random(1, 5));
			ball.setPosition(x, y);
			flyBalls.add(ball);
		}
		for (int i=0; i<flyBalls.size(); i++) {
			final Ball ball = flyBalls.get(i);
			final int index = i;
			final MyAnimation clash_bub = new MyAnimation(0.05f, Assets.explode);
			clash_bub.setRemoveWhenFinish(true);

			final int drop_speed_x = MathUtils.random(-100, 100);
			final int flying_top = MathUtils.random(600, 750);
			// Total flight time is the rise time (top-y)/400 plus the fall time (top-70)/400, so
			// the sideways drift lasts the whole flight. For top=700 and y=100: 1.5 s + 1.575 s =
			// 3.075 s.
			final float drop_time = (flying_top*2-y-70)*1.0f/400;
			
			// 向上飞的时间：(flying_top-y)*1.0f/400
			ball.addAction(Actions.sequence(
					Actions.parallel(Actions.moveBy(drop_speed_x*drop_time, 0, drop_time),
							Actions.sequence(
									Actions.moveBy(0, flying_top-y, (flying_top-y)*1.0f/400, Interpolation.sineOut),
									new Action() {
										@Override
										public boolean act(float delta) {
											// Moving the ball to shellGroup at the peak takes it
											// out of ballsContainer, so it falls in front of the
											// cannon.
											shellGroup.addActor(ball);
											return true;
										}},
										Actions.moveBy(0, 70-flying_top, (flying_top-70)*1.0f/400, Interpolation.sineIn)
									)
					),
					new Action() {
						@Override
						public boolean act(float delta) {
							clash_bub.setPosition(ball.getCenterX()-clash_bub.getWidth()/2, ball.getCenterY()-clash_bub.getHeight()/2);
							mGameScreen.addScoreAnim(ball.getX(), ball.getY(), 2);
							ball.remove();
							Utilities.playSound(Assets.sound_bubDel);
							shellGroup.addActor(clash_bub);
							return true;
						}
					}
					));
			// The flight actions were attached earlier, but they only run once this delayed step
			// adds the ball to ballsContainer. Each launch lowers left_balls and swings the cannon
			// toward the ball's drift.
			ballsContainer.addAction(Actions.delay(index*0.15f, new Action() {
				@Override
				public boolean act(float delta){
					mGameState.left_balls--;
					ballsContainer.addActor(ball);
					changeAngle(drop_speed_x+getCenterX(), 400+getCenterY());
					Utilities.playSound(Assets.sound_bubComShoot);
					return true;
				}
			}));
		}
	}
	
	/**
	 * Returns null after setBallNull; the prop handlers check for that.
	 */
	public Ball getBall() {
		return shootBall;
	}

	public void setBallNull() {
		shootBall = null;
	}

	public void setBullet(int[] kinds) {
		bullet = kinds;
	}

	/**
	 * Needs nextBall from an earlier Assemble call. The clone becomes the shot while Assemble
	 * queues a replacement. The shot moves by (170, 26) and grows to 1.1 over 0.3 s, and only then
	 * does ready become true and the guide take its colour.
	 */
	public void ready() {
		nextBall.remove();
		shootBall = nextBall.clone();
		Assemble();
		addActor(shootBall);
		SequenceAction sequenceAction = new SequenceAction(
				new ParallelAction(Actions.moveBy(deltax, deltay, 0.3f, Interpolation.sine), 
						Actions.scaleTo(1.1f, 1.1f, 0.3f)),
				new Action() {
					@Override
					public boolean act(float delta) {
						ready = true;
						// 改变光标球的颜色
						changeIndicator(shootBall.mValue);
						return true;}});
		shootBall.addAction(sequenceAction);
	}

	/**
	 * Trace with bullet {3,0,4}: the first call gives 3, the second reads 0, sets the flag and
	 * draws from shootRandom, and 4 is never read. Each new ball pops in from scale 0 over 0.2 s
	 * and ignores touches. On limited levels it is made transparent when at most one ball remains;
	 * showBalls fades it back.
	 */
	public void Assemble() {
		int type = 1;
		if (index<bullet.length&&!zeroShootFlag) {
			type = bullet[index];
			index++;
			
			if(type==0 || index==bullet.length)
				zeroShootFlag = true;
		}
		if(zeroShootFlag){
			type = shootRandom();
		}
		nextBall = new Ball(type);

		nextBall.setScale(0.0f);
		nextBall.setPosition(ballx, bally);
		nextBall.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));
		nextBall.setTouchable(Touchable.disabled);
		ballsContainer.addActor(nextBall);

		if (mGameState.level_type==1||mGameState.level_type==2)
			if (mGameState.left_balls<=1)
				nextBall.addAction(Actions.alpha(0));
	}

	/**
	 * Fades both balls in over 0.5 s and clears noBallLeft only after the queued ball is fully
	 * visible.
	 */
	public void showBalls() {
		shootBall.addAction(Actions.alpha(1, 0.5f, Interpolation.sine));
		nextBall.addAction(Actions.sequence(Actions.alpha(1, 0.5f, Interpolation.sine), new Action() {
			@Override public boolean act(float delta) {
				mGameState.noBallLeft = false;
				return true;
			}}));
	}

	/**
	 * Both colours are captured before any animation, so each ball receives the other's original
	 * value. The colour change happens while the balls are faded out, 0.1 s in. isSwapBall stays
	 * set until the queued ball has faded back in.
	 */
	private void swapBall() {
		if (ready) {
			mGameScreen.gameState.isSwapBall = true;
			final int shootballValue, nextballValue;
			shootballValue = shootBall.mValue;
			nextballValue = nextBall.mValue;
			nextBall.addAction(new SequenceAction(Actions.fadeOut(0.1f),
					new Action() {
				@Override
				public boolean act(float delta) {
					nextBall.changeColor(shootballValue);
					return true;}}, 
					Actions.fadeIn(0.1f),
					new Action() {
						@Override
						public boolean act(float delta) {
							mGameState.isSwapBall = false;
							return true; }}
			));

			shootBall.addAction(new SequenceAction(Actions.fadeOut(0.1f),
					new Action() {
				@Override
				public boolean act(float delta) {
					shootBall.changeColor(nextballValue);
					changeIndicator(shootBall.mValue);
					return true;}}, 
					Actions.fadeIn(0.1f)));
		}
	}

	/**
	 * ran is uniform in 0..9999, and entry i is chosen at the first i where ran < rate*100, so the
	 * rates act as cumulative percentages. With {40, 100}, 3999 picks slot 0 and 4000 picks slot
	 * 1. If no entry matches, kind 1 is returned. left is the level band (1–6, or 0 below
	 * rateLev[0]), and right is the pool size.
	 */
	private int shootRandom() {
		updateBallPool();
		int posBB=1;
		int ran = MathUtils.random(9999);
		int right = shootComBall.size();
		int left = 0;
		if (Settings.rateLev[0]<=(mGameState.current_level+1) && (mGameState.current_level+1)<Settings.rateLev[1])
			left = 1;
		else if (Settings.rateLev[1]<=(mGameState.current_level+1) && (mGameState.current_level+1)<Settings.rateLev[2])
			left = 2;
		else if (Settings.rateLev[2]<=(mGameState.current_level+1) && (mGameState.current_level+1)<Settings.rateLev[3])
			left = 3;
		else if (Settings.rateLev[3]<=(mGameState.current_level+1) && (mGameState.current_level+1)<Settings.rateLev[4])
			left = 4;
		else if (Settings.rateLev[4]<=(mGameState.current_level+1) && (mGameState.current_level+1)<Settings.rateLev[5])
			left = 5;
		else if (Settings.rateLev[5]<=(mGameState.current_level+1))
			left = 6;
	
		float[] rateTable = rateInfo.getShootRate(left, right);
		
		// An empty table for this band and pool size falls back to the (1, 2) table.
		if (rateTable.length==0)
			rateTable = rateInfo.getShootRate(1, 2);

		for (int i = 0, length = rateTable.length; i < length; i++) {
			if(ran<rateTable[i]*100)
			{
				posBB = shootComBall.get(i);		
				break;
			}
		}
		return posBB;
	}

	/**
	 * Rebuilds the pool from the base colours that searchEye_baseBubs finds, or one random colour
	 * 1–5 if it finds none. Shuffling varies which colour gets which rate slot, and the special
	 * kinds are appended afterwards, so they always take the last slots.
	 */
	public void updateBallPool(){
		shootComBall = mGameScreen.searchEye_baseBubs();
		if(shootComBall.size() == 0)
			shootComBall.add(MathUtils.random(1, 5));
		
		// 打乱数据顺序，使得结果更加随机
		Utilities.shuffle(shootComBall);
		
		for(int i=0;i<shootSpeBall.length;i++)
		{
			shootComBall.add(shootSpeBall[i]);
		}
	}

	public float getCenterX()
	{
		return centerX;
	}

	public float getCenterY()
	{
		return centerY;
	}

	/** 改变发射角度 */
	public void changeAngle(float x, float y)
	{
		if(x==getCenterX()){
			angle = MathUtils.PI/2;
		}else{
			angle = MathUtils.atan2(y - getCenterY(), x - getCenterX());
			
			if (angle>MAX_ANGLE) {
				angle = MAX_ANGLE;
			}
			else if (angle<MIN_ANGLE) {
				angle = MIN_ANGLE;
			}
		}

		shooter.setRotation(angle*180/MathUtils.PI-90);
		shootbase.setRotation(angle*180/MathUtils.PI-90);
		
		// The guide line works in degrees, not radians.
		longPointer.updateBallsPosition(angle*180/MathUtils.PI);
	}
	
	/**
	 * Retints every guide dot with the ball image keyed by the kind number as text.
	 */
	public void changeIndicator(int value) {
		longPointer.changeBall(value);
	}
	
	/**
	 * Row of pulsing dots deltaD apart along the aim direction, bounced off the side walls. Dots 0
	 * to offset start hidden; dots from offset onward have their visibility recomputed each frame,
	 * so dots 0–2 stay hidden.
	 */
	public class BallsPoint extends Group{
		
		final float deltaD = 45 * Settings.RATE;
		final int offset = 3;	// 三个弹球连城一线才开始显示指示线
		float mAngle;
		Image[] balls;
		
		public BallsPoint(float angle, int length) {
			mAngle = angle;
			balls = new Image[length];
			for (int i=0; i<balls.length; i++) {
				balls[i] = new Image(Assets.ball.get("1"));
				balls[i].setOrigin(balls[i].getWidth()/2, balls[i].getHeight()/2);
				if (i<=offset)
					balls[i].setVisible(false);
				// Odd dots start their 0.15–0.30 pulse 0.5 s later than even dots, so neighbours
				// alternate.
				if (i%2==0)
					balls[i].addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.15f, 0.15f, 0.5f), 
							Actions.scaleTo(0.30f, 0.30f, 0.5f))));
				else
					balls[i].addAction(Actions.delay(0.5f, Actions.forever(Actions.sequence(Actions.scaleTo(0.15f, 0.15f, 0.5f), 
							Actions.scaleTo(0.30f, 0.30f, 0.5f)))));
					
				setSize(balls[0].getWidth(), balls[0].getHeight());
				addActor(balls[i]);
			}
		}
		
		public void changeBall(int type) {
			for (int i=0; i<balls.length; i++) {
				balls[i].setDrawable(new TextureRegionDrawable(Assets.ball.get(type+"")));
			}
		}
		
		@Override
		public void setPosition(float x, float y) {
			super.setPosition(x, y);
			updateBallsPosition(mAngle);
		}
		
		/**
		 * Dot i sits i*deltaD along the angle. An x beyond rightwall-slotWidth is mirrored to
		 * 2*limit-x (limit 400, x 430 gives 370), and an x below leftwall is mirrored about
		 * leftwall. Only one bounce is applied. The result is stored relative to the group, and y
		 * is never reflected.
		 */
		public void updateBallsPosition(float angle) {
			mAngle = angle;
			for (int i=0; i<balls.length; i++) {
				float x = (getX()+i*deltaD*MathUtils.cosDeg(mAngle))-balls[i].getWidth()/2;
				if (x>Settings.rightwall-GameScreen.slotWidth)
					x = (Settings.rightwall-GameScreen.slotWidth)*2-x;
				else if (x<Settings.leftwall)
					x = Settings.leftwall*2-x;
				balls[i].setPosition(x-getX(), i*deltaD*MathUtils.sinDeg(mAngle)-balls[i].getWidth()/2);
			}
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			updateBallsVisibility();
		}
		

		/**
		 * Scanning from offset, dots are shown until the first one whose centre, in the emitter's
		 * coordinates, hits a ball; that dot and every later one are hidden. If none hits,
		 * position stays at the array length and all dots from offset on are shown.
		 */
		public void updateBallsVisibility() {
			
			int position = balls.length;
			
			// 从第一个碰到球的标线点起，后面的标线点都不可见
			int i;
			for (i=offset; i<balls.length; i++) {
				if (mGameScreen.point_collision_check(balls[i].getX()+getX()+balls[i].getWidth()/2, balls[i].getY()+getY()+balls[i].getHeight()/2)) {
					position = i;
					break;
				}
				if (balls[i].isVisible() == false) 
					balls[i].setVisible(true);
			}
			for (i=balls.length-1; i>=offset; i--) {
				if (i>=position) {
					if (balls[i].isVisible()) 
						balls[i].setVisible(false);
				}
			}
		}

	}

	public void dispose() {

	}
}
