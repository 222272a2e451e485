/*
 * A timer task that tells its callback which MyTimer fired.
 */
package com.zalveren.baccarat.utils;

import java.util.TimerTask;

public class TimeOutTimerTask extends TimerTask {
	private TimerInterface cb;
	private MyTimer timer;

	public TimeOutTimerTask(TimerInterface cb, MyTimer t) {
		this.cb = cb;
		this.timer = t;
	}

	@Override
	public void run() {
		// Exceptions are logged here so they cannot end the timer's thread.
		try {
			cb.timerEnded(this.timer);
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}

	}
}
