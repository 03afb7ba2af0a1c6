package com.dallania.birdbubblelegend;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The play button: beats by growing and shrinking about its centre, and runs its action on a tap.
 */
public class BeatButton extends Image {

	public BeatButton(AtlasRegion region, final Action action) {
		super(region);
		Utilities.setCenterOrigin(this);
		addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.4f),
				Actions.scaleTo(1f, 1f, 0.4f))));
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Utilities.playSound(Assets.sound_select);
				addAction(action);
			}
		});
	}
}
