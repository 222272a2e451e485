package com.zalveren.baccarat;

import a.a.a_2;
import a.a.m;

/**
 * Handles only the changeGameState message; every other message is ignored.
 */
class GameStateListener implements m {

    @Override
    public void onEvent(int eventType, a_2 event) {
        int msg = ((UserData) event.h()).getMessage();
        Object[] pObject = ((UserData) event.h()).getObjects();
        if (msg == PlayingScreen.changeGameState) {
            // Switching state also restarts stateTime, so the new state's timing begins at zero.
            PlayingScreen.gameState = (Integer) pObject[0];
            PlayingScreen.stateTime = 0;
        }
    }

}
