/*
 * When run, hands the server string it was built with to the activity's tryGameServerConnection,
 * so a reconnect can be scheduled.
 */
package com.zalveren.baccarat.android.game;

class ConnectRetryTask implements Runnable {
	final MainGameActivity activity;

	private final String server;

	ConnectRetryTask(MainGameActivity activity, String server) {
		this.activity = activity;
		this.server = server;
	}

	public void run() {
		activity.tryGameServerConnection(server);
	}

}
