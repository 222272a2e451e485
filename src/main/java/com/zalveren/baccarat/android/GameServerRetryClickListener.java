/*
 * Retry button of the connection dialog: closes the shared static retry dialog, clears the
 * reference and starts a new connection attempt to the same server.
 */
package com.zalveren.baccarat.android;

import android.view.View;

class GameServerRetryClickListener implements View.OnClickListener {
    final AbstractMasterActivity activity;
    private final String server;

    GameServerRetryClickListener(final AbstractMasterActivity activity, final String server) {
        this.activity = activity;
        this.server = server;
    }

    public void onClick(View view) {
        try {
            // Dismiss, cancel and hide are tried in turn and every failure is swallowed, so the
            // retry still runs.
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

        // Cleared so the static field keeps no closed dialog.
        AbstractMasterActivity.retryDialog = null;
        this.activity.tryGameServerConnection(server);
    }
}
