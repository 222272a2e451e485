/*
 * Handles the OK tap on the dialog that reports a cancelled game request. It closes the shared
 * static dialog and releases the reference.
 */
package com.zalveren.baccarat.android;

import android.view.View;

class GameRequestCancelledOkClickListener implements View.OnClickListener {
    final AbstractMasterActivity activity;

    GameRequestCancelledOkClickListener(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the cancelled-request dialog through the fallback chain. Errors while clearing the
     * field are ignored rather than reported.
     */
    public void onClick(View view) {
        // Close methods are tried in turn, each only after the previous one threw. If the field is
        // already null, all three throw and nothing is shown or reported.
        try {
            AbstractMasterActivity.gameRequestCancledDialog.dismiss();
        } catch (Throwable t) {
            try {
                AbstractMasterActivity.gameRequestCancledDialog.cancel();
            } catch (Throwable t2) {
                try {
                    AbstractMasterActivity.gameRequestCancledDialog.hide();
                } catch (Throwable t3) {
                }
            }
        }
        try {
            AbstractMasterActivity.gameRequestCancledDialog = null;
        } catch (Throwable t) {
        }
    }
}
