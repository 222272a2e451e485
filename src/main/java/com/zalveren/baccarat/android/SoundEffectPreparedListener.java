/*
 * Starts a sound effect as soon as its player is prepared; a start that throws is ignored and the
 * player is left as it is.
 */
package com.zalveren.baccarat.android;

import android.media.MediaPlayer;

class SoundEffectPreparedListener implements MediaPlayer.OnPreparedListener {
    final AbstractMasterActivity activity;

    SoundEffectPreparedListener(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    public void onPrepared(final MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.start();
        } catch (Throwable t) {
        }
    }
}
