/*
 * Turns a libGDX Animation into a scene2d Image by swapping the region of one shared
 * TextureRegionDrawable on each draw. Frame time is advanced inside draw() from
 * Gdx.graphics.getDeltaTime(), so the animation only moves while the actor is drawn and stops when
 * setStop(true) is called. It can optionally remove itself once the animation reports finished. It
 * can also act as a button: when clickable it scales up on press and back down on release, and it
 * queues mAction when the release lands on the actor.
 */
package com.dallania.birdbubblelegend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class MyAnimation extends Image {
	Animation animation;
	float stateTime;
	TextureRegionDrawable drawable;
	/**
	 * While true, draw() keeps showing the current frame and stateTime does not advance.
	 */
	boolean STOP_ANIMATION = false;
	boolean mRemove = false;
	boolean isClickable = false;
	Action mAction;

	public MyAnimation(float frameDuration, Array<TextureRegion> keyFrame) {
		animation = new Animation(frameDuration, keyFrame);
		stateTime = 0;
		init(animation.getKeyFrame(0));
	}

	public MyAnimation(float frameDuration, TextureRegion... keyFrame) {
		animation = new Animation(frameDuration, keyFrame);
		stateTime = 0;
		// The varargs form reads keyFrame[0], so at least one frame must be passed.
		init(keyFrame[0]);
	}

	private void init(TextureRegion first) {
		Image src = new Image(first);
		drawable = new TextureRegionDrawable(first);
		setDrawable(drawable);
		// The size comes from a temporary Image so that it matches the first frame's natural size.
		setSize(src.getWidth(), src.getHeight());
		Utilities.setCenterOrigin(this);
		// Frames loop by default; callers that need a one-shot animation change this with
		// setPlayMode.
		setPlayMode(Animation.LOOP);
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				if (isClickable) {
					// Scales up by 0.1 over 0.1 seconds; touchUp applies the opposite change so
					// the scale returns to where it started.
					addAction(Actions.scaleBy(0.1f, 0.1f, 0.1f));

				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// The action runs only if the pointer is released over this actor, so dragging off
				// cancels the click.
				if (hit(x, y, true) != null) {
					if (mAction != null) {
						addAction(mAction);
					}
				}
				if (isClickable) {
					addAction(Actions.scaleBy(-0.1f, -0.1f, 0.1f));
				}
			}
		});
	}

	@Override
	public void setSize(float width, float height) {
		setWidth(width);
		setHeight(height);
	}

	public void setPlayMode(int playMode) {
		animation.setPlayMode(playMode);

	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The current frame is drawn before stateTime advances, so the region picked below is the
		// one shown on the next draw.
		super.draw(batch, parentAlpha);
		if (!STOP_ANIMATION) {
			stateTime += Gdx.graphics.getDeltaTime();
			// Frame index is stateTime divided by frameDuration under the play mode; for example,
			// 0.1s frames at stateTime 0.25 give frame 2.
			drawable.setRegion(animation.getKeyFrame(stateTime));
		}
		// Removal is checked on every draw once enabled, so the actor leaves its parent on the
		// first draw after the animation reports finished.
		if (mRemove) {
			if (isFinish()) {
				remove();
			}
		}
	}

	public void setClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}

	public void setAction(Action action) {
		mAction = action;
	}

	/**
	 * Rewinds to the first frame without changing the stopped flag.
	 */
	public void reset() {
		this.stateTime = 0;
		drawable.setRegion(animation.getKeyFrame(0));
	}

	public boolean isFinish() {
		return animation.isAnimationFinished(stateTime);
	}

	public boolean isAnimationFinished(float stateTime) {
		return animation.isAnimationFinished(stateTime);
	}

	public TextureRegion getKeyFrame(float stateTime) {
		return animation.getKeyFrame(stateTime);
	}

	public int getKeyFrameIndex(float stateTime) {
		return animation.getKeyFrameIndex(stateTime);
	}

	public void setStop(boolean value) {
		STOP_ANIMATION = value;
	}

	public boolean isStop() {
		return STOP_ANIMATION;
	}

	public void setRemoveWhenFinish(boolean remove) {
		mRemove = remove;
	}
}
