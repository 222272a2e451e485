/*
 * Hands the activity's current communicating server to the failed message sender, which starts
 * sending through it. Any throwable goes to ErrorHandler.
 */
package com.zalveren.baccarat.android.game;

import com.zalveren.baccarat.utils.ErrorHandler;

class FailedMessageRunnable implements Runnable {
	final MainGameActivity activity;

	FailedMessageRunnable(MainGameActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			// send failed message using failed message sender
			activity.failedMessageSender.start(activity.communicatingServer);
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}

}
