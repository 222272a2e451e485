/*
 * Replaces the shared retry dialog of the communicating server with a new one for the given
 * address and shows it, so the static field refers to one dialog at a time.
 */
package com.zalveren.baccarat.android;

class CommunicatingServerRetryDialogRunnable implements Runnable {
    final AbstractMasterActivity activity;
    private final String server;

    CommunicatingServerRetryDialogRunnable(final AbstractMasterActivity activity, final String server) {
        this.activity = activity;
        this.server = server;
    }

    public void run() {
        try {
            // Only a showing dialog is dismissed. If that throws, cancel and then hide are tried,
            // and the reference is cleared either way before the new dialog is built.
            if (AbstractMasterActivity.retryDialogForCommunicatingServer != null && AbstractMasterActivity.retryDialogForCommunicatingServer.isShowing()) {
                AbstractMasterActivity.retryDialogForCommunicatingServer.dismiss();
            }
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

        // A failure to build or show the new dialog is swallowed. If building throws, the field
        // stays null; if show throws, the built dialog stays referenced.
        try {
            AbstractMasterActivity.retryDialogForCommunicatingServer = this.activity.buildRetryDialogForCommunicatingServer(this.server);
            AbstractMasterActivity.retryDialogForCommunicatingServer.show();
        } catch (Throwable t4) {
        }
    }
}
