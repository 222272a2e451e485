/*
 * Shows the game request progress dialog on the activity reached through the ServerConnectRunnable
 * that posted it.
 */
package com.zalveren.baccarat.android.game;

class ShowGameProgressRunnable implements Runnable {
	final ServerConnectRunnable task;

	ShowGameProgressRunnable(ServerConnectRunnable task) {
		this.task = task;
	}

	public void run() {
		task.activity.showGameReqPD();
	}

}
