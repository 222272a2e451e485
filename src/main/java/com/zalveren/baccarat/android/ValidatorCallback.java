package com.zalveren.baccarat.android;

/**
 * This callback should be called by each asynchronous validator once it is
 * complete. That way, we will know when all the validations are up.
 */
interface ValidatorCallback {

	/**
	 * This method is called back when all validators have called
	 * validationDone().
	 * 
	 * @param callback
	 *            - A reference to the callback, so that we can access methods
	 *            that the callback knows about.
	 */
	void onComplete(ValidatorSemaphore callback);
}
