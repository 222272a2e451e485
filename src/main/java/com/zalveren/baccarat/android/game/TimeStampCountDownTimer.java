/*
 * Countdown timer that sends the update time stamp query each time it finishes and then restarts
 * itself. As a result, the query repeats once every millisInFuture until the timer is cancelled.
 */
package com.zalveren.baccarat.android.game;

import android.os.CountDownTimer;

class TimeStampCountDownTimer extends CountDownTimer
{
	final MainGameActivity	activity;

	TimeStampCountDownTimer(MainGameActivity activity, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long arg0)
	{
		// nothing to do here
	}

	@Override
	public void onFinish()
	{
		try
		{
			activity.sendUpdateTimeStampQuery();
			// If sendUpdateTimeStampQuery throws, start is skipped and the repetition stops.
			start();
		}
		catch (Throwable e)
		{
			// ignore
		}
	}

}
