/*
 * Handles the Accept button of an incoming game invite. It closes the shared static invite dialog,
 * cancels the pending REMOVE_DIALOG message, marks the server message processed and clears the
 * dialog reference. It then picks a room from the opponent's score and launches a game against
 * that opponent with the request id. Failures go to ErrorHandler rather than into the click
 * dispatch.
 */
package com.zalveren.baccarat.android;

import android.view.View;

import com.zalveren.baccarat.android.utils.GameRequestsHandler;
import com.zalveren.baccarat.server.ServerMessage;
import com.zalveren.baccarat.utils.ErrorHandler;

class GameInviteAcceptClickListener implements View.OnClickListener {
    final AbstractMasterActivity activity;
    private final ServerMessage message;
    private final double opponentScore;
    private final String opponentName;
    private final String opponentDsiplayName;
    private final String opponentImgurl;
    private final String reqid;

    GameInviteAcceptClickListener(final AbstractMasterActivity activity, final ServerMessage message, final double opponentScore,
                              final String opponentName, final String opponentDsiplayName, final String opponentImgurl,
                              final String reqid) {
        this.activity = activity;
        this.message = message;
        this.opponentScore = opponentScore;
        this.opponentName = opponentName;
        this.opponentDsiplayName = opponentDsiplayName;
        this.opponentImgurl = opponentImgurl;
        this.reqid = reqid;
    }

    public void onClick(View view) {
        try {
            // Dismiss, cancel and hide are tried in turn, and every failure is swallowed, so a
            // dialog in a bad state or a null reference does not stop the accept.
            AbstractMasterActivity.gameRequestDialog.dismiss();
        } catch (Throwable t) {
            try {
                AbstractMasterActivity.gameRequestDialog.cancel();
            } catch (Throwable t2) {
                try {
                    AbstractMasterActivity.gameRequestDialog.hide();
                } catch (Throwable t3) {
                }
            }
        }
        try {
            // Removes any queued REMOVE_DIALOG message, so it is not delivered after the invite
            // has been answered.
            AbstractMasterActivity.gameRequestsHandler.removeMessages(GameRequestsHandler.REMOVE_DIALOG);
            // The message is marked processed before the game launches.
            this.message.processed = true;
            AbstractMasterActivity.gameRequestDialog = null;
            String newTableName = String.valueOf(System.currentTimeMillis()) + String.valueOf(Math.random());
            // Index 0 of the returned pair is the maximum score and index 1 the minimum;
            // launchGame gets only the maximum.
            long[] maxMin = this.activity.findASuitableRoom(this.opponentScore);
            long maxScore = maxMin[0];
            long minScore = maxMin[1];
            try {
                // The inner catch keeps a launch failure apart from failures in the cleanup above;
                // both go to ErrorHandler.
                this.activity.launchGame(maxScore, "", null, true, this.opponentName, this.opponentDsiplayName, this.opponentImgurl, this.reqid);
            } catch (Throwable t3) {
                ErrorHandler.handleException(t3);
            }

        } catch (Throwable t) {
            ErrorHandler.handleException(t);
        }
    }
}
