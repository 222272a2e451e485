/*
 * Handles the Decline button of an incoming game invite. It closes and forgets the shared invite
 * dialog, marks the server message processed and sends the refusal through the communicating
 * server. It then clears the opponent and request fields the activity keeps for a pending game.
 */
package com.zalveren.baccarat.android;

import android.view.View;

import com.zalveren.baccarat.android.utils.GameRequestsHandler;
import com.zalveren.baccarat.server.PlayerDetails;
import com.zalveren.baccarat.server.ServerMessage;
import com.zalveren.baccarat.utils.ErrorHandler;

class GameInviteDeclineClickListener implements View.OnClickListener {
    final AbstractMasterActivity activity;
    private final ServerMessage message;
    private final PlayerDetails details;
    private final String reqid;

    GameInviteDeclineClickListener(final AbstractMasterActivity activity, final ServerMessage message, final PlayerDetails details,
                              final String reqid) {
        this.activity = activity;
        this.message = message;
        this.details = details;
        this.reqid = reqid;
    }

    /**
     * Declines the request: the answer, not accepted, goes through the communicating server.
     */
    public void onClick(View view) {
        try {
            // Each close method is tried in turn; any failure, a null dialog included, is
            // swallowed so the refusal is still sent.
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
            AbstractMasterActivity.gameRequestsHandler.removeMessages(GameRequestsHandler.REMOVE_DIALOG);
            this.message.processed = true;
            AbstractMasterActivity.gameRequestDialog = null;
            String newTableName = String.valueOf(System.currentTimeMillis()) + String.valueOf(Math.random());
            // false is the accept flag; the zeros and empty strings fill the slots an acceptance
            // would use. The table name joins the current time in milliseconds with a random
            // number.
            this.activity.communicatingServer.sendGameAcceptRequest(this.details, newTableName, this.reqid, false, 0, 0, "", "");
            // Cleared so a later game does not pick up the declined opponent's name, picture or
            // request id.
            this.activity.opponentName = "";
            this.activity.opponentDPName = "";
            this.activity.opponentImgurl = "";
            this.activity.requestid = "";
        } catch (Throwable t3) {
            ErrorHandler.handleException(t3);
        }
    }
}
