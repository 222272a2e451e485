/*
 * When the busy dialog is cancelled, stops any pending account-creation request and clears the
 * activity's record of that dialog.
 */
package com.zalveren.baccarat.android;

import android.content.DialogInterface;

class BusyDialogCancelListener implements DialogInterface.OnCancelListener {
    final AbstractMasterActivity activity;

    BusyDialogCancelListener(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        try {
            // After stopAndCleanup the MWHttpConnection drops its result, so
            // AccountCreationConnectionCallback is not called.
            if (this.activity.accountCreationConnection != null) {
                this.activity.accountCreationConnection.stopAndCleanup();
            }
        } catch (Exception e) {
        }
        this.activity.busyProgressDialog = null;
        this.activity.isBusyProgressDialogRunning = false;
    }
}
