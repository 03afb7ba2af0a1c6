/*
 * An image toggle whose tap plays the select sound and runs the set action; the action, not the
 * tap, calls setCheck to swap between the on and off regions.
 */
package com.dallania.birdbubblelegend;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * On/off image button: region 0 while on, region 1 while off. A tap runs the action, which sets the
 * new state.
 */
public class CheckButton extends Image {
	public boolean isActivited = true;
	AtlasRegion[] mRegions;
	Action mAction;

	public CheckButton(AtlasRegion[] regions) {
		super(regions[0]);
		mRegions = regions;
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// With no action set, a tap does nothing, not even the sound.
				if (mAction != null) {
					Utilities.playSound(Assets.sound_select);
					addAction(mAction);
				}
			}
		});
	}

	public void setCheck(boolean check) {
		isActivited = check;
		// regions must hold at least two entries: 0 for on, 1 for off.
		setDrawable(new TextureRegionDrawable(mRegions[check ? 0 : 1]));
	}

	public void setAction(Action action) {
		mAction = action;
	}
}
