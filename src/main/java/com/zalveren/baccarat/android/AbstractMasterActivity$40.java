package com.zalveren.baccarat.android;

class AbstractMasterActivity$40 implements Runnable {
    final AbstractMasterActivity activity;

    AbstractMasterActivity$40(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the news container toggle when executed as a task.
     */
    public void run() {
        this.activity.newsContainerShowController();
    }
}
