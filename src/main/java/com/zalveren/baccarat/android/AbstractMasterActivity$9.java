package com.zalveren.baccarat.android;

import java.util.TimerTask;

class AbstractMasterActivity$9 extends TimerTask {
    final AbstractMasterActivity activity;

    AbstractMasterActivity$9(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    /**
     * When the timer fires, every sound is stopped.
     */
    public void run() {
        AbstractMasterActivity.stopAllSounds();
    }
}
