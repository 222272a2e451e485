/*
 * Moves gift giftId to the stored chair on the playing screen when run. It does nothing if another
 * screen is current, and any throwable is swallowed.
 */
package com.zalveren.baccarat;

import com.zalveren.baccarat.components.Chair;

class SendGiftRunnable implements Runnable {

    final PokerGame pokerGame;

    private final Chair toChair;
    private final int giftId;

    SendGiftRunnable(PokerGame pokerGame, Chair toChair, int giftId) {
        this.pokerGame = pokerGame;
        this.toChair = toChair;
        this.giftId = giftId;
    }

    @Override
    public void run() {
        try {
            if (pokerGame.getScreen() instanceof PlayingScreen) {
                ((PlayingScreen) pokerGame.getScreen()).moveGift(toChair, giftId);
            }
        } catch (Throwable ignored) {

        }
    }

}
