/*
 * Starts the menu music once its player is prepared, setting the static playingMenuMusic flag only
 * if start succeeds.
 */
package com.zalveren.baccarat.android;

import android.media.MediaPlayer;

class MenuMusicPreparedListener implements MediaPlayer.OnPreparedListener {
    public void onPrepared(final MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.start();
            AbstractMasterActivity.playingMenuMusic = true;
        } catch (Throwable t) {
        }
    }
}
