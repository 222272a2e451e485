/*
 * Starts playback as soon as a media player finishes preparing, so an asynchronous prepare begins
 * playing without further calls. Errors from start are ignored.
 */
package com.zalveren.baccarat.android.game;

import android.media.MediaPlayer;

class PreparedPlayerListener implements MediaPlayer.OnPreparedListener {
	final MainGameActivity activity;

	PreparedPlayerListener(MainGameActivity activity) {
		this.activity = activity;
	}

	public void onPrepared(MediaPlayer mp) {
		try {
			mp.start();
		} catch (Throwable e) {
			// nothing
		}
	}

}
