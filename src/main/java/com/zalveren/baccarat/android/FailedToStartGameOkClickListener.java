/*
 * Handles the OK tap on the failed-to-start-game dialog by closing the shared static dialog and
 * clearing its reference.
 */
package com.zalveren.baccarat.android;

import android.view.View;

import com.zalveren.baccarat.utils.ErrorHandler;

class FailedToStartGameOkClickListener implements View.OnClickListener {
    final AbstractMasterActivity activity;

    FailedToStartGameOkClickListener(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    /**
     * Same dismiss, cancel and hide fallback chain. The static reference is then cleared even if
     * every close call threw.
     */
    public void onClick(View view) {
        // A null field makes dismiss, cancel and hide all throw NullPointerException. The chain
        // swallows each one, so a tap after the field was cleared does nothing visible.
        try {
            AbstractMasterActivity.gameFailedToStartDialog.dismiss();
        } catch (Throwable t) {
            try {
                AbstractMasterActivity.gameFailedToStartDialog.cancel();
            } catch (Throwable t2) {
                try {
                    AbstractMasterActivity.gameFailedToStartDialog.hide();
                } catch (Throwable t3) {
                }
            }
        }
        // A plain null assignment. Anything thrown here goes to ErrorHandler rather than being
        // dropped.
        try {
            AbstractMasterActivity.gameFailedToStartDialog = null;
        } catch (Throwable t) {
            ErrorHandler.handleException(t);
        }
    }
}
