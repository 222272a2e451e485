/*
 * Runnable that asks the activity to attempt the game-server connection to the stored server
 * address again.
 */
package com.zalveren.baccarat.android;

class GameServerConnectFailedRunnable implements Runnable {
    final AbstractMasterActivity activity;
    private final String server;

    GameServerConnectFailedRunnable(final AbstractMasterActivity activity, final String server) {
        this.activity = activity;
        this.server = server;
    }

    public void run() {
        this.activity.tryGameServerConnection(this.server);
    }
}
