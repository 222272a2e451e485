/*
 * Routes clicks from the news button, back button and clear button to the shared activity, which
 * owns the views and state each one changes. Errors inside the back and clear branches are
 * swallowed locally, while anything else thrown goes to ErrorHandler.
 */
package com.zalveren.baccarat.android;

import android.os.Message;
import android.view.View;

import com.zalveren.baccarat.android.utils.GameRequestsHandler;
import com.zalveren.baccarat.utils.ErrorHandler;

class NewsClickListener implements View.OnClickListener {
    final AbstractMasterActivity activity;

    NewsClickListener(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        try {
            switch (view.getId()) {
                case R.id.newsbutton: {
                    this.activity.newsContainerShowController();
                    // Hiding the badge and clearing the bank's new-news flag together keeps the
                    // indicator from reappearing.
                    this.activity.newNews.setVisibility(View.GONE);
                    this.activity.gameBank.setNewNews(false);
                    // The handler receives the activity as its payload and processes the removal
                    // 500 ms later, not immediately.
                    final Message message = new Message();
                    message.what = GameRequestsHandler.REMOVE_GAME_MESSAGE;
                    message.obj = this.activity;
                    AbstractMasterActivity.gameRequestsHandler.sendMessageDelayed(message, 500L);
                    break;
                }
                case R.id.backBtn: {
                    // Any failure here silently skips the remaining steps and never reaches
                    // ErrorHandler.
                    try {
                        this.activity.playButtonClickSound();
                        this.activity.newsContainer.setVisibility(View.GONE);
                        this.activity.btnNewsBubble.setVisibility(View.GONE);
                        // Stores that the news panel should stay hidden.
                        this.activity.settingsData.setShowNews(false);
                    } catch (Exception ex) {
                    }
                    break;
                }
                case R.id.clear: {
                    try {
                        this.activity.playButtonClickSound();
                        this.activity.clearMessages();
                    } catch (Exception ex2) {
                    }
                    break;
                }
            }
        } catch (Throwable t) {
            ErrorHandler.handleException(t);
        }
    }
}
