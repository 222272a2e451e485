/*
 * Tween callback that ends a player's chat bubble. It takes the Player from the first user-data
 * object, clears its shown flag and removes the bubble actor from its parent.
 */
package com.zalveren.baccarat;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalveren.baccarat.components.Player;

class PlayerChatBubbleListener implements TweenCallback {

    final PlayingScreen playingScreen;

    PlayerChatBubbleListener(PlayingScreen playingScreen) {
        this.playingScreen = playingScreen;
    }

    @Override
    public void onEvent(int eventType, BaseTween<?> event) {
        Player player = (Player) ((UserData) event.getUserData()).getObjects()[0];
        player.isChatBubbleShown = false;
        player.chatBubble.remove();
    }

}
