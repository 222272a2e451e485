/*
 * Connects the multiplayer baccarat table to a game server channel. Server packets arrive on the
 * network thread and are handed to the render thread through Gdx.app.postRunnable. Move packets
 * are acknowledged at once, added to msgsQueue and handled one at a time from the front, where the
 * server's action (READY, PLACING_BETS or DEAL) drives the updater and the playing screen. Each
 * front message is flagged as processing so it runs once, and dequeueMsgsQueue with
 * processSecondMsg moves on to the next. Outgoing moves, chat, faces and gifts are written as an
 * "OP_...@@@" prefix plus JSON, and timestamps on queued messages let the client sit out or leave
 * when it falls behind.
 */
package com.zalveren.baccarat.server;

import com.badlogic.gdx.Gdx;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.GameType;
import com.zalveren.baccarat.MultiplayerGameStateUpdater;
import com.zalveren.baccarat.PlayingScreen;
import com.zalveren.baccarat.PokerGame;
import com.zalveren.baccarat.android.data.GameBank;
import com.zalveren.baccarat.components.Player;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.zalveren.baccarat.utils.SequenceIdGenerator;
import com.sun.sgs.client.ClientChannel;

import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the GameServerListener for connection events and as the ServerMessageReceiver for
 * channel packets; the constructor registers it with the game server, and joinedChannel registers
 * it with the channel responder.
 */
public class ChannelCommunicator extends BaseChannelCommunicator implements GameServerListener, ServerMessageReceiver{

	// Game op codes
	public static final int READY_EXPECT		= 0;
	public static final int PLACING_BETS		= 1;
	public static final int DEAL				= 2;
	
	/**
	 * JSON key written into a queued message once processFrontMessage starts on it, so the same
	 * front message is never handled twice.
	 */
	public static String PROCESSING = "processing";
	/**
	 * Indexed by the op-code constants, so ops[READY_EXPECT] is "READY", ops[PLACING_BETS] is
	 * "PLACING_BETS" and ops[DEAL] is "DEAL"; these strings are compared with the server's
	 * OP_ACTION and sent back as the client's action.
	 */
	public static final String[] ops = {"READY", "PLACING_BETS", "DEAL"};

	/**
	 * Sender tag marking a chat line as coming from the dealer; processChatMessage checks it
	 * before the own-player check, so this client also shows dealer messages it sent itself.
	 */
	public static String chat_sender_dealer = "##DEALER##";
	/**
	 * Assigned in joinedChannel; every send method except blockASeat writes through this channel.
	 */
	ClientChannel ch;
	
	/**
	 * Set on the first PLACING_BETS of a tournament so the end-of-tournament task is scheduled
	 * once; it also gates the paused-app disconnect for tournaments in receivedMessageFromServer.
	 */
	private boolean tournamentTimerStarted = false;
	
	/**
	 * Registers this object for server callbacks, starts a time sync, then posts the channel join
	 * to the render thread.
	 */
	public ChannelCommunicator(PlayingScreen screen, MultiplayerGameStateUpdater updater){
		super(screen, updater);

		game.gameParameters.gameServer.setCallback(this);
		
		try {
			// The send time is taken just before the request so that responseJSON can place the
			// server's reply at the midpoint of the full round trip.
			synctime_client_senttime = System.currentTimeMillis(); 
			game.gameParameters.gameServer.sendSyncTimeMessage();
		} catch (GameServerException e) {
			ErrorHandler.handleException(e);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					// Tournaments join with the tournament big blind, the "Sitgo" type, the
					// tournament time and invited set to false; other tables pass the table big
					// blind, no type, -1 as the time and the screen's invited flag.
					if(game.gameParameters.gameType == GameType.TOURNAMENT)
						game.gameParameters.gameServer.sendJoinChannelMessage(game.gameParameters.pinfo,
								game.gameParameters.pinfo.tournamentInfo.bigBlind, "Sitgo", 
								game.gameParameters.pinfo.tournamentInfo.tournamentTime, false, game.gameParameters.channelName);
					else
						game.gameParameters.gameServer.sendJoinChannelMessage(game.gameParameters.pinfo,
								game.gameParameters.pinfo.tableInfo.bigBlind, null, -1, screen.invited, game.gameParameters.channelName);

					playingScreen.setActionString("Please wait... Connecting...");
				}catch (GameServerException e) {
					ErrorHandler.handleException(e);
				} catch (Exception e) {
					ErrorHandler.handleException(e);
				}
			}
		});
	}

	/**
	 * Splits each packet into an op and a JSON payload, then routes it: moves are acknowledged and
	 * queued, while chat and poker-face packets are handled on the render thread. Any exception is
	 * passed to ErrorHandler, so a bad packet is dropped without stopping later ones.
	 */
	@Override
	public void receivedMessageFromServer(final String message) {
		
		try{
			// This runs on the network thread. More than 50 pending messages means the client has
			// fallen behind, so everything pending is dropped on the render thread and the client
			// sits out until the next round starts.
			if(msgsQueue.size() > 50) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						msgsQueue.clear();
						waitForNewGame = true;
						shouldShowGameWhileWaiting = true;
						updater.resetGame();
						playingScreen.reset(false);
					}
				});
			}
			
			if(!isValid(message))
				return;
			// Updated for every packet that passes isValid, including chat and poker-face packets,
			// not only moves.
			lastPacketReceivedAt = System.currentTimeMillis();
			
			// StringTokenizer treats each '@' as a separate delimiter character, not "@@@" as a
			// unit. So op is the text before the first '@', and payload is all that follows the
			// first "@@@".
			StringTokenizer st = new StringTokenizer(message, "@@@");
			String op = st.nextToken();
			String payload = message.substring(message.indexOf("@@@") + 3);
			
			// For example "OP_MOVE_SERVER@@@{...}" gives op "OP_MOVE_SERVER" and payload "{...}".
			if(op != null && op.equals("OP_MOVE_SERVER")) {
				JSONObject msg = null;

				try {
					msg = new JSONObject(payload);
				} catch (Exception e) {
					ErrorHandler.handleException(e);
				}
				
				JSONObject currentAction = msg.getJSONObject("OP_LAST_MOVE");
				String requiredMove = currentAction.getString("OP_ACTION");

				// A READY arriving while the activity is paused ends the session instead of being
				// queued; for tournaments this only applies once the tournament timer has started.
				// The disconnectedDueToNetworkIssue flag ensures the exit message is posted once
				// even if several READY packets arrive.
				if (Assets.activityPaused && requiredMove.equals(ops[READY_EXPECT])
						&& (((PokerGame)playingScreen.game).gameParameters.gameType != GameType.TOURNAMENT || tournamentTimerStarted)) {
					playingScreen.disconnectToGameServer(true);
					msgsQueue.clear();
					if (!playingScreen.disconnectedDueToNetworkIssue) {
						playingScreen.disconnectedDueToNetworkIssue = true;
						playingScreen.setChipsToZero = true;
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								playingScreen.getOutOfGame("SORRY, PLEASE REJOIN.", "YOU ARE DISCONNECTED FROM SERVER.", false);
								playingScreen.needExitDialog = false;
							}
						});
					}
					return;
				}

				// The ack goes out on the network thread before the message is queued, so the
				// server is answered even when the render thread is busy with earlier messages.
				sendAck(msg);
				// MESSAGE_ARRIVED_TIME keeps the first arrival time, while
				// MESSAGE_ARRIVED_TIME_NEW is restamped here, when the message is queued, when it
				// starts processing and on each dequeue; the pile-up check reads only the latter.
				msg.put("MESSAGE_ARRIVED_TIME", System.currentTimeMillis());

				try{
					msg.put("MESSAGE_ARRIVED_TIME_NEW", System.currentTimeMillis());
				} catch (Throwable e){
					ErrorHandler.handleException(e);
				}
				final JSONObject newPayload = msg;

				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {

						// Adding on the render thread keeps the enqueue in order with
						// processFrontMessage, which also runs there.
						msgsQueue.add(newPayload);

						try{
							newPayload.put("MESSAGE_ARRIVED_TIME_NEW", System.currentTimeMillis());
						} catch (Throwable e){
							ErrorHandler.handleException(e);
						}

						boolean processing = false;
						try{
							processing = newPayload.getBoolean(PROCESSING);
						} catch (Throwable e) {
							ErrorHandler.handleException(e);
						}

						// A message is processed right away only when it is the sole queued entry
						// and not already flagged; otherwise it waits until the entries ahead of
						// it are dequeued.
						if (msgsQueue.size() == 1 && !processing) {
							processFrontMessage();
						} else {
							if (msgsQueue.size() > 1) {
								try{
									// leave the game when messages have piled up for more than 35 seconds
									long firstMsgTime = ((JSONObject) msgsQueue.get(0)).getLong("MESSAGE_ARRIVED_TIME_NEW");
									long currentMsgTime = newPayload.getLong("MESSAGE_ARRIVED_TIME_NEW");
									// Counts from resumedTime when the app resumed after the
									// oldest message arrived, otherwise from the oldest arrival.
									// For example resumedTime 0, oldest 10000 and current 46000
									// gives 36000 ms, over 35000, so the client leaves the game.
									if ((resumedTime >= firstMsgTime && currentMsgTime - resumedTime > 35 * 1000)
											|| resumedTime < firstMsgTime && currentMsgTime - firstMsgTime > 35 * 1000) {
										dequeueMsgsQueue();
										playingScreen.setChipsToZero = true;
										playingScreen.getOutOfGame("UNKNOWN ERROR",
												"YOUR INTERNET CONNECTION IS INTERMITTENT. \n"
												+ "WE CANNOT CONTINUE YOUR MULTIPLAYER GAME.", false);
										playingScreen.needExitDialog = false;
										playingScreen.disconnectToGameServer(true);
										playingScreen.disconnectedDueToNetworkIssue = true;
									}
								} catch (Throwable e){
									ErrorHandler.handleException(e);
								}
							}
						}
					}
				});
			} else if(op != null && op.equals("OP_CHAT_SERVER")) {

				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						processChatMessage(payload);
					}
				});

			} else if(op != null && op.equals("OP_POKER_FACE_SERVER")) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						processPokerFaceMessage(payload);
					}
				});
			}
		}catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}

	/**
	 * Applies the front message once: refreshes players, reads the server wait time, then acts on
	 * OP_ACTION. The READY branch, the tournament end and PLACING_BETS or DEAL while playing leave
	 * the message at the front; waiting-mode branches and unknown actions dequeue it here.
	 */
	@Override
	public void processFrontMessage() {

		try{
			if (msgsQueue.size() <= 0)
				return;

			final JSONObject message = (JSONObject) msgsQueue.get(0);

			boolean processing;
			try{
				processing = message.getBoolean(PROCESSING);
			} catch (Throwable e) {
				ErrorHandler.handleException(e);;
				processing = false;
			}

			if (processing)
				return;

			// Flagging before any UI work means a repeated call, such as the one posted from
			// receivedMessageFromServer, returns early instead of replaying the move.
			message.put(PROCESSING, true);

			message.put("MESSAGE_ARRIVED_TIME_NEW", System.currentTimeMillis());

			JSONObject currentAction = message.getJSONObject("OP_LAST_MOVE");
			JSONArray serverPlayers = currentAction.getJSONObject("OP_GAME_STATE_DATA").getJSONObject("poker").getJSONArray("players");
			JSONArray serverPlaying = message.getJSONArray("OP_PLAYING");
			JSONObject tableInfo = currentAction.getJSONObject("OP_GAME_STATE_DATA").getJSONObject("poker").getJSONObject("table");

			// Dropped players are removed before the rest are updated from the server lists.
			updater.removeDroppedPlayers(serverPlaying);
			updater.updatePlayers(serverPlayers, serverPlaying);

			String requiredMove = currentAction.getString("OP_ACTION");
			try {
				WAIT_TIME_FOR_MSGS = message.getJSONObject("OP_LAST_MOVE").getJSONObject("OP_GAME_STATE_DATA").getJSONObject("poker").getInt("WAIT_TIME_FOR_MSGS");
			} catch (Exception e) {
				WAIT_TIME_FOR_MSGS = 15 * 1000;
				ErrorHandler.handleException(e);
			}
			// The value ends up in seconds: the default 15 * 1000 becomes 15.
			WAIT_TIME_FOR_MSGS = WAIT_TIME_FOR_MSGS / 1000;

			// A tournament that must end stops the table timer and returns without dequeuing, so
			// the message stays at the front flagged as processing.
			if (((PokerGame)playingScreen.game).gameParameters.gameType == GameType.TOURNAMENT && playingScreen.tournamentHasToBeFinished()) {
				playingScreen.finishTournament();
				PlayingScreen.changeGameState(2, 0);
				try {
					playingScreen.pokerTable.getTimer().stop();
					playingScreen.pokerTable.getTimer().setCallBack(null);
				} catch (Exception e) {
					ErrorHandler.handleException(e);
				}
				return;
			}

			// A READY starts a new round: the old timer is stopped, waiting mode is cleared and
			// one more game is counted in the stats.
			if (requiredMove.equals(ops[READY_EXPECT])) {
				// stopping the existing timer and setting its relative callback to null
				playingScreen.pokerTable.getTimer().stop();
				playingScreen.pokerTable.getTimer().setCallBack(null);

				waitForNewGame = false;
				shouldShowGameWhileWaiting = false;
				((PokerGame)playingScreen.game).gameParameters.stats.setGamesPlayed(((PokerGame)playingScreen.game).gameParameters.stats.getGamesPlayed() + 1);

				// The READY reply is only sent when this is the only queued message; with a
				// backlog the client moves on without replying.
				if (msgsQueue.size() == 1)
					sendClientMoveMsg((JSONObject) msgsQueue.get(0), ops[READY_EXPECT]);
				updater.resetGame();
			} else if (requiredMove.equals(ops[PLACING_BETS])) {

				// should come over here only once
				if (((PokerGame)playingScreen.game).gameParameters.gameType == GameType.TOURNAMENT && !tournamentTimerStarted) {
					// The scheduled delay and sysmillis are both moved back by the same seven-unit
					// lead, 7 on tournamentTime and 7000 on the millisecond clock.
					long tournamentWaitTime = ((PokerGame)playingScreen.game).gameParameters.pinfo.tournamentInfo.tournamentTime - 7;
					playingScreen.tournamentTimer.scheduleTask(playingScreen.endTournamentTask, tournamentWaitTime);
					playingScreen.sysmillis = System
							.currentTimeMillis() - 7000;
					tournamentTimerStarted = true;

					playingScreen.waitforplayers.setVisible(false);
					playingScreen.waitforplayers.remove();
					playingScreen.waitforplayers = null;
				}

				try {
					// Invited players at a normal table also drop the waiting overlay once betting
					// begins; failures here are ignored so betting still proceeds.
					if (game.gameParameters.gameType != GameType.TOURNAMENT 
							&& playingScreen.waitforplayers != null && playingScreen.invited) {
						playingScreen.waitforplayers.setVisible(false);
						playingScreen.waitforplayers.remove();
						playingScreen.waitforplayers = null;
					}
				} catch (Throwable e) {
				}

				// stopping the existing timer and setting its relative callback to null
				playingScreen.pokerTable.getTimer().stop();
				playingScreen.pokerTable.getTimer().setCallBack(null);

				// A client that fell behind (see the flags set when more than 50 messages were
				// pending) only shows the waiting text and drops the betting round.
				if (waitForNewGame && shouldShowGameWhileWaiting) {
					playingScreen.setActionString(waittillnextgame);
					dequeueMsgsQueue();
				} else {
					int waitTime = Assets.PLAYERS_ACTION_WAIT_TIME;

					boolean playersActionWaitTimeAvailable = false;
					try{
						// Assets.PLAYERS_ACTION_WAIT_TIME stays in force when the server gives no
						// WAIT_TIME, and getNewWaitTime is told whether the server value was
						// present.
						waitTime = message.getJSONObject("OP_LAST_MOVE").getJSONObject("OP_GAME_STATE_DATA").getJSONObject("poker").getInt("WAIT_TIME");
						playersActionWaitTimeAvailable = true;
					} catch (Exception e) {
						ErrorHandler.handleException(e);
					}

					int actualWaitTime = updater.getNewWaitTime(message, playersActionWaitTimeAvailable, waitTime); 		
					updater.placeBets	(actualWaitTime, true);
				}

			} else if (requiredMove.equals(ops[DEAL])) {
				// shouldReset is set before the deal is applied, and scores are updated from the
				// server lists before cards are shown.
				playingScreen.shouldReset = true;
				// stopping the existing timer and setting its relative callback to null
				playingScreen.pokerTable.getTimer().stop();
				playingScreen.pokerTable.getTimer().setCallBack(null);
				updater.updateScores(serverPlayers, serverPlaying);

				// While waiting for a new game the deal is still shown so the player can watch the
				// round, then the message is dropped.
				if (waitForNewGame && shouldShowGameWhileWaiting) {

					if (shouldShowGameWhileWaiting) {
						updater.updateGameState(tableInfo, serverPlayers, serverPlaying);
						updater.throwPlayersBet(serverPlaying, serverPlayers);
						updater.dealcards(tableInfo, serverPlayers, serverPlaying);
					}

					playingScreen.setActionString(waittillnextgame);
					dequeueMsgsQueue();
				} else {
					updater.throwPlayersBet(serverPlaying, serverPlayers);
					updater.dealcards(tableInfo, serverPlayers, serverPlaying);
				}
			} else {
				// Any other action is discarded and processing moves on to the next queued
				// message.
				processSecondMsg();
			}

		}catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}

	/**
	 * Removes the front message and restamps all remaining ones, so the 35-second pile-up check
	 * restarts from this moment for the backlog.
	 */
	@Override
	public void dequeueMsgsQueue() {

		if(msgsQueue.size() > 0){
			msgsQueue.remove(0);
		}
		try{
			for (JSONObject tmpmsg : (List<JSONObject>) msgsQueue) {
				tmpmsg.put("MESSAGE_ARRIVED_TIME_NEW", System.currentTimeMillis());
			}
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}

	/**
	 * Dequeues the front and, if messages remain, posts processFrontMessage for a later frame
	 * instead of recursing; returns true only when a next message exists.
	 */
	@Override
	public boolean processSecondMsg() {
		boolean dequeued = false;
		dequeueMsgsQueue();
		if (msgsQueue.size() > 0) {

			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					processFrontMessage();

				}
			});
			dequeued = true;
		}
		return dequeued;
	}

	public boolean isValid(String msg){
		return true;
	}

	/**
	 * Builds the ack from the packet's token and id, with -1 for any missing field. For example
	 * OP_PACKETID 42 and OP_TOKEN 5 give "OP_PACKETID" : "42_ACK" and "OP_TOKEN" : 5, followed by
	 * the player's rdsid as OP_TOKEN_NAME.
	 */
	public void sendAck(JSONObject msg) {

		int pkt_id = -1;
		int tok_id = -1;
		try {
			tok_id = msg.getInt("OP_TOKEN");
		} catch (Exception e) {
		}
		try {
			pkt_id = msg.getInt("OP_PACKETID");
		} catch (Exception e) {
		}
		String replyMsgString = "OP_ACK_CLIENT@@@{ \"OP_PACKETID\" : \"" + pkt_id + "_ACK\",";
		replyMsgString += "\"OP_TOKEN\" : " + tok_id + ",";
		replyMsgString += "\"OP_TOKEN_NAME\" : " + game.gameParameters.pinfo.rdsid + "}";
		try {
			ch.send(RemoteGameServer.encodeString(replyMsgString));
			// The sequence id is advanced only after send returns without throwing.
			SequenceIdGenerator.generateNextId();
		} catch (Exception e) {
		}
	}

	/**
	 * Bet amounts are stored and sent only when the current message is the only one queued; each
	 * double is cast to long, so 2.9 becomes 2. The front message is dequeued in either case.
	 */
	@Override
	public void sendBet(final double betPlayer, final double betBanker, final double betTie, final double betPlayerPair, final double betBankerPair) {

		if (msgsQueue.size() == 1) {
			this.betonPlayer = (long)betPlayer;
			this.betonBanker = (long)betBanker;
			this.betonPlayerPair = (long)betPlayerPair;
			this.betonBankerPair = (long)betBankerPair;
			this.betonTie = (long)betTie;
			sendClientMoveMsg((JSONObject) msgsQueue.get(0), ops[PLACING_BETS]);
		}
		processSecondMsg();
	}

	/**
	 * Builds an OP_MOVE_CLIENT reply keyed to the server message's token and packet id. For
	 * example id 42, token 5 and READY give "42_MOVE", token 5, action "READY", plus SCORE and
	 * HIGHESTWORTH from the local player.
	 */
	public void sendClientMoveMsg(JSONObject msg, String action) {
		String replyMsgString;
		try {
			int pkt_id = -1;
			int tok_id = -1;
			try {
				tok_id = msg.getInt("OP_TOKEN");
			} catch (Exception e) {
			}
			try {
				pkt_id = msg.getInt("OP_PACKETID");
			} catch (Exception e) {
			}

			replyMsgString = "OP_MOVE_CLIENT@@@{ \"OP_PACKETID\" : \"" + pkt_id + "_MOVE\",";
			replyMsgString += "\"OP_TOKEN\" : " + tok_id + ",";
			replyMsgString += "\"OP_ACTION\" : \"" + action + "\"";

			if (action.equals(ops[READY_EXPECT])) {
				replyMsgString += ",\"SCORE\":" + playingScreen.pokerTable.getYourPlayer().getChips();
				replyMsgString += ",\"HIGHESTWORTH\":" + playingScreen.pokerTable.getYourPlayer().getHighestWorth();
			} else if (action.equals(ops[PLACING_BETS])) {

				// The comma closes the OP_ACTION field before ACTION_PAYLOAD is appended.
				replyMsgString = replyMsgString + ",";

				JSONObject actionPayload = new JSONObject();
				try {
					// Each amount is put separately so one JSONException skips only that field.
					actionPayload.put("BET_ON_BANKER", this.betonBanker);
				} catch (JSONException e) {
					ErrorHandler.handleException(e);
				}
				try {
					actionPayload.put("BET_ON_PLAYER", this.betonPlayer);
				} catch (JSONException e) {
					ErrorHandler.handleException(e);
				}
				try {
					actionPayload.put("BET_ON_TIE", this.betonTie);
				} catch (JSONException e) {
					ErrorHandler.handleException(e);
				}
				try {
					actionPayload.put("BET_ON_BANKERPAIR", this.betonBankerPair);
				} catch (JSONException e) {
					ErrorHandler.handleException(e);
				}
				try {
					actionPayload.put("BET_ON_PLAYERPAIR", this.betonPlayerPair);
				} catch (JSONException e) {
					ErrorHandler.handleException(e);
				}
				replyMsgString = replyMsgString + "\"ACTION_PAYLOAD\":" + actionPayload.toString();
				// Cleared after serialization so the next round starts from zero on these amounts.
				this.betonBanker = 0;
				this.betonPlayer = 0;
				this.betonTie= 0;
			}

			replyMsgString += "}";
		} catch (Exception e) {
			ErrorHandler.handleException(e);
			return;
		}

		try {
			ch.send(RemoteGameServer.encodeString(replyMsgString));
			SequenceIdGenerator.generateNextId();
		} catch (Exception e) {
		}

		return;
	}

	/**
	 * Sent under the dealer tag, so every receiver, including this client, shows it through
	 * showDealerMessage.
	 */
	@Override
	public void sendWelcomeChatMessage(String welcomeMsg) {
		try {
			JSONObject msg = new JSONObject();
			msg.put("OP_ACTION", "CHAT");
			msg.put("OP_CHAT_MESSAGE", welcomeMsg);
			msg.put("OP_CHAT_SENDER", chat_sender_dealer);

			String msgString = "OP_CHAT_CLIENT@@@" + msg.toString();
			try {
				ch.send(RemoteGameServer.encodeString(msgString));
				SequenceIdGenerator.generateNextId();
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}

	@Override
	public void sendChatMessage(String message) {

		try {

			// JSONObject.quote wraps the text in quotes and escapes it, so the text can contain
			// quotes or newlines.
			String replyMsgString = "OP_CHAT_CLIENT@@@{ \"OP_ACTION\" : \"CHAT\", \"OP_CHAT_MESSAGE\" : "
					+ JSONObject.quote(message) + ",";
			replyMsgString += " \"OP_CHAT_SENDER\" : \""
					+ playingScreen.pokerTable.getYourPlayer().player_rds_id + "\" }";

			try {
				ch.send(RemoteGameServer.encodeString(replyMsgString));
				SequenceIdGenerator.generateNextId();
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}
	
	@Override
	public void sendGameGiftMessage(boolean sendToAll, int giftId, String sendTo) {
		try {

			// A gift travels as a poker-face packet with id -1 and the fields packed into the
			// sender as from###to###flag###giftId, for example "a###b###0###3" for gift 3 from a
			// to b.
			StringBuilder builder = new StringBuilder();
			builder.append(playingScreen.pokerTable.getYourPlayer().player_rds_id);
			builder.append("###");
			builder.append(sendTo);
			builder.append("###");
			builder.append(sendToAll ? 1 : 0);
			builder.append("###");
			builder.append(giftId);
			
			String replyMsgString = "OP_POKER_FACE_CLIENT@@@{ \"OP_ACTION\" : \"POKERFACE\", \"OP_POKERFACE_ID\" : -1,";
			
			replyMsgString += " \"OP_POKERFACE_SENDER\" : \""
					+ builder.toString() + "\" }";

			try {
				ch.send(RemoteGameServer.encodeString(replyMsgString));
				SequenceIdGenerator.generateNextId();
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}

	@Override
	public void sendPokerFaceMessage(int id) {
		try {

			String replyMsgString = "OP_POKER_FACE_CLIENT@@@{ \"OP_ACTION\" : \"POKERFACE\", \"OP_POKERFACE_ID\" : " + id + ",";
			replyMsgString += " \"OP_POKERFACE_SENDER\" : \""
					+ playingScreen.pokerTable.getYourPlayer().player_rds_id + "\" }";

			try {
				ch.send(RemoteGameServer.encodeString(replyMsgString));
				SequenceIdGenerator.generateNextId();
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}
	
	/**
	 * Returns the name of the first seated player whose rds id matches, or "Guest" when none
	 * matches or the lookup throws.
	 */
	public String getPlayerName(String rdsId){

		try {
			for(Player player : playingScreen.pokerTable.getPlayers())
				if(player != null && player.player_rds_id.equals(rdsId))
					return player.player_name;
		} catch (Exception e) {
		}

		return "Guest";
	}

	/**
	 * Parses a chat payload on the render thread: missing fields end the call, dealer lines go to
	 * the dealer display, echoes of this player's own messages are ignored, and others get a
	 * bubble plus a chat-box entry.
	 */
	public void processChatMessage(final String chatMessage) {

		JSONObject msgJSON = null;
		try{
			msgJSON = new JSONObject(chatMessage);
		} catch (Exception e) {
			try{
				ErrorHandler.handleException(e);
			} catch(Exception exp){
				ErrorHandler.handleException(exp);
			}
		}
		
		String sender = null;
		String message = null;
		try {
			try{
				sender = msgJSON.getString("OP_CHAT_SENDER");
				message= msgJSON.getString("OP_CHAT_MESSAGE");
			} catch (Exception e){
				ErrorHandler.handleException(e);
			}
			if (sender == null || message == null)
				return;
			if (sender.equals(chat_sender_dealer)) {
				playingScreen.showDealerMessage(message);
				return;
			}
			if (sender.equals(playingScreen.pokerTable.getYourPlayer().player_rds_id))
				return;
				
			playingScreen.showChatBubble(updater.getPlayerForName(sender), message);
			//Adding chat msg to chat box
			playingScreen.pokerTable.chatTable.addChat(true, false, getPlayerName(sender), message);			
		}catch (Exception e) {
			try{
				ErrorHandler.handleException(e);
			} catch(Exception exp){
				ErrorHandler.handleException(exp);
			}
		}
	}
	
	/**
	 * Ids 0 to 8 show another player's poker face, -1 carries a gift and any other id is ignored.
	 * For example sender "p1###p2###1###4" from another player plays gift 4 from p1 to all
	 * players.
	 */
	public void processPokerFaceMessage(final String pokerFaceMessage) {

		JSONObject msgJSON = null;
		try{
			msgJSON = new JSONObject(pokerFaceMessage);
		} catch (Exception e) {
			try{
				ErrorHandler.handleException(e);
			} catch(Exception exp){
				ErrorHandler.handleException(exp);
			}
		}
		
		String sender = null;
		int pokerFaceId = -1;
		try {
			try{
				sender = msgJSON.getString("OP_POKERFACE_SENDER");
				pokerFaceId = msgJSON.getInt("OP_POKERFACE_ID");
			} catch (Exception e){
				ErrorHandler.handleException(e);
			}
			
			if (sender == null)
				return;
			
			if(pokerFaceId >= 0 && pokerFaceId <= 8) {
				if (!sender.equals(playingScreen.pokerTable.getYourPlayer().player_rds_id))
					updater.getPlayerForName(sender).showPokerFace(pokerFaceId);
			} else if(pokerFaceId == -1) {
				// gift message: sender###receiver###sendToAll###giftId
				try {
					String[] elements = sender.split("###");
					if(elements.length == 4) {
						String from = elements[0];
						if (!from.equals(playingScreen.pokerTable.getYourPlayer().player_rds_id)) {
							String to = elements[1];
							boolean sendToAll = Integer.valueOf(elements[2]) == 1 ? true : false;
							int giftId = Integer.valueOf(elements[3]);
							if(sendToAll) {
								playingScreen.anims.moveGiftToAll(updater.getPlayerForName(from), giftId);
							} else {
								playingScreen.anims.moveGift(updater.getPlayerForName(from), updater.getPlayerForName(to), giftId);								
							}
						}
					}
				} catch (Throwable e) {
					ErrorHandler.handleException(e);
				}
			}
		} catch (Exception e) {
			try{
				ErrorHandler.handleException(e);
			} catch(Exception exp){
				ErrorHandler.handleException(exp);
			}
		}
	}

	/**
	 * Bet amounts held between sendBet and sendClientMoveMsg, which serializes them into
	 * ACTION_PAYLOAD.
	 */
	private long betonPlayer   = 0;
	private long betonBanker   = 0;
	private long betonTie      = 0;
	private long betonPlayerPair = 0;
	private long betonBankerPair = 0;
	
	// ## Serverlistener methods
	
	@Override
	public boolean rawRequest(String message) {
		return false;
	}

	@Override
	public boolean rawResponse(String message) {
		return false;
	}

	@Override
	public boolean connected(RemoteGameServer server,
			RemoteGameServer.SimpleCallbacks simpleCallbacks) {
		return false;
	}

	@Override
	public void removedFromChannel() {}

	@Override
	public boolean connectionFailed(RemoteGameServer server,
			String responseCode, String reason) {
		return false;
	}

	/**
	 * Reacts only to the game server type. An unexpected drop shows the network error once, while
	 * a drop the client started after the current game ended hides the platform's progress display
	 * and reports the finished game.
	 */
	@Override
	public boolean disconnected(final RemoteGameServer server, String responseCode, String reason) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if(server.serverType == GameServer.GAME_SERVER ) {
					if (!playingScreen.disconnectedDueToNetworkIssue && !playingScreen.disconnectionStarted) {
						playingScreen.disconnectedDueToNetworkIssue = true;
						playingScreen.setChipsToZero = true;
						playingScreen.getOutOfGame("NETWORK ERROR", "YOU ARE DISCONNECTED FORM SERVER." +
								" \nCOULD BE NETWORK GLITCH OR SERVER UPDATE IN PROGRESS." +
								" \nPLEASE TRY AGAIN." +
								" \nALL YOUR BET AMOUNTS ARE GIVEN BACK.", false);
						playingScreen.needExitDialog = false;
					}

					if (playingScreen.disconnectionStarted && playingScreen.currentGameEnded) {
						((PokerGame)playingScreen.game).platFormSpecific.hidePD();
						((PokerGame)playingScreen.game).platFormSpecific.disconnectedCurrentGame();
					}
				}
			}
		});
		return false;
	}

	@Override
	public boolean sessionSynced(JSONObject session) {
		return false;
	}

	@Override
	public boolean gameStateSynched(JSONObject session, ServerMessage message) {
		return false;
	}

	@Override
	public boolean playerFound(JSONObject msg) {
		return false;
	}

	@Override
	public boolean gameCreated(JSONObject jsonObject) {
		return false;
	}

	@Override
	public boolean gameCompleted(JSONObject msg) {
		return false;
	}

	@Override
	public boolean gameResigned(JSONObject msg) {
		return false;
	}

	@Override
	public boolean chatMessageReceived(JSONObject message) {
		return false;
	}

	@Override
	public boolean chatMessageSent(JSONObject message) {
		return false;
	}

	/**
	 * Handles two replies on the render thread, OP_SYNC_TIME and OP_PKR_BLOCK_SEAT, and returns
	 * true for every reply.
	 */
	@Override
	public boolean responseJSON(final JSONObject object) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					if (object.getString("op").equals("OP_SYNC_TIME")) {
						try {
							synctime_client_receivedtime = System.currentTimeMillis();
							if ("OP_SYNC_TIME".equals(object.getString("op")) && object.getInt("status") == 0) {
								server_senttime = object.getLong("server_time");
							}
							// The midpoint of send and receive times estimates when the server
							// stamped its reply, for example sent at 1000 and received at 1200
							// gives 1100; it is computed even when status is not 0.
							time_at_client_when_server_sent_msg = (long)((synctime_client_receivedtime + synctime_client_senttime)/2);
						} catch (Throwable e) {
							// On any failure all four sync values are set to 1.
							synctime_client_senttime = 1;
							synctime_client_receivedtime = 1;
							server_senttime = 1;
							time_at_client_when_server_sent_msg = 1;
							ErrorHandler.handleException(e);
						}
					} else if (object.getString("op").equals("OP_PKR_BLOCK_SEAT")) {
						try {
							// Seat results are ignored while paused; status 0 sends room details
							// for an invitation, and any other status reports the failure with the
							// score, timestamp and server message from the reply.
							if (!Assets.activityPaused) {
								if (object.getInt("status") == 0) {
									if (game.gameParameters.invited)
										game.sendGameRoomDetails(game.gameParameters.opponentName,
												game.gameParameters.opponentDisplayName, 
												game.gameParameters.opponentImgurl, 
												game.gameParameters.reqid);
								} else {
									game.blockSeatFailed(game.gameParameters.opponentName,
											game.gameParameters.opponentDisplayName, 
											game.gameParameters.opponentImgurl, 
											game.gameParameters.reqid, 
											object.getDouble("OP_SCORE"), 
											object.getLong("TIMESTAMP"),
											(ServerMessage)object.get("SERVER_MESSAGE"));
								}
							}
						} catch (Throwable e) {
							ErrorHandler.handleException(e);
						}
					}
				} catch (Throwable e) {
					ErrorHandler.handleException(e);
				}
			}
		});
		return true;
	}

	@Override
	public boolean errorOccured(String message) {
		return false;
	}

	@Override
	public boolean errorOccured(Exception e) {
		return false;
	}

	
	/**
	 * Stores the channel and its name, takes over the responder's callback, shows the chat box
	 * and, for invitations, sends an accepting game request.
	 */
	@Override
	public boolean joinedChannel(ClientChannel channel, RemoteChannelListener responder) {
		try{
		ch = channel;
		
		game.gameParameters.channelName = channel.getName();
		
		responder.setCallback(this);
		
		((PokerGame)playingScreen.game).gameParameters.chatListener.setChatSenderCallback(playingScreen);
		((PokerGame)playingScreen.game).gameParameters.chatListener.showChatBox();
		((PokerGame)playingScreen.game).setCommunicatingServerCallback();

		if (((PokerGame)playingScreen.game).gameParameters.invited) {
			((PokerGame)playingScreen.game).sendGameAcceptRequest(((PokerGame)playingScreen.game).gameParameters.opponentName, 
					game.gameParameters.opponentDisplayName, 
					game.gameParameters.opponentImgurl, 
					((PokerGame)playingScreen.game).gameParameters.reqid, true);
		}
		
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
		return false;
	}

	@Override
	public boolean gameRoomDetailsSent(JSONObject object) {
		return true;
	}
	
	@Override
	public boolean seatBlocked(JSONObject object) {
		return false;
	}

	/**
	 * Unless the activity is paused, a timeout sends the game request with its last argument
	 * false, unlike the true sent on a join.
	 */
	@Override
	public void timedOut(String message) {
		try {
			if (!Assets.activityPaused) {
				((PokerGame)playingScreen.game).sendGameAcceptRequest(((PokerGame)playingScreen.game).gameParameters.opponentName,
						game.gameParameters.opponentDisplayName, 
						game.gameParameters.opponentImgurl, 
						((PokerGame)playingScreen.game).gameParameters.reqid, false);
			}
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}

	@Override
	public boolean chatSessionReceived(JSONObject jsonObject) {
		return false;
	}

	@Override
	public boolean startGame(JSONObject message) {
		return false;
	}

	@Override
	public GameBank getGameBank() {
		return game.gameParameters.scoreListener.getGameBank();
	}

	@Override
	public boolean gameRequestSent(JSONObject message){
		return false;
	}

	/**
	 * The unique id is the current millisecond count followed by a random double as text, for
	 * example "12345" + "0.5" gives "123450.5".
	 */
	@Override
	public void blockASeat(long seatNumber, double reservationCharge, ServerMessage turnBasedMsg) {
		try {
			String uniqueId = String.valueOf(System.currentTimeMillis()) + String.valueOf(Math.random());
			game.gameParameters.gameServer.blockASeat(game.gameParameters.pinfo.rdsid, 
					game.gameParameters.channelName, 
					uniqueId, 
					seatNumber, 
					reservationCharge, 
					turnBasedMsg);
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}

	@Override
	public void messageSendingFailed(String message) {

	}
}
