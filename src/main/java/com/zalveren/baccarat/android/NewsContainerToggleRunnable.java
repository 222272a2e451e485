/*
 * Runnable that hands control to the activity's newsContainerShowController; it keeps no state
 * besides the activity.
 */
package com.zalveren.baccarat.android;

class NewsContainerToggleRunnable implements Runnable {
    final AbstractMasterActivity activity;

    NewsContainerToggleRunnable(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.newsContainerShowController();
    }
}
