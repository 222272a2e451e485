package com.zalveren.baccarat.android;

import android.view.View;
import android.view.View.OnFocusChangeListener;

/**
 * A listener that is used to handle various functions in the Account view.
 */
class AccountSettingsListener implements OnFocusChangeListener {

	/** The activity. */
	final AccountActivity activity;

	/**
	 * Instantiates a new account settings listener.
	 * 
	 * @param theActivity
	 *            the activity
	 */
	AccountSettingsListener(final AccountActivity theActivity) {
		activity = theActivity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnFocusChangeListener#onFocusChange(android.view.View,
	 * boolean)
	 */
	public void onFocusChange(final View v, final boolean hasFocus) {

		// Only the email field losing focus starts a check. onComplete is empty because checkEmail
		// itself shows or removes the error row. Other fields fall through to default.
		final ValidatorSemaphore callback = new ValidatorSemaphore(activity,
				new ValidatorCallback() {
					public void onComplete(
							final ValidatorSemaphore validationCallback) {
						/*
						 * Nothing to be done here
						 */
					}
				});

		if (!hasFocus) { // Focus was lost
			switch (v.getId()) {

			case R.id.emailiddata:
				// Check the email id
				callback.validationBegin();
				activity.checkEmail(callback);
				break;

			default:
				break;
			}
		}

	}
}
