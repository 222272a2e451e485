/*
 * Timer task that stops all sounds through the static AbstractMasterActivity.stopAllSounds each
 * time its timer fires.
 */
package com.zalveren.baccarat.android.game;

import com.zalveren.baccarat.android.AbstractMasterActivity;

import java.util.TimerTask;

class StopSoundsTask extends TimerTask
{
	final MainGameActivity	activity;

	StopSoundsTask(MainGameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		AbstractMasterActivity.stopAllSounds();
	}
}
