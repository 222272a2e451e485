/*
 * Starts the activity's failed-message sender on the communicating server; any failure goes to
 * ErrorHandler and does not reach the calling thread.
 */
package com.zalveren.baccarat.android;

import com.zalveren.baccarat.utils.ErrorHandler;

class SendFailedMessagesRunnable implements Runnable {
    final AbstractMasterActivity activity;

    SendFailedMessagesRunnable(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            this.activity.failedMessageSender.start(this.activity.communicatingServer);
        } catch (Throwable t) {
            ErrorHandler.handleException(t);
        }
    }
}
