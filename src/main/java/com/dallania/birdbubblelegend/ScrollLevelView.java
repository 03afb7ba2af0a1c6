package com.dallania.birdbubblelegend;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The map's 150 levels, five a row from level 1 at the bottom to level 150 at the top. An unlocked
 * level shows panel[0] with its number and stars and opens the level window on a tap; a locked one
 * shows panel[1] and takes no tap.
 */
public class ScrollLevelView extends Group {
	static final int COLUMNS = 5;
	static final int CELL_WIDTH = 96;
	static final int CELL_HEIGH = 110;
	static final int PANE_HEIGH = Settings.HEIGH - Settings.BOTTOM_MARGIN - 180;

	/** Scroll offset from the top that brings the chosen level to the middle of the pane. */
	float currentY;

	public ScrollLevelView(final MapScreen mapScreen, int level) {
		int rows = (GameInfo.LEVEL_COUNT + COLUMNS - 1) / COLUMNS;
		setSize(Settings.WIDTH, rows * CELL_HEIGH);
		int highest = 0;
		for (int i = 0; i < GameInfo.LEVEL_COUNT; i++) {
			final int index = i;
			GameInfo.Lev lev = Utilities.info.levs[i];
			Group cell = new Group();
			cell.setPosition(i % COLUMNS * CELL_WIDTH + 3, i / COLUMNS * CELL_HEIGH + 10);
			if (lev.unlock) {
				highest = i;
				Image panel = new Image(Assets.panel[0]);
				cell.setSize(panel.getWidth(), panel.getHeight());
				cell.addActor(panel);
				ImageFont number = new ImageFont(Assets.levelHash, 0.8f);
				number.setText("" + (i + 1));
				number.setPosition((panel.getWidth() - number.getWidth()) / 2, 35);
				cell.addActor(number);
				Image stars = new Image(Assets.levelstar[lev.starNum]);
				stars.setPosition((panel.getWidth() - stars.getWidth()) / 2, 5);
				cell.addActor(stars);
				cell.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						PopWindow.showLevelWindow(BirdBubble.mGame, mapScreen.stage.getRoot(), index);
					}
				});
			} else {
				cell.addActor(new Image(Assets.panel[1]));
			}
			addActor(cell);
		}
		if (level == MapScreen.INVALID) {
			level = highest;
		}
		float centreY = level / COLUMNS * CELL_HEIGH + 10 + CELL_HEIGH / 2;
		currentY = getHeight() - centreY - PANE_HEIGH / 2;
	}
}
