package com.zalveren.baccarat.android;

class AbstractMasterActivity$28 implements Runnable {
    final AbstractMasterActivity activity;
    private final String server;

    AbstractMasterActivity$28(final AbstractMasterActivity activity, final String server) {
        this.activity = activity;
        this.server = server;
    }

    /**
     * Deferred game server retry using the server string captured at construction.
     */
    public void run() {
        this.activity.tryGameServerConnection(this.server);
    }
}
