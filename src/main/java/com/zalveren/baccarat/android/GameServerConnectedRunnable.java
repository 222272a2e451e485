/*
 * Runs the step after a server connection: LoginActivity.connected posts it, and only when the
 * server type is GAME_SERVER does it start multiplayer with the game type LoginActivity picked in
 * onCreate.
 */
package com.zalveren.baccarat.android;

import com.zalveren.baccarat.server.GameServer;
import com.zalveren.baccarat.server.RemoteGameServer;

class GameServerConnectedRunnable implements Runnable {
    private final LoginActivity loginActivity;
    private final RemoteGameServer gameServer;

    GameServerConnectedRunnable(final LoginActivity loginActivity, final RemoteGameServer gameServer) {
        this.loginActivity = loginActivity;
        this.gameServer = gameServer;
    }

    public void run() {
        if ((gameServer.serverType == GameServer.GAME_SERVER)) {
            loginActivity.launchMultiplayer(true, loginActivity.gameType);
        }
    }
}
