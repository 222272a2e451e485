/*
 * Timer task that calls the activity's static stopAllSounds when it fires on the Timer's thread.
 */
package com.zalveren.baccarat.android;

import java.util.TimerTask;

class StopAllSoundsTimerTask extends TimerTask {
    final AbstractMasterActivity activity;

    StopAllSoundsTimerTask(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    public void run() {
        AbstractMasterActivity.stopAllSounds();
    }
}
