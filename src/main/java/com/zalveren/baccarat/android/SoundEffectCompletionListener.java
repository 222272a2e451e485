/*
 * When a sound effect finishes, clears each slot of the activity's tmp array that holds this
 * player, then releases it; every failure is swallowed.
 */
package com.zalveren.baccarat.android;

import android.media.MediaPlayer;

class SoundEffectCompletionListener implements MediaPlayer.OnCompletionListener {
    final AbstractMasterActivity activity;

    SoundEffectCompletionListener(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    public void onCompletion(final MediaPlayer mediaPlayer) {
        try {
            // Clearing the slots first keeps the array from holding players that are about to be
            // released.
            for (int i = 0; i < this.activity.tmp.length; ++i) {
                if (this.activity.tmp[i] == mediaPlayer) {
                    this.activity.tmp[i] = null;
                }
            }
            mediaPlayer.release();
        } catch (Throwable t) {
        }
    }
}
