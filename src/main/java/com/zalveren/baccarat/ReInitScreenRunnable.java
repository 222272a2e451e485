/*
 * Re-initialises the playing screen when posted, and does nothing if another screen is current.
 */
package com.zalveren.baccarat;

class ReInitScreenRunnable implements Runnable {

    final PokerGame pokerGame;

    ReInitScreenRunnable(PokerGame pokerGame) {
        this.pokerGame = pokerGame;
    }

    @Override
    public void run() {
        if (pokerGame.getScreen() instanceof PlayingScreen)
            ((PlayingScreen) pokerGame.getScreen()).reInitScreen();
    }

}
