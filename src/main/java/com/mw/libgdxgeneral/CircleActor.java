package com.mw.libgdxgeneral;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The countdown behind TimerActor1: start(seconds) runs it down with the stage's act, and when it
 * reaches zero it stops and calls the listener's timerFinished.
 */
public class CircleActor extends Actor {

	TimerListener timercallback;
	boolean running = false;
	float remaining = 0;

	public CircleActor(TimerListener timercallback) {
		this.timercallback = timercallback;
	}

	public void setCallBack(TimerListener timercallback) {
		this.timercallback = timercallback;
	}

	public void start(int seconds) {
		remaining = seconds;
		running = true;
	}

	public void stop() {
		running = false;
	}

	/**
	 * Whole seconds left, less one: 14 at the start of a 15 second run and -1 once it has run out.
	 */
	public int getTime() {
		return (int) Math.ceil(remaining) - 1;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!running) {
			return;
		}
		remaining -= delta;
		if (remaining <= 0) {
			remaining = 0;
			running = false;
			if (timercallback != null) {
				timercallback.timerFinished();
			}
		}
	}
}
