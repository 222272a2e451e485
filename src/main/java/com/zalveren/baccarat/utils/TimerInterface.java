/*
 * A callback invoked by TimeOutTimerTask with the MyTimer whose task ran.
 */
package com.zalveren.baccarat.utils;

public interface TimerInterface{
		public void timerEnded(MyTimer timer);
	}
