/*
 * Image-based button that swaps between a normal drawable and a pressed drawable, following the
 * pointer while it is held down. When the pointer is released over the button, it plays the select
 * sound and queues the assigned scene2d Action on itself. setDisable shows a separate region and
 * makes the listener ignore touches until setEnable restores the normal drawable.
 */
package com.dallania.birdbubblelegend;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MyImageButton extends Image {

	Drawable touchup;
	Drawable touchdown;
	Action action = null;
	boolean enable = true;
	/**
	 * Keeps a reference to the button, because inside the anonymous listener `this` refers to the
	 * listener.
	 */
	MyImageButton mybutton = this;

	/**
	 * Image button that shows the first drawable normally and the second one
	 * while pressed; the action runs when released over the button.
	 */
	public MyImageButton(Drawable drawable1, Drawable drawable2) {
		super(drawable1);
		touchup = drawable1;
		touchdown = drawable2;
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				if (enable) {
					setDrawable(touchdown);
				}
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				super.touchDragged(event, x, y, pointer);
				if (enable) {
					// Shows the pressed image only while the dragged pointer stays over the
					// button, so sliding off looks like a release.
					if (mybutton.hit(x, y, true) != null) {
						setDrawable(touchdown);
					} else {
						setDrawable(touchup);
					}
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (enable) {
					if (mybutton.hit(x, y, true) != null) {
						if (action != null) {
							Utilities.playSound(Assets.sound_select);
							mybutton.addAction(action);
						}
					}
					// The normal image is restored on every enabled release, whether or not the
					// action fired.
					setDrawable(touchup);
				}
			}
		});
	}

	public MyImageButton(TextureAtlas.AtlasRegion... regions) {
		// Needs at least two regions: the first is the normal image and the second the pressed
		// one.
		this(new TextureRegionDrawable(regions[0]),
				new TextureRegionDrawable(regions[1]));
	}

	public MyImageButton(TextureAtlas.AtlasRegion region) {
		// The same region is used for both states, so pressing gives no visual change but still
		// triggers the action.
		this(new TextureRegionDrawable(region), new TextureRegionDrawable(
				region));
	}

	public MyImageButton(TextureAtlas.AtlasRegion region1, TextureAtlas.AtlasRegion region2) {
		this(new TextureRegionDrawable(region1), new TextureRegionDrawable(
				region2));
	}

	public void setAction(Action action) {
		this.action = action;
	}
	
	public void setDisable(TextureRegion region){
		enable = false;
		// The listener checks enable before changing the drawable, so this disabled image stays
		// until setEnable is called.
		setDrawable(new TextureRegionDrawable(region));
	}
	
	public void setEnable(){
		enable = true;
		setDrawable(touchup);
	}
}
