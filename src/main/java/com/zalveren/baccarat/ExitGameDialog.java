/*
 * Confirmation dialog for leaving the game. OK disconnects from the game server, clears the image
 * download callback, zeroes tournament cash when requested and exits. Cancel resets the exit flags
 * and removes the finish dialog if one exists.
 */
package com.zalveren.baccarat;

import com.mw.libgdxgeneral.LibgdxDialog;
import com.zalveren.baccarat.utils.ErrorHandler;

class ExitGameDialog extends LibgdxDialog {

    final PlayingScreen playingScreen;

    ExitGameDialog(PlayingScreen playingScreen, String headerText, String bodyText) {
        super(headerText, bodyText);
        this.playingScreen = playingScreen;
    }

    @Override
    public void clickOk() {
        playingScreen.disconnectToGameServer(true);
        PlayingScreen.imageDownloader.setImageDownloadCallback(null);
        try {
            if (((PokerGame) playingScreen.game).gameParameters.gameType == GameType.TOURNAMENT) {
                // Cash is zeroed only in tournaments with setChipsToZero set. Errors here are
                // reported so exitGame below still runs.
                if (playingScreen.setChipsToZero) {
                    playingScreen.pokerTable.getYourPlayer().setPlayerCash(0);
                }
            }
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
        playingScreen.exitGame();
    }

    @Override
    public void clickCancel() {
        playingScreen.setChipsToZero = false;
        playingScreen.isExitFromGameDialogOn = false;
        if (playingScreen.finishDialog != null) {
            playingScreen.removeLibgdxDialog(playingScreen.finishDialog);
        }
    }

}
