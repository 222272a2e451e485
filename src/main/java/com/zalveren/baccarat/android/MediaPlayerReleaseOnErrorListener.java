/*
 * Releases a media player that reports an error, ignoring any failure while releasing.
 */
package com.zalveren.baccarat.android;

import android.media.MediaPlayer;

class MediaPlayerReleaseOnErrorListener implements MediaPlayer.OnErrorListener {
    final AbstractMasterActivity activity;

    MediaPlayerReleaseOnErrorListener(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        try {
            mediaPlayer.release();
        } catch (Exception ex) {
        }
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        return true;
    }
}
