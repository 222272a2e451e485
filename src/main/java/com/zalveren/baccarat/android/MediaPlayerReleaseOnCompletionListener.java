/*
 * Releases a media player once its playback completes; a failure while releasing goes to
 * ErrorHandler.
 */
package com.zalveren.baccarat.android;

import android.media.MediaPlayer;

import com.zalveren.baccarat.utils.ErrorHandler;

class MediaPlayerReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final AbstractMasterActivity activity;

    MediaPlayerReleaseOnCompletionListener(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    public void onCompletion(final MediaPlayer mediaPlayer) {
        try {
            // After release the player must not be used again.
            mediaPlayer.release();
        } catch (Exception ex) {
            ErrorHandler.handleException(ex);
        }
    }
}
