/*
 * Replaces any retry dialog that is showing with a new one built for the server address. The new
 * dialog is kept in the static retryDialog field, where the retry button closes it.
 */
package com.zalveren.baccarat.android;

class GameServerRetryDialogRunnable implements Runnable {
    final AbstractMasterActivity activity;
    private final String server;

    GameServerRetryDialogRunnable(final AbstractMasterActivity activity, final String server) {
        this.activity = activity;
        this.server = server;
    }

    public void run() {
        try {
            // Only a dialog still showing is dismissed; if that throws, cancel and then hide are
            // tried.
            if (AbstractMasterActivity.retryDialog != null && AbstractMasterActivity.retryDialog.isShowing()) {
                AbstractMasterActivity.retryDialog.dismiss();
            }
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
        // While runInBackground is set, no dialog is built and the field stays null.
        if (!AbstractMasterActivity.runInBackground) {
            try {
                // A failure while building or showing the dialog is swallowed.
                AbstractMasterActivity.retryDialog = this.activity.buildRetryDialog(this.server);
                AbstractMasterActivity.retryDialog.show();
            } catch (Throwable t4) {
            }
        }
    }
}
