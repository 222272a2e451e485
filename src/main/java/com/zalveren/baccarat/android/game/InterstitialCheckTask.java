/*
 * Timer task that posts an InterstitialLoadRunnable to the activity's interstitial UI handler, so
 * the ad check runs on that handler's thread and not on the timer thread.
 */
package com.zalveren.baccarat.android.game;

import java.util.TimerTask;

class InterstitialCheckTask extends TimerTask
{
	final MainGameActivity	activity;

	InterstitialCheckTask(MainGameActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.interstitialuihandler.post(new InterstitialLoadRunnable(this));
	}
}
