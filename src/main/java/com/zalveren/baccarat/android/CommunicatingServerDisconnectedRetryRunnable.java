/*
 * Tries the communicating-server connection again after a disconnect, to the address captured at
 * construction. isShowProgressDialog is read when the runnable runs.
 */
package com.zalveren.baccarat.android;

class CommunicatingServerDisconnectedRetryRunnable implements Runnable {
    final AbstractMasterActivity activity;
    private final String server;

    CommunicatingServerDisconnectedRetryRunnable(final AbstractMasterActivity activity, final String server) {
        this.activity = activity;
        this.server = server;
    }

    public void run() {
        this.activity.tryCommunicatingServerConnection(this.activity.isShowProgressDialog, this.server);
    }
}
