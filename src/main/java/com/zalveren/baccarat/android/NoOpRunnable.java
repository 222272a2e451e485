/*
 * Runnable whose run does nothing; it only holds the activity.
 */
package com.zalveren.baccarat.android;

class NoOpRunnable implements Runnable {
    final AbstractMasterActivity activity;

    NoOpRunnable(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    public void run() {
    }
}
