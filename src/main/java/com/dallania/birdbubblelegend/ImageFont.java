package com.dallania.birdbubblelegend;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;

/**
 * A line of glyph images from one of Assets' glyph maps. A character with no glyph is skipped, and
 * the group's size follows the text.
 */
public class ImageFont extends Group {
	HashMap<String, TextureRegionDrawable> mMap;
	float mScale;
	int mGap;
	int mPadding;

	public ImageFont(HashMap<String, TextureRegionDrawable> map, float scale) {
		this(map, 0, 0, scale);
	}

	public ImageFont(HashMap<String, TextureRegionDrawable> map, int gap, int padding) {
		this(map, gap, padding, 1f);
	}

	/**
	 * @param gap space between two glyphs
	 * @param padding space before the first glyph and after the last
	 */
	public ImageFont(HashMap<String, TextureRegionDrawable> map, int gap, int padding, float scale) {
		mMap = map;
		mGap = gap;
		mPadding = padding;
		mScale = scale;
	}

	public void setText(String text) {
		clearChildren();
		float x = mPadding;
		float height = 0;
		for (int i = 0; i < text.length(); i++) {
			TextureRegionDrawable glyph = mMap.get(String.valueOf(text.charAt(i)));
			if (glyph == null) {
				continue;
			}
			Image image = new Image(glyph);
			image.setSize(image.getWidth() * mScale, image.getHeight() * mScale);
			if (x > mPadding) {
				x += mGap;
			}
			image.setPosition(x, 0);
			addActor(image);
			x += image.getWidth();
			height = Math.max(height, image.getHeight());
		}
		setSize(x + mPadding, height);
	}
}
