/*
 * Handles accepting a game request from a known player: it closes the request dialog, marks the
 * message as processed, and sends an accept request to the communicating server. The dialog is
 * closed by trying dismiss, then cancel, then hide, each only when the one before it threw.
 */
package com.zalveren.baccarat.android.game;

import android.view.View;

import com.zalveren.baccarat.android.utils.GameRequestsHandler;
import com.zalveren.baccarat.server.PlayerDetails;
import com.zalveren.baccarat.server.ServerMessage;
import com.zalveren.baccarat.utils.ErrorHandler;

class GameRequestAcceptListener implements View.OnClickListener {
	final MainGameActivity activity;

	private final ServerMessage message;

	private final PlayerDetails pd;

	private final String reqid;

	GameRequestAcceptListener(MainGameActivity activity,
			ServerMessage message, PlayerDetails pd, String reqid) {
		this.activity = activity;
		this.message = message;
		this.pd = pd;
		this.reqid = reqid;
	}

	public void onClick(View view) {
		// hide dialog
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
		// process the confirmation
		try {
			MainGameActivity.gameRequestsHandler
					.removeMessages(GameRequestsHandler.REMOVE_DIALOG);
			message.processed = true;

			activity.gameRequestDialog = null;

			// send accept request to server
			String requestId = String.valueOf(System.currentTimeMillis());
			requestId += String.valueOf(Math.random());

			// Fixed values sent with the accept: no demo mode, zero big blind and player ids, and
			// an empty password and balance.
			boolean demoMode = false;
			long bigBlindId = 0;
			long playerId = 0;
			String password = "";
			String balance = "";

			// Needs communicatingServer to be non-null. Otherwise the exception goes to
			// ErrorHandler after the message has already been marked processed.
			activity.communicatingServer.sendGameAcceptRequest(pd, requestId,
					reqid, demoMode, bigBlindId, playerId, password, balance);
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}

}
