/*
 * Click handler that closes the shared static retry dialog of the communicating server and clears
 * that reference.
 */
package com.zalveren.baccarat.android;

import android.view.View;

class CommunicatingServerCancelClickListener implements View.OnClickListener {
    final AbstractMasterActivity activity;

    CommunicatingServerCancelClickListener(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // dismiss is tried first, then cancel, then hide, each only if the one before threw. The
        // reference is cleared in every case, so a null dialog just ends in the empty catch.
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
        AbstractMasterActivity.retryDialogForCommunicatingServer = null;
    }
}
