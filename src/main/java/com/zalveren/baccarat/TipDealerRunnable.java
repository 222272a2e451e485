/*
 * Plays the dealer-tip animation from the local player for the given amount when the playing
 * screen is current. It runs on the render thread and swallows any throwable.
 */
package com.zalveren.baccarat;

class TipDealerRunnable implements Runnable {

    final PokerGame pokerGame;

    private final double tip;

    TipDealerRunnable(PokerGame pokerGame, double tip) {
        this.pokerGame = pokerGame;
        this.tip = tip;
    }

    @Override
    public void run() {
        try {
            if (pokerGame.getScreen() instanceof PlayingScreen) {
                PlayingScreen playingScreen = ((PlayingScreen) pokerGame.getScreen());
                playingScreen.anims.tipDealer(playingScreen.pokerTable.getYourPlayer(), tip);
            }
        } catch (Throwable ignored) {

        }
    }

}
