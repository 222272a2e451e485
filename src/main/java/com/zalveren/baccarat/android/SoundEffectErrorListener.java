/*
 * On a sound-effect playback error, removes the player from every matching slot of the activity's
 * tmp array, then releases it.
 */
package com.zalveren.baccarat.android;

import android.media.MediaPlayer;

class SoundEffectErrorListener implements MediaPlayer.OnErrorListener {
    final AbstractMasterActivity activity;

    SoundEffectErrorListener(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        try {
            for (int i = 0; i < this.activity.tmp.length; ++i) {
                if (this.activity.tmp[i] == mediaPlayer) {
                    this.activity.tmp[i] = null;
                }
            }
            mediaPlayer.release();
            // true is returned on both paths, so MediaPlayer treats the error as handled and does
            // not also call the completion listener.
            return true;
        } catch (Throwable t) {
            return true;
        }
    }
}
