/*
 * Moves gift giftId to every player on the playing screen when run. It does nothing on other
 * screens and swallows any throwable.
 */
package com.zalveren.baccarat;

class SendGiftToAllRunnable implements Runnable {

    final PokerGame pokerGame;

    private final int giftId;

    SendGiftToAllRunnable(PokerGame pokerGame, int giftId) {
        this.pokerGame = pokerGame;
        this.giftId = giftId;
    }

    @Override
    public void run() {
        try {
            if (pokerGame.getScreen() instanceof PlayingScreen)
                ((PlayingScreen) pokerGame.getScreen()).moveGiftToAll(giftId);
        } catch (Throwable ignored) {

        }
    }

}
