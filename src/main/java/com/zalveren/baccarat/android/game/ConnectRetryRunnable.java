/*
 * Runnable that retries the game server connection by passing the stored server string to the
 * activity's tryGameServerConnection.
 */
package com.zalveren.baccarat.android.game;

class ConnectRetryRunnable implements Runnable {
	final MainGameActivity activity;

	private final String server;

	ConnectRetryRunnable(MainGameActivity activity, String server) {
		this.activity = activity;
		this.server = server;
	}

	public void run() {
		activity.tryGameServerConnection(server);
	}

}
