package com.zalveren.baccarat;

import a.a.a_2;
import a.a.m;

import com.zalveren.baccarat.components.Player;

class PlayerChatBubbleListener implements m {

    final PlayingScreen playingScreen;

    PlayerChatBubbleListener(PlayingScreen playingScreen) {
        this.playingScreen = playingScreen;
    }

    @Override
    public void onEvent(int eventType, a_2 event) {
        // Expects the Player as the first UserData object; clears its bubble flag and removes the
        // bubble.
        Player player = (Player) ((UserData) event.h()).getObjects()[0];
        player.isChatBubbleShown = false;
        player.chatBubble.remove();
    }

}
