/*
 * When the user is logged in, gets the FriendsRdsIdSender for the game bank and the user's RdsId
 * and starts it. When logged out, it does nothing.
 */
package com.zalveren.baccarat.android.game;

import com.zalveren.baccarat.android.GameApplication;
import com.zalveren.baccarat.server.FriendsRdsIdSender;
import com.zalveren.baccarat.utils.ErrorHandler;

class FriendsSendRunnable implements Runnable {
	final MainGameActivity activity;

	FriendsSendRunnable(MainGameActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Any throwable, including one from getInstance or start, goes to ErrorHandler instead of
		// escaping the thread that runs this.
		try {
			if (GameApplication.getInstance().isLoggedIn()) {
				FriendsRdsIdSender sender = FriendsRdsIdSender.getInstance(
						GameApplication.getInstance().getGameData()
								.getGameBank(),
						GameApplication.getInstance().getGameData().getUser()
								.getRdsId());

				sender.start(0);

			}

		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}

}
