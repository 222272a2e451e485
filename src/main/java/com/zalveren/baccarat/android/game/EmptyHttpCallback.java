package com.zalveren.baccarat.android.game;

import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;

/**
 * For requests whose reply is not used. Success and failure are both dropped, so callers get no
 * sign of a failed request.
 */
class EmptyHttpCallback implements MWHttpCallback {
	final MainGameActivity activity;

	@Override
	public void connectionSuccessful(MWHttpConnection connection,
			byte[] resultData, int resultCode) {
		// empty callback (doesn't matter what is the result of it)
	}

	@Override
	public void connectionSuccessful(MWHttpConnection connection,
			String resultText) {
		// empty callback (doesn't matter what is the result of it)
	}

	@Override
	public void connectionFailed(MWHttpConnection connection, int resultCode,
			String errorText) {
		// empty callback (doesn't matter what is the result of it)
	}

	EmptyHttpCallback(MainGameActivity activity) {
		this.activity = activity;
	}
}
