package com.zalveren.baccarat.android;

class AbstractMasterActivity$13$1 implements Runnable {
    final AbstractMasterActivity$13 task;

    AbstractMasterActivity$13$1(final AbstractMasterActivity$13 task) {
        this.task = task;
    }

    /**
     * Runs on the game server handler, so the dialog is shown there and not on the connecting
     * thread.
     */
    @Override
    public void run() {
        this.task.activity.showProgressDialog("Connecting to game server..");
    }
}
