/*
 * Circular countdown timer widget: a CircleActor runs the countdown and calls the TimerListener,
 * while this table stacks a background, the circle, a foreground image and a centred seconds
 * label. start and stop pass through to the circle. draw refreshes the label only when the
 * circle's time changes. cleanUp stops the timer, drops the callback and removes the children.
 */
package com.zalveren.baccarat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.mw.libgdxgeneral.CircleActor;
import com.mw.libgdxgeneral.TimerListener;
import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.utils.ErrorHandler;

public class TimerActor1 extends Table {

	CircleActor circleActor;
	public Label timetext;
	TimerListener timercallback;
	/**
	 * Starts at -1 so that the first draw whose time differs from it writes the label.
	 */
	int oldTime = -1;

	/**
	 * Each step has its own try so that children are still cleared even if stopping the timer or
	 * dropping the callback throws.
	 */
	public void cleanUp() {
		try {
			stop();
			setCallBack(null);
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		try {
			this.clear();
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		circleActor = null;
		timetext = null;

	}

	public TimerActor1(TimerListener timercallback) {

		this.timercallback = timercallback;
		circleActor = new CircleActor(timercallback);

		this.setWidth(Assets.timerbg.getWidth());
		this.setHeight(Assets.timerbg.getHeight());

		addActor(Assets.timerbg);
		// Children are drawn in the order they are added, so the circle sits above the background
		// and below the foreground and text.
		addActor(circleActor);

		Assets.timerfg.setPosition(getWidth() / 2 - Assets.timerfg.getWidth()
				/ 2, getHeight() / 2 - Assets.timerfg.getHeight() / 2);
		addActor(Assets.timerfg);

		timetext = new Label("15", new LabelStyle(Assets.font1, Color.DARK_GRAY));
		// Scales the font so the height of an "M" matches the adjusted height of 15, which keeps
		// the digits the same size on any screen.
		timetext.setFontScale(Utils.adjustHgt1(15)
				/ timetext.getStyle().font.getBounds("M").height);
		timetext.pack();
		timetext.setPosition(getWidth() / 2 - timetext.getWidth() / 2,
				getHeight() / 2 - timetext.getHeight() / 2);
		addActor(timetext);

		this.pack();
	}

	public void setCallBack(TimerListener timercallback) {
		this.timercallback = timercallback;
		circleActor.setCallBack(timercallback);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		circleActor.setPosition((-x / 2) + (Assets.timerbg.getWidth() / 4),
				(-y / 2) + (Assets.timerbg.getWidth() / 4));
	}

	public void start(int seconds) {
		circleActor.start(seconds);
	}

	public void stop() {
		circleActor.stop();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		int timr = circleActor.getTime();
		if (oldTime != timr) {
			// The label shows time plus one, with one digit padded by a leading space: a time of 8
			// shows " 9" and -1 shows " 0". Times below -1 leave the text as it was, but oldTime
			// is still updated.
			if (timr >= -1) {
				if ((circleActor.getTime() + 1) < 10) {
					timetext.setText(" " + (timr + 1));
				} else {
					timetext.setText("" + (timr + 1));
				}
			}
			oldTime = timr;
		}
	}
}
