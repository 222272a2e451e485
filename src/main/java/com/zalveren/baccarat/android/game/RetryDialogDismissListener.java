/*
 * Closes the retry dialog on click, falling back from dismiss to cancel to hide when one throws.
 * It then clears the activity's reference whether or not any of them worked.
 */
package com.zalveren.baccarat.android.game;

import android.view.View;

class RetryDialogDismissListener implements View.OnClickListener {
	final MainGameActivity activity;

	RetryDialogDismissListener(MainGameActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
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
		activity.retryDialog = null;
	}

}
