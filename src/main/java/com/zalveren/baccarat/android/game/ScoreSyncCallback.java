/*
 * HTTP callback for a score sync. On a text reply it parses JSON and, when a timestamp key is
 * present, stores it in game data as the score synced time stamp. Byte replies and failures are
 * ignored.
 */
package com.zalveren.baccarat.android.game;

import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.utils.ErrorHandler;

import org.json.JSONObject;

class ScoreSyncCallback implements MWHttpCallback {
	final MainGameActivity activity;

	@Override
	public void connectionSuccessful(MWHttpConnection connection,
			byte[] resultData, int resultCode) {
		// nothing
	}

	@Override
	public void connectionSuccessful(MWHttpConnection connection,
			String resultText) {
		// parse response
		try {
			JSONObject obj = new JSONObject(resultText);
			// A reply without a timestamp, such as {}, leaves the stored value unchanged. Invalid
			// JSON is reported to ErrorHandler.
			if (obj.has("timestamp")) {
				long timestamp = obj.getLong("timestamp");
				activity.gameData.setScoreSynchedTimeStamp(timestamp);
			}

		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}

	@Override
	public void connectionFailed(MWHttpConnection connection, int resultCode,
			String errorText) {
		// nothing
	}

	ScoreSyncCallback(MainGameActivity activity) {
		this.activity = activity;
	}
}
