/*
 * Extends the shared animation handler so each tween callback first gets the base handling and
 * then goes to the playing screen's own tweenCallback.
 */
package com.zalveren.baccarat;

class CallbackAnimations extends AllAnimations {

    final PlayingScreen playingScreen;

    CallbackAnimations(PlayingScreen playingScreen, PlayingScreen pokerTable) {
        super(pokerTable);
        this.playingScreen = playingScreen;
    }

    @Override
    public void tweenCallback(int type, UserData userData) {
        super.tweenCallback(type, userData);
        playingScreen.tweenCallback(type, userData);
    }

}
