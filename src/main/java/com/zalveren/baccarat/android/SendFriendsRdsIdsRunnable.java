/*
 * Task that gets the FriendsRdsIdSender for the activity's game bank and the current user's rdsId,
 * then starts it with 0.
 */
package com.zalveren.baccarat.android;

import com.zalveren.baccarat.server.FriendsRdsIdSender;
import com.zalveren.baccarat.utils.ErrorHandler;

class SendFriendsRdsIdsRunnable implements Runnable {
    final AbstractMasterActivity activity;

    SendFriendsRdsIdsRunnable(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts the sender only for a logged-in user. Any failure goes to the error handler.
     */
    public void run() {
        try {
            if (GameApplication.getInstance().isLoggedIn()) {
                // The login check comes first because the user's rdsId is read from the
                // application's game data only after it. The bank comes from the activity's own
                // game data.
                final FriendsRdsIdSender instance = FriendsRdsIdSender.getInstance(this.activity.gameData.getGameBank(), GameApplication.getInstance().getGameData().getUser().getRdsId());
                instance.start(0);
            }
        } catch (Throwable t) {
            ErrorHandler.handleException(t);
        }
    }
}
