/*
 * Rebuilds the news container from the game bank's messages. When the container is not visible, it
 * also shows the new-news indicators and records in the game bank that new news exists.
 */
package com.zalveren.baccarat.android.game;

import android.view.View;

import com.zalveren.baccarat.android.R;
import com.zalveren.baccarat.utils.ErrorHandler;

class NewsUpdateRunnable implements Runnable {
	final MainGameActivity activity;

	NewsUpdateRunnable(MainGameActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			// Clearing first keeps exactly one news view in the container.
			activity.newsContainer.removeAllViews();
			activity.newsContainer.addView(activity.newsView
					.getView(activity.gameBank.getMessages()));
			// show are new news available indicator
			if (activity.newsContainer.getVisibility() != View.VISIBLE) {
				// try to show arrow
				try {
					// A missing arrow view fails only inside this inner try, so the new-news
					// marker below is still shown.
					activity.findViewById(R.id.newsArrow).setVisibility(
							View.VISIBLE);
				} catch (Exception e) {
					// nothing 
				}
				// show new news
				activity.newNews.setVisibility(View.VISIBLE);
				activity.gameBank.setNewNews(true);
			}
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}

}
