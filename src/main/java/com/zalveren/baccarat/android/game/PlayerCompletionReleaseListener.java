/*
 * Releases a media player once playback completes, without touching the activity's player array. A
 * failure in release goes to ErrorHandler.
 */
package com.zalveren.baccarat.android.game;

import android.media.MediaPlayer;

import com.zalveren.baccarat.utils.ErrorHandler;

class PlayerCompletionReleaseListener implements MediaPlayer.OnCompletionListener {
	final MainGameActivity activity;

	PlayerCompletionReleaseListener(MainGameActivity activity) {
		this.activity = activity;
	}

	public void onCompletion(MediaPlayer player) {
		try {
			player.release();
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}
}
