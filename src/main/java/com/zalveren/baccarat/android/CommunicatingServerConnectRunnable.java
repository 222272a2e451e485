/*
 * Connects the activity's communicatingServer to the given address unless it is already connected,
 * and reports a failure through the activity.
 */
package com.zalveren.baccarat.android;

import com.zalveren.baccarat.server.GameServerException;

class CommunicatingServerConnectRunnable implements Runnable {
    final AbstractMasterActivity activity;
    private final String server;

    CommunicatingServerConnectRunnable(final AbstractMasterActivity activity, final String server) {
        this.activity = activity;
        this.server = server;
    }

    @Override
    public void run() {
        try {
            if (!this.activity.communicatingServer.isConnected()) {
                // The in-progress flag is raised before connect, so it is already true while the
                // connect runs.
                this.activity.isConnectingToCommunicatingServer = true;
                this.activity.communicatingServer.connect(this.server, true);
            }
        } catch (GameServerException ex) {
            this.activity.errorOccured(ex);
            this.activity.isConnectingToCommunicatingServer = false;
            if (this.activity.isShowProgressDialog) {
                this.activity.showRetryExitForCommunicationServer(this.server);
                this.activity.hideProgressDialog_communicatingServer();
            }
        }
    }
}
