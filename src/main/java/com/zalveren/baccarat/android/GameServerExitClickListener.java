/*
 * Handles the exit button of the game server retry dialog by closing the shared static dialog,
 * clearing that field and setting the static background flag. It finishes the activity only when
 * it is the login screen.
 */
package com.zalveren.baccarat.android;

import android.view.View;

class GameServerExitClickListener implements View.OnClickListener {
    final AbstractMasterActivity activity;

    GameServerExitClickListener(final AbstractMasterActivity activity) {
        this.activity = activity;
    }


    /**
     * Exit choice: switches to background mode, which suppresses later game server retry dialogs.
     * Only the login screen is finished.
     */
    public void onClick(View view) {
        // Each fallback close runs only if the one before threw, as on a null dialog.
        try {
            AbstractMasterActivity.retryDialog.dismiss();
        } catch (Throwable t) {
            try {
                AbstractMasterActivity.retryDialog.cancel();
            } catch (Throwable t2) {
                try {
                    AbstractMasterActivity.retryDialog.hide();
                } catch (Throwable t3) {
                }
            }
        }
        AbstractMasterActivity.retryDialog = null;
        AbstractMasterActivity.runInBackground = true;
        if (this.activity instanceof LoginActivity) {
            this.activity.finish();
        }
    }
}
