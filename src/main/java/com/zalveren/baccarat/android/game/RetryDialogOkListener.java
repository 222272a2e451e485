/*
 * Closes the retry dialog with the dismiss, cancel, hide fallback, clears the reference, and then
 * retries the connection to the server this listener was built with.
 */
package com.zalveren.baccarat.android.game;

import android.view.View;

class RetryDialogOkListener implements View.OnClickListener {
	final MainGameActivity activity;

	private final String server;

	RetryDialogOkListener(MainGameActivity activity, String server) {
		this.activity = activity;
		this.server = server;
	}

	public void onClick(View view) {
		// release retry dialog
		try {
			activity.retryDialog.dismiss();
		} catch (Throwable e) {
			// try cancel
			try {
				activity.retryDialog.cancel();
			} catch (Throwable e1) {
				// try hide
				try {
					activity.retryDialog.hide();
				} catch (Throwable e2) {
					// nothing
				}
			}
		}
		// Clearing before the reconnect means a retry dialog set during tryGameServerConnection
		// stays in place.
		activity.retryDialog = null;
		// try reconnect
		activity.tryGameServerConnection(server);

	}

}
