/*
 * Connects the remote game server to the given address unless it is already connected, first
 * posting the connecting dialog to the game-server handler. A GameServerException is reported to
 * the activity.
 */
package com.zalveren.baccarat.android;

import com.zalveren.baccarat.server.GameServerException;

class GameServerConnectRunnable implements Runnable {
    final AbstractMasterActivity activity;
    private final String server;

    GameServerConnectRunnable(final AbstractMasterActivity activity, final String server) {
        this.activity = activity;
        this.server = server;
    }

    public void run() {
        try {
            if (!this.activity.remoteServer.isConnected()) {
                this.activity.gameServerHandler.post(new GameServerConnectingDialogRunnable(this));
                this.activity.remoteServer.connect(this.server);
            }
        } catch (GameServerException ex) {
            this.activity.errorOccured(ex);
            // Unless runInBackground is set, a retry-or-exit choice is offered and the progress
            // dialog is hidden.
            if (!AbstractMasterActivity.runInBackground) {
                this.activity.showRetryExit(this.server);
                this.activity.hideProgressDialog();
            }
        }
    }
}
