/*
 * Asks the ad manager to load an interstitial only when the manager exists, no interstitial is
 * held yet, and its interstitial flag is set. The activity is reached through the posting task,
 * and any error is ignored.
 */
package com.zalveren.baccarat.android.game;

class InterstitialLoadRunnable implements Runnable
{
	final InterstitialCheckTask	task;

	InterstitialLoadRunnable(InterstitialCheckTask task)
	{
		this.task = task;
	}

	public void run()
	{
		try
		{
			// check whether interstitial already loaded
			if (task.activity.adMgr != null && task.activity.adMgr.interstitialAd == null
					&& task.activity.adMgr.interstitial)
			{
				// ask for new interstitial
				task.activity.adMgr.loadInterstitial(task.activity);
			}
		}
		catch (Throwable e)
		{
			// ignore
		}
	}

}
