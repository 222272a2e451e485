/*
 * Disconnects the game server held in the game parameters. If that throws, it clears the
 * activity's shared disconnect-pending flag and swallows the error.
 */
package com.zalveren.baccarat;

import com.mw.commonutils.MWActivity;

class DisconnectFromServerRunnable implements Runnable {

    final PlayingScreen playingScreen;

    DisconnectFromServerRunnable(PlayingScreen playingScreen) {
        this.playingScreen = playingScreen;
    }

    @Override
    public void run() {
        try {
            ((PokerGame) playingScreen.game).gameParameters.gameServer.disconnect();
        } catch (Throwable ee) {
            MWActivity.disconnectPending = false;
        }
    }

}
