/*
 * Hides the game request progress dialog, reinitializes the game, and then reinitializes the poker
 * game screen, in that order.
 */
package com.zalveren.baccarat.android.game;

class ReinitGameRunnable implements Runnable {
	final MainGameActivity activity;

	ReinitGameRunnable(MainGameActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.hideGameReqPD();
		activity.reInitGame();
		activity.pokerGame.reInitScreen();
	}

}
