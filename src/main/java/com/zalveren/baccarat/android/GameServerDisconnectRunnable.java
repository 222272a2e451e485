/*
 * Disconnects the given game server; if disconnect throws, the activity's static disconnectPending
 * flag is cleared so a failed disconnect does not leave it set.
 */
package com.zalveren.baccarat.android;

import com.zalveren.baccarat.server.GameServer;

class GameServerDisconnectRunnable implements Runnable {
    final AbstractMasterActivity activity;
    private final GameServer server;

    GameServerDisconnectRunnable(final AbstractMasterActivity activity, final GameServer server) {
        this.activity = activity;
        this.server = server;
    }

    public void run() {
        try {
            this.server.disconnect();
        } catch (Throwable t) {
            AbstractMasterActivity.disconnectPending = false;
        }
    }
}
