package com.zalveren.baccarat.android;

class AbstractMasterActivity$31 implements Runnable {
    final AbstractMasterActivity activity;

    AbstractMasterActivity$31(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty body: running this task changes no state.
     */
    public void run() {
    }
}
