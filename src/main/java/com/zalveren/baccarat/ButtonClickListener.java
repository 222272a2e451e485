/*
 * Turns each click on the playing screen's widgets into an action by comparing the clicked actor
 * with shared Assets widgets in a fixed if-else order. Every click first closes the player info
 * and poker-face panels. Poker-face picks are matched before the disabled check. After that, a
 * disabled Button or the dialog background falls into an empty branch and does nothing. Named
 * buttons for deal, bet types, clear, rebet, settings, sound and music call the matching
 * PlayingScreen method and play a press sound. Any other actor is looked up among the bet chips,
 * and exceptions go to ErrorHandler.
 */
package com.zalveren.baccarat;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalveren.baccarat.utils.ErrorHandler;

class ButtonClickListener extends ClickListener {
    final PlayingScreen playingScreen;

    ButtonClickListener(PlayingScreen playingScreen) {
        this.playingScreen = playingScreen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        try {
            // The panels close on every click, including clicks that then match no widget.
            if (Assets.playerInfoPanel.isVisible()) {
                Assets.playerInfoPanel.hidePanel();
            }
            if (Assets.choosePokerFacePanel.isVisible()) {
                Assets.choosePokerFacePanel.hidePanel();
            }
            // The nine face buttons map to indexes 0 to 8. The same index is shown on the local
            // player and sent through the communicator, so the two calls in each branch must stay
            // in step.
            if (event.getListenerActor().equals(Assets.choosePokerFacePanel.pokerface1)) {
                playingScreen.pokerTable.getYourPlayer().showPokerFace(0);
                playingScreen.communicator.sendPokerFaceMessage(0);
            }else if (event.getListenerActor().equals(Assets.choosePokerFacePanel.pokerface2)) {
                playingScreen.pokerTable.getYourPlayer().showPokerFace(1);
                playingScreen.communicator.sendPokerFaceMessage(1);
            }else if (event.getListenerActor().equals(Assets.choosePokerFacePanel.pokerface3)) {
                playingScreen.pokerTable.getYourPlayer().showPokerFace(2);
                playingScreen.communicator.sendPokerFaceMessage(2);
            }else if (event.getListenerActor().equals(Assets.choosePokerFacePanel.pokerface4)) {
                playingScreen.pokerTable.getYourPlayer().showPokerFace(3);
                playingScreen.communicator.sendPokerFaceMessage(3);
            }else if (event.getListenerActor().equals(Assets.choosePokerFacePanel.pokerface5)) {
                playingScreen.pokerTable.getYourPlayer().showPokerFace(4);
                playingScreen.communicator.sendPokerFaceMessage(4);
            }else if (event.getListenerActor().equals(Assets.choosePokerFacePanel.pokerface6)) {
                playingScreen.pokerTable.getYourPlayer().showPokerFace(5);
                playingScreen.communicator.sendPokerFaceMessage(5);
            }else if (event.getListenerActor().equals(Assets.choosePokerFacePanel.pokerface7)) {
                playingScreen.pokerTable.getYourPlayer().showPokerFace(6);
                playingScreen.communicator.sendPokerFaceMessage(6);
            }else if (event.getListenerActor().equals(Assets.choosePokerFacePanel.pokerface8)) {
                playingScreen.pokerTable.getYourPlayer().showPokerFace(7);
                playingScreen.communicator.sendPokerFaceMessage(7);
            }else if (event.getListenerActor().equals(Assets.choosePokerFacePanel.pokerface9)) {
                playingScreen.pokerTable.getYourPlayer().showPokerFace(8);
                playingScreen.communicator.sendPokerFaceMessage(8);
            }
            else if ((event.getListenerActor() instanceof Button) && ((Button) event.getListenerActor())
                    .isDisabled()) {

            } else if (event.getListenerActor().equals(Assets.dialogBg)) {

            } else if (event.getListenerActor().equals(Assets.btn_deal)) {
                // resetActCounter runs on deal, rebet and every chip click, including chip clicks
                // that the limit checks below reject.
                playingScreen.resetActCounter();
                playingScreen.anims.playSound(Assets.s_button_pressed);
                playingScreen.pokerTable.getYourPlayer().stopPlayerWait();
                playingScreen.deal();
            } else if (event.getListenerActor().equals(Assets.btn_player)
                    || event.getListenerActor().equals(Assets.btn_player_pressed)) {
                playingScreen.anims.playSound(Assets.s_button_pressed);
                // Each bet-type button has a normal and a pressed actor, and a click on either one
                // runs the same enable method.
                playingScreen.enablePlayerButton();
            } else if (event.getListenerActor().equals(Assets.btn_playerpair)
                    || event.getListenerActor().equals(Assets.btn_playerpair_pressed)) {
                playingScreen.anims.playSound(Assets.s_button_pressed);
                playingScreen.enablePlayerPairButton();
            } else if (event.getListenerActor().equals(Assets.btn_banker)
                    || event.getListenerActor().equals(Assets.btn_banker_pressed)) {
                playingScreen.anims.playSound(Assets.s_button_pressed);
                playingScreen.enableBankerButton();
            } else if (event.getListenerActor().equals(Assets.btn_bankerpair)
                    || event.getListenerActor().equals(Assets.btn_bankerpair_pressed)) {
                playingScreen.anims.playSound(Assets.s_button_pressed);
                playingScreen.enableBankerPairButton();
            } else if (event.getListenerActor().equals(Assets.btn_tie)
                    || event.getListenerActor().equals(Assets.btn_tie_pressed)) {
                playingScreen.anims.playSound(Assets.s_button_pressed);
                playingScreen.enableTieButton();
            } else if (event.getListenerActor().equals(Assets.btn_clearbets)) {
                // clearedBets is set before clearBets runs, so the flag is already true while the
                // bets are cleared.
                playingScreen.clearedBets = true;
                playingScreen.clearBets();
                playingScreen.anims.playSound(Assets.s_button_pressed);
            } else if (event.getListenerActor().equals(Assets.btn_rebet)) {
                playingScreen.resetActCounter();
                // rebetClicked makes repeat rebet clicks do nothing until the flag is cleared
                // again. Only the first click places the previous bet and plays the sound.
                if (!playingScreen.rebetClicked) {
                    playingScreen.rebetClicked = true;
                    playingScreen.placePreviousBet();
                    playingScreen.anims.playSound(Assets.s_button_pressed);
                }
            }
            else if (event.getListenerActor().equals(Assets.btn_settings1)) {
                // Both settings actors go to the same settingsOnClick handler.
                playingScreen.settingsOnClick();
                playingScreen.anims.playSound(Assets.s_button_pressed);
            }
            else if (event.getListenerActor().equals(Assets.btn_settings)) {

                playingScreen.settingsOnClick();
                playingScreen.anims.playSound(Assets.s_button_pressed);
            }else if (event.getListenerActor().equals(Assets.btn_sound)) {
                playingScreen.onSoundClick();
                playingScreen.anims.playSound(Assets.s_button_pressed);
            }
            else if (event.getListenerActor().equals(Assets.btn_music)) {
                playingScreen.onMusicClick();
                playingScreen.anims.playSound(Assets.s_button_pressed);
            }
            else {
                // Chip index i selects the chip's value through getBetValues(i, BET_MULTIPLIER).
                // Only the first matching chip is used, and then the loop breaks.
                int i;
                for (i = 0; i <= Assets.bet.length - 1; i++) {
                    if (event.getListenerActor().equals(Assets.bet[i])) { // a bet chip was clicked
                        playingScreen.resetActCounter();
                        // Rejects a chip that would push the total bet past maxBet. With maxBet
                        // 500, a total bet of 450 and a chip worth 100, 550 > 500, so the dialog
                        // shows and nothing is bet. Reaching maxBet exactly is allowed.
                        if (playingScreen.pokerTable.maxBet < (playingScreen.pokerTable.getYourPlayer().getTotalBet() + PlayingScreen.getBetValues(i, playingScreen.BET_MULTIPLIER))) {
                            playingScreen.anims.showMessageDialog("MAX BET IS " + playingScreen.pokerTable.maxBet, 0);
                            return;
                        }
                        // A chip worth more than the player's chips is refused, for example 80
                        // chips minus a 100 chip gives -20. Betting down to exactly zero chips is
                        // allowed.
                        if ((playingScreen.pokerTable.getYourPlayer().getPlayerChips() - PlayingScreen.getBetValues(i, playingScreen.BET_MULTIPLIER)) < 0) {
                            playingScreen.anims.showMessageDialog("INSUFFICIENT FUNDS", 0);
                            return;
                        }
                        // The bet is recorded under the current bettype before the chip animation
                        // is thrown with the same value and type.
                        playingScreen.pokerTable.getYourPlayer().addPlayerBet(PlayingScreen.getBetValues(i, playingScreen.BET_MULTIPLIER), playingScreen.bettype);
                        playingScreen.anims.throwBetCoin(playingScreen.pokerTable.getYourPlayer(), PlayingScreen.getBetValues(i, playingScreen.BET_MULTIPLIER), playingScreen.bettype);
                        // The first accepted chip shows deal and hides rebet. Later chips find
                        // deal already visible and leave both buttons as they are.
                        if (!Assets.btn_deal.isVisible()) {
                            Assets.btn_deal.setVisible(true);
                            Assets.btn_rebet.setVisible(false);
                        }
                        playingScreen.anims.playSound(Assets.s_chips_betting);
                        break;
                    }
                }
            }

        } catch (Exception mworlderror) {
            // Only Exception is caught here, and it is reported rather than rethrown.
            ErrorHandler.handleException(mworlderror);
        }
    }
}
