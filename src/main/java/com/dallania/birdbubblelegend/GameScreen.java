/*
 * Builds the board from a parsed level line into a grid whose odd rows are shifted half a slot and
 * one slot shorter, and steps a shot ball in fixed 1/60 s ticks until it sticks or leaves the top.
 * Slots are passed around as row times COLUMNS plus column, and neighbours are found by centre
 * distance rather than by index. After each shot pop, drop and endShot run in that order, so loose
 * bubbles and freed birds are counted before the win or loss check.
 */
package com.dallania.birdbubblelegend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

/**
 * One level: the board of bubbles and birds from the level file, the shooter, the score and the
 * birds freed. A shot sticks to the nearest free slot; three or more of its colour pop, bubbles no
 * longer joined to the top fall, and birds fly free when they fall or a popped bubble touches them.
 * The level is won when every bird is free, and lost when a ball sticks below the fail line.
 */
public class GameScreen implements Screen {
	public static final int slotWidth = 52;
	static final float ROW_HEIGH = 45;
	static final int COLUMNS = 9;
	static final int ROWS = 12;
	/** Bottom of the top row's slots. */
	static final float TOP_Y = 638;
	/** A ball that sticks with its bottom below this line loses the level. */
	static final float FAIL_LINE = 230;
	/** Centres closer than this touch. */
	static final float TOUCH = 44;
	/** Centres of neighbouring slots are one slot width apart. */
	static final float NEAR = 60;
	/**
	 * Id of a bird on the board: it is never popped, only freed.
	 */
	static final int BIRD = 70;
	/**
	 * Fixed tick of the flight; render runs as many ticks as the elapsed time allows.
	 */
	static final float STEP = 1 / 60f;

	/** One line of the level file: type;balls;bullets;row;row;... with comma-separated ids. */
	public static class Level {
		static String[] lines;
		int type;
		int balls;
		int[] bullet;
		int[][] rows;

		/**
		 * Example: "1;30;1,2;0,70,3" gives type 1, 30 balls, bullets {1,2} and one row of an empty
		 * slot, a bird and id 3; each field after the third is a row.
		 */
		public Level(String line) {
			String[] fields = line.trim().split(";");
			type = Integer.parseInt(fields[0]);
			balls = Integer.parseInt(fields[1]);
			bullet = ids(fields[2]);
			rows = new int[fields.length - 3][];
			for (int r = 0; r < rows.length; r++) {
				rows[r] = ids(fields[r + 3]);
			}
		}

		static int[] ids(String field) {
			// An empty field gives an empty array; splitting it would yield one empty part that
			// fails to parse.
			String[] parts = field.isEmpty() ? new String[0] : field.split(",");
			int[] ids = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				ids[i] = Integer.parseInt(parts[i]);
			}
			return ids;
		}

		public static Level get(int level) {
			// The file is read once and kept for later levels; the index is 0-based, and trim in
			// the constructor drops a trailing carriage return.
			if (lines == null) {
				lines = Gdx.files.internal(Settings.atlapath + "levels.txt").readString().split("\n");
			}
			return new Level(lines[level]);
		}

		int count(boolean birdsOnly) {
			int n = 0;
			for (int[] row : rows) {
				for (int id : row) {
					if (id != 0 && (!birdsOnly || id == BIRD)) {
						n++;
					}
				}
			}
			return n;
		}

		public int birdCount() {
			return count(true);
		}
	}

	public class GameState {
		public boolean isGamePause = false;
		public boolean noBallLeft = false;
		public boolean isSwapBall = false;
		public boolean longPointer = false;
		public int level_type;
		public int left_balls;
		public int current_level;
		/** Percentage of the birds freed. */
		public int progress = 0;
		public int current_score = 0;
		public int best_score;
		/** Bubbles in the level's layout. */
		public int totalNum;

		/** 0: won, the success window; 1: lost, the fail window. The game info is saved. */
		public void gameOver(int result) {
			// Setting over here stops aiming and pausing before the window appears.
			over = true;
			mStage.addActor(result == 0 ? PopWindow.showSuccessWindow(this) : PopWindow.showFailWindow(this));
			Utilities.saveGameinfo();
		}
	}

	GameState gameState = new GameState();
	MyStage mStage;
	Level level;
	BallEmitter emitter;
	Group board;
	/**
	 * Indexed [row][column]; odd rows use only COLUMNS - 1 of their columns.
	 */
	Ball[][] cells = new Ball[ROWS][COLUMNS];
	/**
	 * The shot ball in flight, or null; aiming is blocked while it is set.
	 */
	Ball flying;
	/**
	 * Time not yet spent on whole ticks.
	 */
	float flightTime;
	int birdsTotal;
	int birdsFreed = 0;
	boolean over = false;
	ImageFont scoreFont, targetFont;

	public GameScreen(int level) {
		this(level, Level.get(level));
	}

	public GameScreen(int levelIndex, Level levelData) {
		level = levelData;
		gameState.current_level = levelIndex;
		gameState.level_type = level.type;
		gameState.left_balls = level.balls;
		// Counts every non-empty slot, birds included.
		gameState.totalNum = level.count(false);
		gameState.best_score = Utilities.info.levs[levelIndex].score;
		birdsTotal = level.birdCount();
	}

	static float slotX(int r, int c) {
		// Odd rows are shifted half a slot right: slotX(1, 0) = 6 + 0 + 26 = 32, against 6 for row
		// 0.
		return Settings.leftwall + c * slotWidth + (r % 2) * slotWidth / 2;
	}

	static float slotY(int r) {
		return TOP_Y - r * ROW_HEIGH;
	}

	static int columns(int r) {
		// Row 0 has 9 slots and row 1 has 8, so a shifted row's last ball ends at 448, inside the
		// right wall.
		return r % 2 == 0 ? COLUMNS : COLUMNS - 1;
	}

	static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x1 - x2, y1 - y2);
	}

	@Override
	public void show() {
		mStage = new MyStage(Settings.WIDTH, Settings.HEIGH, false);
		mStage.addActor(new Image(Assets.level_bg));
		Image topLine = new Image(Assets.top_line);
		topLine.setPosition(0, TOP_Y + slotWidth);
		mStage.addActor(topLine);
		board = new Group();
		board.setTouchable(Touchable.disabled);
		mStage.addActor(board);
		for (int r = 0; r < level.rows.length; r++) {
			for (int c = 0; c < level.rows[r].length; c++) {
				if (level.rows[r][c] != 0) {
					Ball ball = new Ball(level.rows[r][c]);
					ball.setPosition(slotX(r, c), slotY(r));
					board.addActor(ball);
					cells[r][c] = ball;
				}
			}
		}

		emitter = new BallEmitter(this);
		emitter.longPointer.setTouchable(Touchable.disabled);
		emitter.bigbombProgress = new VerticalProgress();
		emitter.bigbombProgress.setPos(Settings.rightwall, FAIL_LINE);
		emitter.addActor(emitter.bigbombProgress);
		emitter.setBullet(level.bullet);
		emitter.Assemble();
		emitter.ready();
		emitter.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning false for any other target, or while aiming is blocked, means this
				// listener gets no drag or release for that press.
				if (event.getTarget() != emitter || !canAim()) {
					return false;
				}
				aim(event.getStageX(), event.getStageY());
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if (canAim()) {
					aim(event.getStageX(), event.getStageY());
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				emitter.setPointVisibility(false);
				if (canAim()) {
					shoot();
				}
			}
		});
		mStage.addActor(emitter);

		Image top = new Image(Assets.main_top);
		top.setPosition(0, Settings.HEIGH - top.getHeight());
		mStage.addActor(top);
		MyImageButton btn_pause = new MyImageButton(Assets.btn_pause);
		btn_pause.setPosition(10, Settings.HEIGH - btn_pause.getHeight());
		btn_pause.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				openPause();
				return true;
			}
		});
		mStage.addActor(btn_pause);
		ImageFont levelFont = new ImageFont(Assets.gamelevelHash, 0.8f);
		levelFont.setText("" + (gameState.current_level + 1));
		levelFont.setPosition(90, Settings.HEIGH - 45);
		mStage.addActor(levelFont);
		targetFont = new ImageFont(Assets.targetHash, 0.8f);
		targetFont.setPosition(180, Settings.HEIGH - 45);
		mStage.addActor(targetFont);
		scoreFont = new ImageFont(Assets.scoreHash, 0.8f);
		scoreFont.setPosition(330, Settings.HEIGH - 45);
		mStage.addActor(scoreFont);
		updateHud();

		PopWindow.showTarget(mStage.getRoot(), gameState.current_level);
		// Bomb props unlock from level 5 and steel ones from level 10 (1-based), each only once,
		// and are saved at once.
		if (gameState.current_level + 1 >= 5 && Utilities.info.x_bombUnlock == 0) {
			Utilities.info.x_bombUnlock = 1;
			mStage.addActor(PopWindow.showUlockProp(Ball.BOMB));
			Utilities.saveGameinfo();
		}
		if (gameState.current_level + 1 >= 10 && Utilities.info.x_steelUnlock == 0) {
			Utilities.info.x_steelUnlock = 1;
			mStage.addActor(PopWindow.showUlockProp(Ball.STEEL));
			Utilities.saveGameinfo();
		}
		emitter.initRightPanel();

		mStage.setMyKeyAction(new MyStage.MyKeyAction() {
			@Override
			public void keyDownAction(int keycode) {
				if (keycode == Keys.BACK) {
					openPause();
				}
			}
		});
		Gdx.input.setInputProcessor(mStage);
		Utilities.playSound(Assets.sound_levStart);
		Utilities.playBgMusic(Assets.music_bgmain);
	}

	void openPause() {
		// No second pause window while paused or after the level has ended.
		if (!gameState.isGamePause && !over) {
			mStage.addActor(PopWindow.showPauseWindow(gameState));
		}
	}

	boolean canAim() {
		// Blocked while paused, swapping, after the end, while a ball flies, or until the emitter
		// is ready.
		return !gameState.isGamePause && !gameState.isSwapBall && !over && flying == null && emitter.ready;
	}

	void aim(float x, float y) {
		emitter.changeAngle(x, y);
		emitter.setPointVisibility(true);
	}

	void shoot() {
		emitter.emit();
		// Only when the emitter is no longer ready after emitting is its ball taken as the flying
		// one; the flight clock restarts from 0.
		if (gameState.noBallLeft) {
			mStage.addActor(PopWindow.showNoBall(gameState));
		} else if (!emitter.ready) {
			flying = emitter.getBall();
			flightTime = 0;
		}
	}

	void updateHud() {
		// Integer percentage: 3 of 8 birds gives 37; a level with no birds reads 100.
		gameState.progress = birdsTotal == 0 ? 100 : birdsFreed * 100 / birdsTotal;
		targetFont.setText(birdsFreed + "/" + birdsTotal);
		scoreFont.setText("" + gameState.current_score);
	}

	/** Adds n times 10 points and floats them up from the point. */
	public void addScoreAnim(float x, float y, int n) {
		// n is 1 for a popped ball and 2 for a fallen one; the new total also feeds the bomb
		// meter.
		gameState.current_score += n * 10;
		ImageFont points = new ImageFont(Assets.addscoreHash, 0.6f);
		points.setText("+" + n * 10);
		points.setPosition(x, y);
		points.setTouchable(Touchable.disabled);
		points.addAction(Actions.sequence(Actions.moveBy(0, 40, 0.6f), Actions.removeActor()));
		mStage.addActor(points);
		scoreFont.setText("" + gameState.current_score);
		emitter.bigbombProgress.setScore(gameState.current_score);
	}

	/** The base colours 1 to 5 now on the board, each once. */
	public ArrayList<Integer> searchEye_baseBubs() {
		ArrayList<Integer> colours = new ArrayList<Integer>();
		for (Ball[] row : cells) {
			for (Ball ball : row) {
				if (ball != null && ball.mValue >= 1 && ball.mValue <= 5 && !colours.contains(ball.mValue)) {
					colours.add(ball.mValue);
				}
			}
		}
		return colours;
	}

	/** True where a point touches a board bubble or is above the top row. */
	public boolean point_collision_check(float x, float y) {
		// 664 is the centre height of the top row; any point at or above it counts as a hit.
		if (y >= TOP_Y + slotWidth / 2) {
			return true;
		}
		return !near(x, y, TOUCH).isEmpty();
	}

	/** Slots, as row * COLUMNS + column, holding a ball whose centre is within the distance. */
	ArrayList<Integer> near(float x, float y, float within) {
		ArrayList<Integer> found = new ArrayList<Integer>();
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < columns(r); c++) {
				// Only occupied slots are reported, and a slot whose own centre is the point
				// matches at distance 0.
				if (cells[r][c] != null
						&& distance(x, y, slotX(r, c) + slotWidth / 2, slotY(r) + slotWidth / 2) < within) {
					found.add(r * COLUMNS + c);
				}
			}
		}
		return found;
	}

	ArrayList<Integer> neighbours(int slot) {
		int r = slot / COLUMNS, c = slot % COLUMNS;
		// With NEAR 60 this finds the six adjacent slots: same-row centres are 52 apart and
		// next-row ones about 52, while two rows apart is 90. The slot's own ball is in the list
		// too.
		return near(slotX(r, c) + slotWidth / 2, slotY(r) + slotWidth / 2, NEAR);
	}

	@Override
	public void render(float delta) {
		Utilities.MEM_LOG();
		// No ticks run while paused, and leftover time carries over: a 0.04 s frame runs two ticks
		// and keeps about 0.0067 s.
		if (flying != null && !gameState.isGamePause) {
			flightTime += delta;
			while (flying != null && flightTime >= STEP) {
				flightTime -= STEP;
				step();
			}
		}
		// A full bomb meter turns the loaded ball into a bomb and restarts the meter.
		if (emitter.bigbombProgress.isFull && emitter.ready && emitter.getBall() != null) {
			emitter.getBall().changeColor(Ball.BOMB);
			emitter.changeIndicator(Ball.BOMB);
			emitter.bigbombProgress.restart();
		}
		mStage.act(delta);
		mStage.draw();
	}

	/** Moves the shot ball by its velocity, off the walls, and stops it at the top or on a bubble. */
	void step() {
		Ball ball = flying;
		float x = ball.getX() + ball.vx;
		float right = Settings.rightwall - slotWidth;
		if (x < Settings.leftwall || x > right) {
			// Reflects off a wall, the right bound being 474 - 52 = 422: x 2 becomes 10, x 430
			// becomes 414, and the horizontal speed flips.
			x = x < Settings.leftwall ? 2 * Settings.leftwall - x : 2 * right - x;
			ball.vx = -ball.vx;
			Utilities.playSound(Assets.sound_rebound);
		}
		ball.setPosition(x, ball.getY() + ball.vy);
		if (ball.piercing) {
			// A piercing ball pops whatever it touches on every tick and never sticks.
			pop(near(ball.getCenterX(), ball.getCenterY(), TOUCH));
			if (ball.getY() > Settings.HEIGH) {
				flying = null;
				ball.remove();
				drop();
				// null as the stuck ball, so a piercing shot cannot lose the level.
				endShot(null);
			}
		} else if (ball.getY() >= TOP_Y || !near(ball.getCenterX(), ball.getCenterY(), TOUCH).isEmpty()) {
			flying = null;
			stick(ball);
		}
	}

	/** Puts the ball in the nearest free slot and plays out the rules. */
	void stick(Ball ball) {
		int slot = -1;
		float best = Float.MAX_VALUE;
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < columns(r); c++) {
				float d = distance(ball.getCenterX(), ball.getCenterY(), slotX(r, c) + slotWidth / 2,
						slotY(r) + slotWidth / 2);
				// Only free slots count; on a tie the first one found, higher and further left, is
				// kept.
				if (cells[r][c] == null && d < best) {
					best = d;
					slot = r * COLUMNS + c;
				}
			}
		}
		int r = slot / COLUMNS, c = slot % COLUMNS;
		ball.clearActions();
		ball.setScale(1);
		ball.setPosition(slotX(r, c), slotY(r));
		board.addActor(ball);
		cells[r][c] = ball;
		if (Ball.isBomb(ball.mValue)) {
			Utilities.playSound(Assets.sound_bomb);
			// neighbours includes the bomb's own slot, so the bomb goes with the bubbles around
			// it.
			pop(neighbours(slot));
		} else {
			ArrayList<Integer> group = new ArrayList<Integer>();
			group.add(slot);
			// Breadth-first over same-id neighbours; the list grows while it is walked, and
			// contains keeps each slot once.
			for (int i = 0; i < group.size(); i++) {
				for (int n : neighbours(group.get(i))) {
					if (!group.contains(n) && cells[n / COLUMNS][n % COLUMNS].mValue == ball.mValue) {
						group.add(n);
					}
				}
			}
			// The shot ball counts: landing next to two of its colour pops three.
			if (group.size() >= 3) {
				Utilities.playSound(Assets.sound_bubDel);
				pop(group);
			}
		}
		drop();
		// If the shot ball was popped its cell no longer holds it and null is passed, so it cannot
		// trigger a loss.
		endShot(cells[r][c] == ball ? ball : null);
	}

	/** Pops the balls in the slots for 10 points each; birds among them or touching them fly free. */
	void pop(ArrayList<Integer> slots) {
		ArrayList<Integer> birds = new ArrayList<Integer>();
		for (int slot : slots) {
			Ball ball = cells[slot / COLUMNS][slot % COLUMNS];
			if (ball == null) {
				continue;
			}
			ArrayList<Integer> touched = neighbours(slot);
			// The own slot is already in the list here; the contains check below keeps each bird
			// once.
			touched.add(slot);
			for (int n : touched) {
				// A bird touching two popped balls is collected once, so birdsFreed rises by one
				// per bird.
				if (cells[n / COLUMNS][n % COLUMNS].mValue == BIRD && !birds.contains(n)) {
					birds.add(n);
				}
			}
			if (ball.mValue == BIRD) {
				// A bird in the list is not exploded; it is freed with the others below.
				continue;
			}
			cells[slot / COLUMNS][slot % COLUMNS] = null;
			MyAnimation explode = new MyAnimation(0.05f, Assets.explode);
			explode.setRemoveWhenFinish(true);
			explode.setTouchable(Touchable.disabled);
			explode.setPosition(ball.getCenterX() - explode.getWidth() / 2, ball.getCenterY() - explode.getHeight() / 2);
			mStage.addActor(explode);
			addScoreAnim(ball.getX(), ball.getY(), 1);
			ball.remove();
		}
		// Birds are freed after the loop so they are still in cells while later slots look for
		// them.
		for (int slot : birds) {
			freeBird(slot);
		}
	}

	void freeBird(int slot) {
		Ball bird = cells[slot / COLUMNS][slot % COLUMNS];
		// Clearing the cell at once keeps drop and later searches from seeing the bird while it
		// flies off.
		cells[slot / COLUMNS][slot % COLUMNS] = null;
		birdsFreed++;
		Utilities.playSound(Assets.sound_bird_escape);
		bird.addAction(Actions.sequence(Actions.moveBy(0, Settings.HEIGH, 1f, Interpolation.sineIn), Actions.removeActor()));
	}

	/** Every ball no longer joined to the top row falls for 20 points; a falling bird flies free. */
	void drop() {
		ArrayList<Integer> joined = new ArrayList<Integer>();
		for (int c = 0; c < COLUMNS; c++) {
			if (cells[0][c] != null) {
				joined.add(c);
			}
		}
		// Spreads from the top row through occupied neighbours; anything not reached is loose.
		for (int i = 0; i < joined.size(); i++) {
			for (int n : neighbours(joined.get(i))) {
				if (!joined.contains(n)) {
					joined.add(n);
				}
			}
		}
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < columns(r); c++) {
				Ball ball = cells[r][c];
				if (ball == null || joined.contains(r * COLUMNS + c)) {
					continue;
				}
				// Fallen birds score 20 too, then fly up instead of falling.
				addScoreAnim(ball.getX(), ball.getY(), 2);
				if (ball.mValue == BIRD) {
					freeBird(r * COLUMNS + c);
				} else {
					cells[r][c] = null;
					ball.addAction(Actions.sequence(Actions.moveBy(0, -Settings.HEIGH, 0.8f, Interpolation.sineIn),
							Actions.removeActor()));
				}
			}
		}
	}

	/** After a shot: won when every bird is free, lost when the ball stays stuck below the fail line. */
	void endShot(Ball stuck) {
		updateHud();
		if (birdsFreed == birdsTotal) {
			over = true;
			// Only level types 1 and 2 fire their leftover balls; the window then waits 0.15 s a
			// ball plus 3.5 s, e.g. 4.1 s for 4 balls, and otherwise opens at once.
			int left = gameState.level_type == 1 || gameState.level_type == 2 ? gameState.left_balls : 0;
			if (left > 0) {
				emitter.emitLeft();
			}
			mStage.addAction(Actions.delay(left * 0.15f + (left > 0 ? 3.5f : 0), new Action() {
				@Override
				public boolean act(float delta) {
					gameState.gameOver(0);
					return true;
				}
			}));
		} else if (stuck != null && stuck.getY() < FAIL_LINE) {
			gameState.gameOver(1);
		} else {
			// Neither end was reached: emitter.ready() is called for the next shot.
			emitter.ready();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void hide() {
		// The stage is disposed when another screen replaces this one.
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
		mStage.dispose();
	}
}
