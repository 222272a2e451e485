/*
 * Shows the connecting progress dialog on the activity, reached through the connect task that
 * posted it.
 */
package com.zalveren.baccarat.android;

class GameServerConnectingDialogRunnable implements Runnable {
    final GameServerConnectRunnable task;

    GameServerConnectingDialogRunnable(final GameServerConnectRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.showProgressDialog("Connecting to game server..");
    }
}
