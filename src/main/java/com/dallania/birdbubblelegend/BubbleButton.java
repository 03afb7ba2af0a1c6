package com.dallania.birdbubblelegend;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The menu title: while bubble-like, it swells and shrinks about its centre by the ratio each
 * 1/60 s, up to 20 steps either way, staying at its first position.
 */
public class BubbleButton extends Image {
	static final int STEPS = 20;
	boolean bubbleLike = false;
	float ratio = 0;
	float direction = 1;

	public BubbleButton(AtlasRegion region) {
		super(region);
		Utilities.setCenterOrigin(this);
	}

	public void setFirstPosition(float x, float y) {
		setPosition(x, y);
	}

	public void setBubbleLike(boolean bubbleLike) {
		this.bubbleLike = bubbleLike;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!bubbleLike) {
			return;
		}
		float scale = getScaleX() + direction * ratio * delta * 60;
		if (Math.abs(scale - 1) >= ratio * STEPS) {
			scale = 1 + direction * ratio * STEPS;
			direction = -direction;
		}
		setScale(scale);
	}
}
