/*
 * Holds a seat-block request (timer, session id and server message) so it can run later on the
 * render thread. When run, it passes the request to the playing screen's communicator, and does
 * nothing if another screen is current.
 */
package com.zalveren.baccarat;

import com.zalveren.baccarat.server.ServerMessage;

class BlockSeatRunnable implements Runnable {

    final PokerGame pokerGame;

    private final long blockTimer;
    private final double sessionId;
    private final ServerMessage message;

    BlockSeatRunnable(PokerGame pokerGame, long blockTimer, double sessionId, ServerMessage message) {
        this.pokerGame = pokerGame;
        this.blockTimer = blockTimer;
        this.sessionId = sessionId;
        this.message = message;
    }

    @Override
    public void run() {
        if (pokerGame.getScreen() instanceof PlayingScreen)
            ((PlayingScreen) pokerGame.getScreen()).communicator.blockASeat(blockTimer, sessionId, message);
    }

}
