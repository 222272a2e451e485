/*
 * Disconnects the given game server. If disconnect throws, the static
 * disconnectPending_communicatingServer flag is cleared; on success it is left as it is.
 */
package com.zalveren.baccarat.android;

import com.zalveren.baccarat.server.GameServer;

class CommunicatingServerDisconnectRunnable implements Runnable {
    final AbstractMasterActivity activity;
    private final GameServer server;

    CommunicatingServerDisconnectRunnable(final AbstractMasterActivity activity, final GameServer server) {
        this.activity = activity;
        this.server = server;
    }

    @Override
    public void run() {
        try {
            this.server.disconnect();
        } catch (Throwable t) {
            AbstractMasterActivity.disconnectPending_communicatingServer = false;
        }
    }
}
