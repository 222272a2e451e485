/*
 * Connects the remote server to the given address when it is not already connected, first posting
 * the progress dialog to the game server handler. On GameServerException it reports the error,
 * offers retry or exit, and hides the progress dialog.
 */
package com.zalveren.baccarat.android.game;

import com.zalveren.baccarat.server.GameServerException;

class ServerConnectRunnable implements Runnable {
	final MainGameActivity activity;

	private final String server;

	ServerConnectRunnable(MainGameActivity activity, String server) {
		this.activity = activity;
		this.server = server;
	}

	public void run() {
		try {
			if (!activity.remoteServer.isConnected()) {
				activity.gameServerHandler.post(new ShowGameProgressRunnable(
						this));
				activity.remoteServer.connect(server);
			}
		} catch (GameServerException e) {
			activity.errorOccured(e);

			activity.showRetryExit(server);

			activity.hideGameReqPD();
		}
	}
}
