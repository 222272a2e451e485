package com.zalveren.baccarat.android.game;

class RetryDialogRunnable implements Runnable {
	final MainGameActivity activity;

	private final String server;

	RetryDialogRunnable(MainGameActivity activity, String server) {
		this.activity = activity;
		this.server = server;
	}

	/**
	 * Only one retry dialog is kept. The old one is closed first, falling back from dismiss to
	 * cancel to hide whenever a call throws.
	 */
	public void run() {
		try {
			// release old instance of retry dialog (if available)
			if (activity.retryDialog != null && activity.retryDialog.isShowing())
				activity.retryDialog.dismiss();
		} catch (Throwable e) {
			try {
				activity.retryDialog.cancel();
			} catch (Throwable e1) {
				try {
					activity.retryDialog.hide();
				} catch (Throwable e2) {
					// nothing
				}
			}
		}
		// clear old retry dialog
		activity.retryDialog = null;
		// build and show dialog
		try {
			// Errors are swallowed. A failed build leaves retryDialog null, while a failed show
			// leaves it holding an unshown dialog.
			activity.retryDialog = activity.buildRetryDialog(server);
			activity.retryDialog.show();
		} catch (Throwable e) {
			// nothing
		}
	}

}
