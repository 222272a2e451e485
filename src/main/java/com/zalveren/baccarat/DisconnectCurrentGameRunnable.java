/*
 * Asks the current playing screen to disconnect its game when run, and skips this if another
 * screen is showing. Any throwable goes to the error handler instead of escaping the runnable.
 */
package com.zalveren.baccarat;

import com.zalveren.baccarat.utils.ErrorHandler;

class DisconnectCurrentGameRunnable implements Runnable {

    final PokerGame pokerGame;

    DisconnectCurrentGameRunnable(PokerGame pokerGame) {
        this.pokerGame = pokerGame;
    }

    @Override
    public void run() {
        try {
            if (pokerGame.getScreen() instanceof PlayingScreen)
                ((PlayingScreen) pokerGame.getScreen()).disconnectCurrentGame();
        } catch (Throwable e) {
            ErrorHandler.handleException(e);
        }
    }

}
