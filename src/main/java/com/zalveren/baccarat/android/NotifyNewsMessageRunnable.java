/*
 * Rebuilds the news container from the game bank's messages. When the container is not visible, it
 * shows the news button and the new-news marker and records in the bank that there is news.
 */
package com.zalveren.baccarat.android;

import android.view.View;

import com.zalveren.baccarat.utils.ErrorHandler;

class NotifyNewsMessageRunnable implements Runnable {
    final AbstractMasterActivity activity;

    NotifyNewsMessageRunnable(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    public void run() {

        try {
            this.activity.newsContainer.removeAllViews();
            this.activity.newsContainer.addView(this.activity.newsView.getView(this.activity.gameBank.getMessages()));
            // 0 is View.VISIBLE, so this branch runs when the panel is hidden or gone.
            if (this.activity.newsContainer.getVisibility() != 0) {
                try {
                    // A missing news button is ignored, so the marker and the bank flag are still
                    // set.
                    this.activity.findViewById(R.id.newsbutton).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                this.activity.newNews.setVisibility(View.VISIBLE);
                this.activity.gameBank.setNewNews(true);
            }
        } catch (Throwable t) {
            ErrorHandler.handleException(t);
        }
    }
}
