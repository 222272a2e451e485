/*
 * Runs on the activity's handler to drop the progress dialog, then shows the given error text in a
 * toast built on the application context.
 */
package com.zalveren.baccarat.android;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {
    final AbstractMasterActivity activity;
    private final String errorMessage;

    ErrorToastRunnable(final AbstractMasterActivity activity, final String errorMessage) {
        this.activity = activity;
        this.errorMessage = errorMessage;
    }

    public void run() {
        this.activity.hideProgressDialog();
        // The duration 1 equals Toast.LENGTH_LONG.
        Toast.makeText(GameApplication.getInstance(), "Some error occured!\n Details: " + this.errorMessage, 1).show();
    }
}
