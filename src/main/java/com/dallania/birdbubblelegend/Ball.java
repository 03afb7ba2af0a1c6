package com.dallania.birdbubblelegend;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A bubble, in the shooter or on the board. Its id picks its region in Assets.ball. A shot ball
 * moves by its velocity each 1/60 s; a steel ball that is fired up pierces the board.
 */
public class Ball extends Image {
	static final int ICE = 25;
	static final int STEEL = 60;
	static final int BOMB = 61;

	int mValue;
	float vx, vy;
	boolean piercing = false;

	public Ball(int id) {
		super(Assets.ball.get("" + id));
		mValue = id;
	}

	public void changeColor(int id) {
		mValue = id;
		setDrawable(new TextureRegionDrawable(Assets.ball.get("" + id)));
	}

	public void setVelocity(float vx, float vy) {
		this.vx = vx;
		this.vy = vy;
	}

	/** Makes the ball fly on through every bubble it touches until it leaves the top. */
	public void fireUp() {
		piercing = true;
	}

	@Override
	public Ball clone() {
		Ball ball = new Ball(mValue);
		ball.setPosition(getX(), getY());
		ball.setScale(getScaleX(), getScaleY());
		return ball;
	}

	public float getCenterX() {
		return getX() + getWidth() / 2;
	}

	public float getCenterY() {
		return getY() + getHeight() / 2;
	}

	public static boolean isSteel(int id) {
		return id == STEEL;
	}

	public static boolean isIce(int id) {
		return id == ICE;
	}

	public static boolean isBomb(int id) {
		return id == BOMB;
	}
}
