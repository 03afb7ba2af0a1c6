/*
 * Starts the game on the device with a surface, draws frames until BirdBubble has a loading stage
 * and prints its actor tree, then draws until MenuScreen is the screen and prints that stage's
 * tree. The test is skipped where assumeFrames finds no natives.
 */
package com.dallania.birdbubblelegend;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn test -Dtest=GameStart): runs MainActivity through the device
 * stand-in and prints the loading view, then the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() {
		try (Device device = new Device()) {
			device.assumeFrames();
			device.surface();
			BirdBubble game = (BirdBubble) BirdBubble.mGame;
			device.frameUntil(() -> game.loadingStage != null);
			print("loading view", game.loadingStage.getRoot());
			device.frameUntil(() -> device.screen() instanceof MenuScreen);
			device.frame();
			print(device.screen().getClass().getSimpleName(), ((MenuScreen) device.screen()).mStage.getRoot());
		}
	}

	static void print(String title, Group root) {
		System.out.println("== " + title);
		print(root, "  ");
	}

	/**
	 * Prints one line per actor, depth first: indent, class name, atlas region name for images,
	 * then position and size rounded to whole pixels; children are printed two spaces deeper. A
	 * region drawable that is not an AtlasRegion throws ClassCastException.
	 */
	static void print(Group group, String indent) {
		for (Actor actor : group.getChildren()) {
			String region = "";
			if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
				region = " " + ((AtlasRegion) ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion()).name;
			}
			System.out.printf("%s%s%s at %.0f,%.0f %.0fx%.0f%n", indent, actor.getClass().getSimpleName(), region,
					actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
			if (actor instanceof Group) {
				print((Group) actor, indent + "  ");
			}
		}
	}
}
