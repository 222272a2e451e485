/*
 * When a sound finishes, clears every slot in the activity's tmp array that holds that player and
 * then releases it. This way the array never keeps a reference to a released player.
 */
package com.zalveren.baccarat.android.game;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final MainGameActivity activity;

	PlayerCompletionListener(MainGameActivity activity) {
		this.activity = activity;
	}

	public void onCompletion(MediaPlayer mp) {
		try {
			// release array slot
			for (int i = 0; i < activity.tmp.length; ++i) {
				if (activity.tmp[i] == mp) {
					activity.tmp[i] = null;
				}
			}
			mp.release();
		} catch (Throwable e) {
			// ignore
		}
	}
}
