/*
 * Runnable that shows the stored message as a long Toast, using the activity as its context,
 * whenever it is run.
 */
package com.zalveren.baccarat.android.game;

import android.widget.Toast;

class ToastRunnable implements Runnable
{
	final MainGameActivity			activity;

	private final String			message;

	ToastRunnable(MainGameActivity activity, String message)
	{
		this.activity = activity;
		this.message = message;
	}

	public void run()
	{
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
		toast.show();
	}
}
