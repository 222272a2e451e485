/*
 * Handles a tap on the communicating-server retry dialog. It closes the shared static dialog,
 * clears its reference, then starts a new connection attempt for the server string captured at
 * construction.
 */
package com.zalveren.baccarat.android;

import android.view.View;

class CommunicatingServerRetryClickListener implements View.OnClickListener {
    final AbstractMasterActivity activity;
    private final String server;

    CommunicatingServerRetryClickListener(final AbstractMasterActivity activity, final String server) {
        this.activity = activity;
        this.server = server;
    }

    /**
     * Passes true as the progress-dialog flag. The scheduled retries pass the activity's current
     * flag instead.
     */
    public void onClick(View view) {
        // Each close method runs only if the one before it threw. A null field makes all three
        // throw, and each failure is silently swallowed.
        try {
            AbstractMasterActivity.retryDialogForCommunicatingServer.dismiss();
        } catch (Throwable t) {
            try {
                AbstractMasterActivity.retryDialogForCommunicatingServer.cancel();
            } catch (Throwable t2) {
                try {
                    AbstractMasterActivity.retryDialogForCommunicatingServer.hide();
                } catch (Throwable t3) {
                }
            }
        }
        // Cleared even when every close call threw, so the field never points at this dialog after
        // a tap.
        AbstractMasterActivity.retryDialogForCommunicatingServer = null;
        this.activity.tryCommunicatingServerConnection(true, server);
    }
}
