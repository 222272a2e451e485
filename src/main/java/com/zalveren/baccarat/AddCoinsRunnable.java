/*
 * Credits a fixed coin amount to the local player when run. Tournament games raise the game bank's
 * available coins and refresh the chip display, while other games add the amount straight to the
 * player's cash.
 */
package com.zalveren.baccarat;

class AddCoinsRunnable implements Runnable {

    final PlayingScreen playingScreen;
    private final int coins;

    AddCoinsRunnable(PlayingScreen playingScreen, int coins) {
        this.playingScreen = playingScreen;
        this.coins = coins;
    }

    @Override
    public void run() {
        // Any failure, including a missing table or player, is swallowed so the task never throws.
        try {
            if (((PokerGame) playingScreen.game).gameParameters.gameType == GameType.TOURNAMENT) {
                playingScreen.getGameBank().setAvailableCoins(playingScreen.getGameBank().getAvailableCoins() + coins);
                playingScreen.pokerTable.getYourPlayer().updateChipsUI();
            } else {
                playingScreen.pokerTable.getYourPlayer().gainPlayerCash(coins);
            }
        } catch (Throwable ignored) {

        }
    }

}
