/*
 * Tween callback that switches the shared static game state. When the tween's user data carries
 * the change-state message, its first object becomes the new state and the state timer restarts at
 * zero, and any other message is ignored.
 */
package com.zalveren.baccarat;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class GameStateListener implements TweenCallback {

    @Override
    public void onEvent(int eventType, BaseTween<?> event) {
        int msg = ((UserData) event.getUserData()).getMessage();
        Object[] pObject = ((UserData) event.getUserData()).getObjects();
        if (msg == PlayingScreen.changeGameState) {
            PlayingScreen.gameState = (Integer) pObject[0];
            PlayingScreen.stateTime = 0;
        }
    }

}
