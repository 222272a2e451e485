package com.zalveren.baccarat.android.game;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final MainGameActivity activity;

	PlayerErrorListener(MainGameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Same cleanup as on completion. Returning true marks the error handled, so MediaPlayer does
	 * not call the completion listener afterwards.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		try {
			// on error release the array slot and the player
			for (int i = 0; i < activity.tmp.length; ++i) {
				if (activity.tmp[i] == mp) {
					activity.tmp[i] = null;
				}
			}
			mp.release();
		} catch (Throwable e) {
			// ignore
		}
		return true; // we handle the error
	}
}
