package com.zalveren.baccarat.android;

import com.mw.commonutils.MWActivity;
import com.zalveren.baccarat.GameType;
import com.zalveren.baccarat.server.GameServer;
import com.zalveren.baccarat.server.RemoteGameServer;

class GameServerConnectSucceededRunnable implements Runnable {
    final AbstractMasterActivity activity;
    private final RemoteGameServer server;
    private final RemoteGameServer.SimpleCallbacks callbacks;

    GameServerConnectSucceededRunnable(final AbstractMasterActivity activity, final RemoteGameServer server, final RemoteGameServer.SimpleCallbacks callbacks) {
        this.activity = activity;
        this.server = server;
        this.callbacks = callbacks;
    }

    /**
     * The retry counter resets on every screen, but the home screen skips hiding the dialog and
     * launching.
     */
    public void run() {
        this.activity.loginRetryCount = 0;
        if (!(this.activity instanceof HomeActivity)) {
            this.activity.hideProgressDialog();
            // Launches a random table only for the game server, and only if no newer connection
            // replaced the one these callbacks belong to. The login screen launches its own table.
            if (this.server.serverType == GameServer.GAME_SERVER && MWActivity.lastConnectionId == this.callbacks.connectionId && !(this.activity instanceof LoginActivity)) {
                this.activity.launchMultiplayer(false, GameType.RANDOMTABLE);
            }

        }
    }
}
