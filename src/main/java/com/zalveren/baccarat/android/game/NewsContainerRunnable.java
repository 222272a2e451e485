/*
 * Wraps the activity's newsContainerShowController call in a Runnable so it can be passed wherever
 * a Runnable is expected.
 */
package com.zalveren.baccarat.android.game;

class NewsContainerRunnable implements Runnable {
	final MainGameActivity activity;

	NewsContainerRunnable(MainGameActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// show/hide news list
		activity.newsContainerShowController();
	}

}
