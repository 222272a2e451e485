package com.zalveren.baccarat.android;

/**
 * Counts the running validators and calls the validator callback once all of
 * them are done.
 */
class ValidatorSemaphore {

	/** The validators waiting. */
	private int validatorsWaiting;

	/** The error message builder. */
	private StringBuilder errorMessageBuilder;

	/**
	 * Gets the error message.
	 * 
	 * @return the error message
	 */
	final synchronized String getErrorMessage() {
		return errorMessageBuilder.toString();
	}

	/**
	 * Validation begin.
	 */
	final synchronized void validationBegin() {
		validatorsWaiting++;

	}

	/**
	 * Append error message.
	 * 
	 * @param messageToAppend
	 *            - A new line of message to append.
	 */
	final synchronized void appendErrorMessage(final String messageToAppend) {
		errorMessageBuilder.append("- ").append(messageToAppend).append("\n");
	}

	/** The validator callback. */
	private ValidatorCallback validatorCallback;
	
	/** The email valid. */
	boolean emailValid;
	
	
	/** The activity. */
	final AccountActivity activity;

	/**
	 * Instantiate this.
	 * 
	 * @param theActivity
	 *            the activity
	 * @param theValidatorCallback
	 *            A reference to the asynchronous callback that we will call
	 *            only after all other callbacks have been called.
	 */
	public ValidatorSemaphore(final AccountActivity theActivity,
			final ValidatorCallback theValidatorCallback) {
		activity = theActivity;
		emailValid = true; // Starting from here as true always to allow empty emails
		errorMessageBuilder = new StringBuilder();
		validatorCallback = theValidatorCallback;
	}
	

	/**
	 * The count never drops below zero. onComplete fires whenever the count is zero after this
	 * call. So calling this without a matching validationBegin still fires it, and every extra
	 * call fires it again. onComplete runs while the lock is held.
	 */
	final synchronized void validationDone() {
		if (validatorsWaiting > 0) {
			validatorsWaiting--;
		}
		// In case positive or negative, both mean all calculations are done
		if (validatorsWaiting <= 0) {
			validatorCallback.onComplete(this); // Consider this a signal to
												// notify final callback
		}
	}
}
