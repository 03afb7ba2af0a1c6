/*
 * Stage that, after normal key dispatch, also passes every key-down code to an optional callback
 * the screens use for BACK handling.
 */
package com.dallania.birdbubblelegend;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class MyStage extends Stage {

	public MyStage(int width, int heigh, boolean keepAspectRatio) {
		super(width, heigh, keepAspectRatio);
	}

	private MyKeyAction myKeyAction;

	public void setMyKeyAction(MyKeyAction action) {
		myKeyAction = action;
	}

	@Override
	public boolean keyDown(int keyCode) {
		// Normal dispatch runs first, and its result is returned whether or not the callback
		// handled the key.
		boolean flag = super.keyDown(keyCode);
		if (myKeyAction != null) {
			myKeyAction.keyDownAction(keyCode);
		}
		return flag;
	}

	interface MyKeyAction {
		void keyDownAction(int keycode);
	}
}
