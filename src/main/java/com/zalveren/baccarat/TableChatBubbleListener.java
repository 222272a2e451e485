/*
 * Tween callback that removes the table's chat bubble, taking the Table from the first user-data
 * object. Any error, such as unexpected user data, goes to the error handler.
 */
package com.zalveren.baccarat;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalveren.baccarat.components.Table;
import com.zalveren.baccarat.utils.ErrorHandler;

class TableChatBubbleListener implements TweenCallback {

    final PlayingScreen playingScreen;

    TableChatBubbleListener(PlayingScreen playingScreen) {
        this.playingScreen = playingScreen;
    }

    @Override
    public void onEvent(int eventType, BaseTween<?> event) {
        try {
            ((Table) ((UserData) event.getUserData()).getObjects()[0]).chatBubble.remove();
        } catch (Throwable ee) {
            ErrorHandler.handleException(ee);
        }
    }

}
