/*
 * Handles a tap on accept in an incoming game invite dialog: it closes the dialog, marks the
 * server message as processed, stores the opponent and request details on the activity, and then
 * drops the current game connection. The dialog is closed by trying dismiss, then cancel, then
 * hide. Each one is tried only when the one before it threw.
 */
package com.zalveren.baccarat.android.game;

import android.view.View;

import com.zalveren.baccarat.android.utils.GameRequestsHandler;
import com.zalveren.baccarat.server.ServerMessage;
import com.zalveren.baccarat.utils.ErrorHandler;

class AcceptInviteClickListener implements View.OnClickListener {
	final MainGameActivity activity;

	private final ServerMessage message;

	private final double opponentScore;

	private final String opponentName;

	private final String reqid;

	AcceptInviteClickListener(MainGameActivity activity, ServerMessage message,
			double opponentScore, String opponentName, String reqid) {
		this.activity = activity;
		this.message = message;
		this.opponentScore = opponentScore;
		this.opponentName = opponentName;
		this.reqid = reqid;
	}

	public void onClick(View view) {
		// dismiss dialog
		try {
			activity.gameRequestDialog.dismiss();
		} catch (Throwable e) {
			// try to cancel dialog
			try {
				activity.gameRequestDialog.cancel();
			} catch (Throwable e1) {
				// try to hide dialog
				try {
					activity.gameRequestDialog.hide();
				} catch (Throwable e2) {
					// nothing
				}
			}
		}
		// remove messages
		try {
			// Pending REMOVE_DIALOG messages are dropped before the dialog reference is set to
			// null below.
			MainGameActivity.gameRequestsHandler
					.removeMessages(GameRequestsHandler.REMOVE_DIALOG);
			message.processed = true;
			activity.gameRequestDialog = null;

			String requestId = String.valueOf(System.currentTimeMillis());
			requestId += String.valueOf(Math.random());
			// findASuitableRoom is read as an array whose element 0 is the big blind id and whose
			// element 1 is the player id. It must hold at least two elements, or the catch below
			// reports the exception.
			long[] suitableRoom = activity.findASuitableRoom(opponentScore);
			long bigBlindId = suitableRoom[0];
			long playerId = suitableRoom[1];

			activity.bigBlind = bigBlindId;
			activity.params.opponentName = opponentName;
			activity.params.reqid = reqid;
			activity.params.invited = true; // mark that we are invited for this
											// request

			activity.gameRunning = false;
			activity.releaseCommunicatingServer();
			activity.pokerGame.disconnectCurrentGameAndCleanup();
		} catch (Throwable e) {
			// Any throwable from the steps above ends up here. Steps already done, such as
			// message.processed or the params fields, are not rolled back.
			ErrorHandler.handleException(e);
		}
	}

}
