/*
 * Gameplay tests that run GameScreen on the device, starting each time from the menu that
 * Device.menu reaches. open builds a level from its index or from a level line on the GL thread;
 * stick puts a ball straight into a slot as a landed shot, so pops, falls, birds and score can be
 * checked at once. record logs every call the game makes to the activity as the method name plus
 * its arguments, and dialogs are found by the atlas region names of the images they hold.
 */
package com.dallania.birdbubblelegend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/** Two colours over a bird hanging from a 3; a second bird hangs from the 2s. */
	static final String BOARD = "0;20;1,2,0;1,1,0,2,2,2,2,2,2;0,3,0,0,0,70,0,0;0,0,70,0,0,0,0,0,0";
	Device device;
	GameScreen game;
	/**
	 * Entries look like "gamePause[1, 2]": the method name followed by Arrays.toString of the
	 * arguments, or the name alone when there are none.
	 */
	List<String> requests = new ArrayList<String>();

	@Before
	public void start() {
		device = Device.menu();
	}

	@After
	public void stop() {
		if (device != null) {
			device.close();
		}
	}

	/** Records the game's requests to the activity, then passes them on. */
	void record() {
		// Only calls made after record are logged; each call is still forwarded to the original
		// handler by reflection.
		IActivityRequestHandler activity = BirdBubble.myRequestHandler;
		BirdBubble.myRequestHandler = (IActivityRequestHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IActivityRequestHandler.class }, (proxy, method, args) -> {
					requests.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
					return method.invoke(activity, args);
				});
	}

	GameScreen open(int level, String line) {
		// Built on the GL thread, as the game's actors need; a null line loads the level from the
		// level file.
		device.run(() -> BirdBubble.mGame.setScreen(line == null ? new GameScreen(level)
				: new GameScreen(level, new GameScreen.Level(line))));
		device.frame();
		game = (GameScreen) device.screen();
		return game;
	}

	/** Sticks a ball of the id at the slot, as a shot that stops there does. */
	void stick(int id, int r, int c) {
		// Runs on the GL thread, and GameScreen.stick resolves the landing before run returns, so
		// callers assert without drawing a frame.
		device.run(() -> {
			Ball ball = new Ball(id);
			ball.setPosition(GameScreen.slotX(r, c), GameScreen.slotY(r));
			game.stick(ball);
		});
	}

	void settle() {
		// Done when no ball is flying and the emitter is ready to shoot.
		device.frameUntil(() -> game.flying == null && game.emitter.ready);
	}

	/** The region an image shows, or null. */
	static String region(Actor actor) {
		return actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
				? ((AtlasRegion) ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion()).name : null;
	}

	/** The top-level dialog on the stage whose images include the region. */
	Group dialog(String region) {
		// Only top-level actors of the stage count, and the first whose images include the region
		// wins.
		for (Actor actor : game.mStage.getActors()) {
			if (actor instanceof Group && find((Group) actor, region) != null) {
				return (Group) actor;
			}
		}
		return null;
	}

	static Actor find(Group group, String region) {
		for (Actor actor : group.getChildren()) {
			// An actor that matches is returned before its own children are searched.
			Actor found = region.equals(region(actor)) ? actor : actor instanceof Group ? find((Group) actor, region) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void levelStartsFromTheLevelFile() {
		open(0, null);
		GameScreen.Level level = GameScreen.Level.get(0);
		assertEquals(level.count(false), game.board.getChildren().size);
		assertEquals(level.birdCount(), game.birdsTotal);
		assertEquals(level.balls, game.gameState.left_balls);
		assertEquals(level.bullet[0], game.emitter.getBall().mValue);
		assertNotNull("the target dialog of level 1", dialog("temp"));
	}

	@Test
	public void aimSwapShootAndStickToTheNearestFreeSlot() {
		// The swap tap exchanges the current and next balls. Moving the touch to x 257 leaves the
		// shooter at rotation 0, so the shot goes straight up and lands in cells[1][4]; the one
		// shot brings left_balls down to 10.
		open(1, "1;11;1,2,0;3,3,3,3,3,3,3,3,3;0,0,0,70,0,0,0,0");
		settle();
		device.tap(find(game.emitter, "btn_swap0"));
		device.play(0.4f);
		assertEquals(2, game.emitter.getBall().mValue);
		assertEquals(1, game.emitter.nextBall.mValue);
		device.touch(android.view.MotionEvent.ACTION_DOWN, 350, 500);
		device.frame();
		device.touch(android.view.MotionEvent.ACTION_MOVE, 257, 500);
		device.frame();
		assertTrue("aim line", game.emitter.longPointer.isVisible());
		assertEquals("the shooter points straight up", 0, game.emitter.shooter.getRotation(), 0.01f);
		device.touch(android.view.MotionEvent.ACTION_UP, 257, 500);
		device.frame();
		assertNotNull(game.flying);
		assertFalse(game.emitter.longPointer.isVisible());
		settle();
		assertEquals(2, game.cells[1][4].mValue);
		assertEquals(10, game.gameState.left_balls);
		assertNotNull("the ten balls left banner", find(game.emitter, "ten_balls_left"));
	}

	@Test
	public void tapsLeaveAnAnimationThatIsNotClickableAtItsSize() {
		// Tapped twice, the animation still ends at scale 1.
		MyAnimation explode = device.call(() -> new MyAnimation(0.05f, Assets.explode));
		device.run(() -> ((MenuScreen) device.screen()).mStage.addActor(explode));
		device.tap(explode);
		device.tap(explode);
		device.play(0.4f);
		assertEquals(1, explode.getScaleX(), 0.001f);
	}

	@Test
	public void groupsOfThreePopUnjoinedBubblesFallAndBirdsGoFree() {
		open(1, BOARD);
		record();
		// Two 3s touching do not pop, so the score stays 0.
		stick(3, 2, 1);
		assertEquals("a pair stays", 3, game.cells[2][1].mValue);
		assertEquals(0, game.gameState.current_score);
		stick(1, 1, 0);
		assertNull(game.cells[0][0]);
		assertNull(game.cells[0][1]);
		assertNull("unjoined, it fell", game.cells[1][1]);
		assertNull("the bird fell free", game.cells[2][2]);
		assertNull(game.cells[2][1]);
		// Three popped bubbles at 10 each and three fallen ones, the bird included, at 20 each
		// give 90; the freed bird is one of two, so progress is 50.
		assertEquals(3 * 10 + 3 * 20, game.gameState.current_score);
		assertEquals(1, game.birdsFreed);
		assertEquals(50, game.gameState.progress);
		stick(2, 1, 3);
		assertNull("a popped bubble touched the bird", game.cells[1][5]);
		// Seven more pops at 10 bring the total to 160, which wins the level.
		assertEquals(90 + 7 * 10, game.gameState.current_score);
		device.frame();
		assertNotNull(dialog("word_complete"));
		assertTrue(Utilities.info.levs[2].unlock);
		assertEquals(160, Settings.prefs.getInteger("score1", 0));
		assertTrue("the total went to the leaderboard", requests.contains("submitScore[160]"));
		// Two stars means that, by Utilities.ScoreToStars, 160 is at least 12 and under 20 times
		// the bubble count passed to it.
		assertEquals(2, Utilities.info.levs[1].starNum);
	}

	@Test
	public void bombClearsAroundItAndSteelPierces() {
		open(1, BOARD);
		// The bomb ball 61 clears the slots around it and frees a bird, scoring 30.
		stick(61, 1, 2);
		assertNull(game.cells[0][3]);
		assertNull(game.cells[1][1]);
		assertNull(game.cells[1][2]);
		assertEquals(1, game.birdsFreed);
		assertEquals(30, game.gameState.current_score);
		device.run(() -> {
			Ball steel = new Ball(60);
			// A steel ball 60 fired upwards from y 300 in column 5 pierces cells[0][5] and frees
			// the bird below it, while cells[0][4] stays.
			steel.setPosition(GameScreen.slotX(0, 5), 300);
			steel.setVelocity(0, 25);
			steel.fireUp();
			game.emitter.addActor(steel);
			game.flying = steel;
		});
		device.frameUntil(() -> game.flying == null);
		assertNull(game.cells[0][5]);
		assertNull("the bird in its way went free", game.cells[1][5]);
		assertNull(game.cells[1][4]);
		assertNotNull(game.cells[0][4]);
		assertEquals(2, game.birdsFreed);
	}

	@Test
	public void wallsBounceAndAFullBombBarMakesABomb() {
		open(1, BOARD);
		settle();
		device.run(() -> {
			Ball ball = new Ball(1);
			ball.setPosition(10, 300);
			ball.setVelocity(-25, 10);
			game.flying = ball;
			// From x 10 with vx -25 one step ends at 27 with vx 25; from 415 with vx 25 it ends at
			// 404 with vx -25.
			game.step();
			assertEquals(27, ball.getX(), 0.01f);
			assertEquals(25, ball.vx, 0.01f);
			ball.setPosition(415, 300);
			game.step();
			assertEquals(404, ball.getX(), 0.01f);
			assertEquals(-25, ball.vx, 0.01f);
			game.flying = null;
			// A full bomb bar makes the next ball a 61 and empties the bar after one frame.
			game.emitter.bigbombProgress.setScore(30000);
		});
		device.frame();
		assertEquals(61, game.emitter.getBall().mValue);
		assertFalse(game.emitter.bigbombProgress.isFull);
	}

	@Test
	public void aWinFliesTheLeftBallsOutThenNextOpensTheNextLevel() {
		open(1, BOARD.replace("0;20;", "1;3;"));
		stick(1, 1, 0);
		stick(2, 1, 3);
		device.frameUntil(() -> dialog("word_complete") != null);
		assertEquals(0, game.gameState.left_balls);
		// The three balls left fly out at 20 each on top of 140, and the level's stored score
		// becomes 200.
		assertEquals(140 + 3 * 20, game.gameState.current_score);
		assertEquals(200, Utilities.info.levs[1].score);
		device.play(0.5f);
		device.tap(find(dialog("word_complete"), "btn_next0"));
		assertEquals(2, ((GameScreen) device.screen()).gameState.current_level);
	}

	@Test
	public void theLastLevelEndsInTheAllOverDialogAndMenuOpensTheMap() {
		device.run(() -> Utilities.info.x_bombUnlock = Utilities.info.x_steelUnlock = 1);
		// Level 149 is the last: next shows the all-over image inside the same dialog, and menu
		// opens the map at that level.
		open(149, BOARD);
		stick(1, 1, 0);
		stick(2, 1, 3);
		device.frame();
		device.play(0.5f);
		device.tap(find(dialog("word_complete"), "btn_next0"));
		assertNotNull(find(dialog("word_complete"), "word_allover"));
		device.tap(find(dialog("word_complete"), "btn_close0"));
		device.tap(find(dialog("word_complete"), "btn_menu0"));
		assertEquals(149, ((MapScreen) device.screen()).mLevel);
	}

	@Test
	public void aBallStuckBelowTheFailLineLosesAndMenuOpensTheMap() {
		// Ten rows with the first ten rows filled, so a ball stuck in row 8 leaves play going,
		// while one in row 10 fails the level and the game calls gamePause with 4 and 2.
		StringBuilder line = new StringBuilder("0;20;1,0");
		for (int r = 0; r < 10; r++) {
			line.append(r % 2 == 0 ? ";1,0,0,0,0,0,0,0," + (r == 0 ? 70 : 0) : ";2,0,0,0,0,0,0,0");
		}
		open(1, line.toString());
		record();
		stick(3, 9 - 1, 1);
		assertNull("above the line play goes on", dialog("word_fail"));
		stick(3, 10, 0);
		device.frame();
		assertTrue(requests.contains("gamePause[4, 2]"));
		device.play(0.8f);
		device.tap(find(dialog("word_fail"), "btn_menu0"));
		assertEquals(1, ((MapScreen) device.screen()).mLevel);
	}

	@Test
	public void noBallLeftOffersAVideoThenFailsAndRetryRestarts() {
		// With no balls left, a tap opens the no-balls dialog; watch requests a video ad, close
		// removes the dialog and the fail dialog follows, and replay builds a new screen for the
		// same level.
		open(1, BOARD.replace("0;20;", "1;0;"));
		settle();
		record();
		device.tap(257, 500);
		Group noBall = dialog("word_no_balls");
		device.play(0.4f);
		device.tap(find(noBall, "btn_watch0"));
		assertTrue(requests.get(requests.size() - 1).startsWith("playVideoAd"));
		device.tap(find(noBall, "btn_close0"));
		assertNull(noBall.getParent());
		device.play(0.8f);
		device.tap(find(dialog("word_fail"), "btn_replay0"));
		assertTrue(device.screen() != game);
		assertEquals(1, ((GameScreen) device.screen()).gameState.current_level);
	}

	@Test
	public void pauseButtonAndBackOpenThePauseWindow() {
		open(1, BOARD);
		settle();
		record();
		// The pause button pauses the game and makes gamePause with 1 and 2 its first request.
		device.tap(find(game.mStage.getRoot(), "btn_pause0"));
		assertTrue(game.gameState.isGamePause);
		assertEquals("gamePause[1, 2]", requests.get(0));
		device.play(0.2f);
		device.tap(find((Group) game.mStage.getRoot().findActor("pause_window"), "btn_resume0"));
		assertFalse(game.gameState.isGamePause);
		assertNull(game.mStage.getRoot().findActor("pause_window"));
		// BACK opens the pause window again; its sound switch turns sound_on off in the prefs.
		device.back();
		Group pause = (Group) game.mStage.getRoot().findActor("pause_window");
		device.tap(find(pause, "btn_sound0"));
		assertFalse(Settings.prefs.getBoolean("sound_on", true));
		device.tap(find(pause, "btn_replay0"));
		assertTrue(device.screen() != game);
		open(1, BOARD);
		device.back();
		device.tap(find(game.mStage.getRoot(), "btn_menu0"));
		assertEquals(1, ((MapScreen) device.screen()).mLevel);
	}

	@Test
	public void propsUnlockThenAreBoughtWithGoldAndUsed() {
		// Opening level 4 unlocks the bomb and shows its unlock dialog; level 9 unlocks steel.
		open(4, BOARD);
		assertEquals(1, Settings.prefs.getInteger("x_bombUnlock", 0));
		assertEquals(0, Utilities.info.x_steelUnlock);
		assertNotNull("the unlock dialog", dialog("ball61"));
		open(9, BOARD);
		assertEquals(1, Settings.prefs.getInteger("x_steelUnlock", 0));
		open(3, BOARD);
		settle();
		device.tap(game.emitter.bombPlus);
		Group buy = (Group) game.mStage.getActors().peek();
		Actor buyButton = buy.getChildren().peek();
		device.play(0.2f);
		// With no gold the purchase fails and a further dialog appears on top; it is removed
		// before trying again.
		device.tap(buyButton);
		assertEquals(0, Utilities.info.x_bombNum);
		assertNotNull("no gold", buy.getChildren().peek().getParent());
		device.run(() -> buy.getChildren().peek().remove());
		device.run(() -> Utilities.info.x_gold = 500);
		device.tap(buyButton);
		// With 500 gold one purchase gives 2 bombs for 200.
		assertEquals(2, Utilities.info.x_bombNum);
		assertEquals(300, Utilities.info.x_gold);
		assertNull(buy.getParent());
		device.frame();
		assertEquals("2", MenuMapTest.text(game.emitter.bombNum, Assets.scoreHash));
		// With bombs in stock the plus button uses one: the count drops to 1, the next ball
		// becomes 61 and the aim line shows ball61.
		device.tap(game.emitter.bombPlus);
		assertEquals(1, Utilities.info.x_bombNum);
		assertEquals("1", MenuMapTest.text(game.emitter.bombNum, Assets.scoreHash));
		assertEquals(61, game.emitter.getBall().mValue);
		assertEquals("ball61", region(game.emitter.longPointer.balls[0]));
	}

	@Test
	public void theShotPoolFollowsTheLevelTier() {
		RateInfo rate = new RateInfo();
		// The rates are cumulative percentages ending at 100; a tier below 1, or the 6,2 pair,
		// gives an empty array.
		assertArrayEquals(new float[] { 50, 100 }, rate.getShootRate(1, 2), 0.01f);
		assertArrayEquals(new float[] { 18, 36, 54, 72, 90, 95, 100 }, rate.getShootRate(6, 7), 0.01f);
		assertEquals("a tier below 1", 0, rate.getShootRate(0, 2).length);
		assertEquals("no base colour", 0, rate.getShootRate(6, 2).length);
		open(2, BOARD);
		device.run(() -> game.emitter.updateBallPool());
		// At level 2 the pool holds 3 balls; at level 119, with both props unlocked, entries 3 and
		// 4 are the bomb 61 and the steel 60.
		assertEquals(3, game.emitter.shootComBall.size());
		device.run(() -> Utilities.info.x_bombUnlock = Utilities.info.x_steelUnlock = 1);
		open(119, BOARD);
		device.run(() -> game.emitter.updateBallPool());
		assertEquals(Arrays.asList(61, 60), game.emitter.shootComBall.subList(3, 5));
	}
}
