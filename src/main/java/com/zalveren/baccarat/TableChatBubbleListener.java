package com.zalveren.baccarat;

import a.a.a_2;
import a.a.m;

import com.zalveren.baccarat.components.Table;
import com.zalveren.baccarat.utils.ErrorHandler;

class TableChatBubbleListener implements m {

    final PlayingScreen playingScreen;

    TableChatBubbleListener(PlayingScreen playingScreen) {
        this.playingScreen = playingScreen;
    }

    @Override
    public void onEvent(int eventType, a_2 event) {
        // Expects the Table as the first UserData object; any failure, such as a wrong type, goes
        // to ErrorHandler.
        try {
            ((Table) ((UserData) event.h()).getObjects()[0]).chatBubble.remove();
        } catch (Throwable ee) {
            ErrorHandler.handleException(ee);
        }
    }

}
