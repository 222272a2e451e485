/*
 * Releases a media player on a playback error and returns true. That tells MediaPlayer the error
 * was handled, so no completion callback follows.
 */
package com.zalveren.baccarat.android.game;

import android.media.MediaPlayer;

class PlayerErrorReleaseListener implements MediaPlayer.OnErrorListener {
	final MainGameActivity activity;

	PlayerErrorReleaseListener(MainGameActivity activity) {
		this.activity = activity;
	}

	public boolean onError(MediaPlayer player, int what, int extra) {
		try {
			player.release();
		} catch (Exception e) {
			// nothing
		}
		return true;
	}

}
