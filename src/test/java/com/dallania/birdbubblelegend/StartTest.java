/*
 * A single test starts the game to the menu and checks that a BubbleButton, BeatButton,
 * MyImageButton and CheckButton are on its stage. It also checks that the asset manager holds 49
 * loaded assets. It then uses reflection to walk every public field of Assets and asserts that
 * nothing is null: each element of an array field, each value of a map field (the region, for a
 * TextureRegionDrawable), and each other static field.
 */
package com.dallania.birdbubblelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startLoadsEveryAssetAndShowsTheMenu() throws Exception {
		try (Device device = Device.menu()) {
			Group menu = ((MenuScreen) device.screen()).mStage.getRoot();
			assertNotNull(Device.find(menu, BubbleButton.class));
			assertNotNull(Device.find(menu, BeatButton.class));
			assertNotNull(Device.find(menu, MyImageButton.class));
			assertNotNull(Device.find(menu, CheckButton.class));
			// four atlases, their four pages and 41 sounds
			assertEquals(4 + 4 + 41, Assets.assetManager.getLoadedAssets());
			for (Field field : Assets.class.getFields()) {
				Object value = field.get(null);
				if (field.getType().isArray()) {
					for (int i = 0; i < Array.getLength(value); i++) {
						assertNotNull(field.getName() + i, Array.get(value, i));
					}
				} else if (value instanceof Map) {
					for (Object entry : ((Map<?, ?>) value).values()) {
						assertNotNull(field.getName(), entry instanceof TextureRegionDrawable
								? ((TextureRegionDrawable) entry).getRegion() : entry);
					}
				} else if (Modifier.isStatic(field.getModifiers())) {
					assertNotNull(field.getName(), value);
				}
			}
		}
	}
}
