/*
 * Plays baccarat rounds offline by building server-style packets locally and feeding them through
 * the inherited message queue and game-state updater. The constructor registers this object as the
 * game server's callback and posts a join; when the join is answered through joinedChannel, it
 * calls sendReady and the cycle starts. Each send method, run on the Gdx render thread, appends a
 * packet from buildJSON, moves currentState on to the next phase (READY to PLACING_BETS to DEAL
 * and back) and calls processFrontMessage, which dispatches on the packet's OP_ACTION.
 * processSecondMsg, also reached from sendBet, drops the front packet and sends whichever phase
 * currentState names.
 */
package com.zalveren.baccarat.server;

import com.badlogic.gdx.Gdx;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.GameType;
import com.zalveren.baccarat.MultiplayerGameStateUpdater;
import com.zalveren.baccarat.PlayingScreen;
import com.zalveren.baccarat.PokerGame;
import com.zalveren.baccarat.android.data.GameBank;
import com.zalveren.baccarat.components.Card;
import com.zalveren.baccarat.components.MultiDeck;
import com.zalveren.baccarat.components.Table;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.sun.sgs.client.ClientChannel;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalChannelCommunicator extends BaseChannelCommunicator implements GameServerListener, ServerMessageReceiver {

	/**
	 * Key set to true on a queued packet once it has been dispatched, so repeated
	 * processFrontMessage calls handle the front packet only once until it is dequeued.
	 */
	public static String PROCESSING = "processing";
	/**
	 * Ensures the tournament end timer is scheduled only on the first PLACING_BETS packet of this
	 * communicator.
	 */
	private boolean tournamentTimerStarted = false;
	/**
	 * Dealt from only when buildJSON builds a DEAL packet, and shuffled by every sendReady.
	 */
	MultiDeck deck;

	/**
	 * Indices into ops; each one names a phase and its OP_ACTION string.
	 */
	public static final int READY_EXPECT = 0; // 0
	public static final int PLACING_BETS = 1; // 1
	public static final int DEAL = 2; // 2
	/**
	 * Holds the phase whose packet will be built next, not the one being shown, because every send
	 * method advances it before processing.
	 */
	public int currentState = READY_EXPECT;
	/**
	 * Passed to deck.shuffle, true only for the first READY packet and false after that.
	 */
	public boolean firstReady = true;

	public static final String[] ops = { "READY", "PLACING_BETS", "DEAL", };

	/**
	 * The deck holds Table.TOTAL_NUMBER_OF_DECKS decks, and setCallback(this) lets the server's
	 * join reply reach joinedChannel here.
	 */
	public LocalChannelCommunicator(PlayingScreen playingscreen, MultiplayerGameStateUpdater gameStateUpdater) {
		super(playingscreen, gameStateUpdater);

		deck = new MultiDeck(Table.TOTAL_NUMBER_OF_DECKS);
		game.gameParameters.gameServer.setCallback(this);
		try {
			/** send syn time message **/
			synctime_client_senttime = System.currentTimeMillis();
			game.gameParameters.gameServer.sendSyncTimeMessage();
		} catch (GameServerException e) {
			ErrorHandler.handleException(e);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		// Send join message
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					// Tournament joins pass the tournament big blind, "Sitgo", the tournament time
					// and not-invited; table joins pass no tournament id, -1 and the screen's
					// invited flag.
					if (game.gameParameters.gameType == GameType.TOURNAMENT) {
						game.gameParameters.gameServer.sendJoinChannelMessage(game.gameParameters.pinfo, game.gameParameters.pinfo.tournamentInfo.bigBlind, "Sitgo",
								game.gameParameters.pinfo.tournamentInfo.tournamentTime, false, game.gameParameters.channelName);
					} else {
						game.gameParameters.gameServer.sendJoinChannelMessage(game.gameParameters.pinfo, game.gameParameters.pinfo.tableInfo.bigBlind, null, -1, playingscreen.invited,
								game.gameParameters.channelName);
					}
					playingScreen.setActionString("Please wait... Connecting...");
				} catch (GameServerException e) {
					ErrorHandler.handleException(e);
				} catch (Exception e) {
					ErrorHandler.handleException(e);
				}
			}
		});
	}

	/**
	 * Left empty because packets come from buildJSON, not from a server.
	 */
	@Override
	public void receivedMessageFromServer(String jsonString) {
	}

	@Override
	public void processFrontMessage() {
		try {
			if (msgsQueue.size() > 0) {
				JSONObject o_obj = msgsQueue.get(0);
				boolean processingValue;
				// Packets from buildJSON never carry the key, so getBoolean throws; the error is
				// logged and the packet counts as not yet processed.
				try {
					processingValue = o_obj.getBoolean(PROCESSING);
				} catch (Throwable t) {
					ErrorHandler.handleException(t);
					processingValue = false;
				}
				// A packet already marked returns here, so no packet is handled twice while it
				// stays at the front.
				if (processingValue == false) {
					o_obj.put(PROCESSING, true);
				} else {
					return;
				}
				// put current time into the packet
				o_obj.put("MESSAGE_ARRIVED_TIME_NEW", System.currentTimeMillis());
				// Every packet must have OP_LAST_MOVE.OP_GAME_STATE_DATA.poker with players and
				// table, plus OP_PLAYING; if one is missing, the outer catch logs it and the
				// packet stays at the front, marked as processing.
				JSONObject temp = o_obj.getJSONObject("OP_LAST_MOVE");
				JSONArray temP = temp.getJSONObject("OP_GAME_STATE_DATA").getJSONObject("poker").getJSONArray("players");

				JSONArray players = o_obj.getJSONArray("OP_PLAYING"); // array of player ids that are playing
				JSONObject table = temp.getJSONObject("OP_GAME_STATE_DATA").getJSONObject("poker").getJSONObject("table");

				// remove the players who are no longer in the game
				updater.removeDroppedPlayers(players);

				// iterate through players array and find the details of the player
				updater.updatePlayers(temP, players);
				// get the action from the server response
				String ops = temp.getString("OP_ACTION");
				// set wait time for the messages
				try {
					// Local packets carry one day in ms; a missing value falls back to 15000,
					// which the division below turns into 15, while one day becomes 86400.
					WAIT_TIME_FOR_MSGS = o_obj.getJSONObject("OP_LAST_MOVE").getJSONObject("OP_GAME_STATE_DATA").getJSONObject("poker").getInt("WAIT_TIME_FOR_MSGS");
				} catch (Exception e) {
					WAIT_TIME_FOR_MSGS = 15000;
					ErrorHandler.handleException(e);
				}
				WAIT_TIME_FOR_MSGS /= 1000;
				// The tournament end check comes before any action, so a finished tournament
				// ignores the packet's phase.
				if (((PokerGame) playingScreen.game).gameParameters.gameType == GameType.TOURNAMENT && playingScreen.tournamentHasToBeFinished()) {
					playingScreen.finishTournament();
					PlayingScreen.changeGameState(2, 0);
					try {
						playingScreen.pokerTable.getTimer().stop();
						playingScreen.pokerTable.getTimer().setCallBack(null);
					} catch (Exception e) {
						ErrorHandler.handleException(e);
					}
				} else if (ops.equals(this.ops[READY_EXPECT])) {
					playingScreen.pokerTable.getTimer().stop();
					playingScreen.pokerTable.getTimer().setCallBack(null);
					waitForNewGame = false;
					shouldShowGameWhileWaiting = false;
					// put the number of games played by the current user +1 and update the db with the new scores
					((PokerGame) playingScreen.game).gameParameters.stats.setGamesPlayed(((PokerGame) playingScreen.game).gameParameters.stats.getGamesPlayed() + 1);
					updater.resetGame();
				} else if (ops.equals(this.ops[PLACING_BETS])) {
					// The delay is the tournament time minus 7, and sysmillis is set 7000 ms back
					// so both are shifted alike; a tournament time of 300 schedules at 293.
					if (((PokerGame) playingScreen.game).gameParameters.gameType == GameType.TOURNAMENT && !tournamentTimerStarted) {
						long tournamentDelay = (((PokerGame) playingScreen.game).gameParameters.pinfo.tournamentInfo.tournamentTime) - (7);
						playingScreen.tournamentTimer.scheduleTask(playingScreen.endTournamentTask, tournamentDelay);
						playingScreen.sysmillis = System.currentTimeMillis() - 7000;
						tournamentTimerStarted = true;
						playingScreen.waitforplayers.setVisible(false);
						playingScreen.waitforplayers.remove();
						playingScreen.waitforplayers = null;
					}
					// Remove Invite friend dialog if there
					try {
						// Closes the invite dialog for invited table games; any error here is
						// dropped silently.
						if (game.gameParameters.gameType != GameType.TOURNAMENT && playingScreen.waitforplayers != null && playingScreen.invited) {
							playingScreen.waitforplayers.setVisible(false);
							playingScreen.waitforplayers.remove();
							playingScreen.waitforplayers = null;
						}
					} catch (Throwable e) {

					}
					playingScreen.pokerTable.getTimer().stop();
					playingScreen.pokerTable.getTimer().setCallBack(null);
					// While waiting for the next game, the player gets no betting turn and the
					// packet is simply dropped.
					if (waitForNewGame && shouldShowGameWhileWaiting) {
						playingScreen.setActionString(waittillnextgame);
						dequeueMsgsQueue();
					} else {
						// This variable demonstrates the time that is set aside for getting people to act on their turn
						int waitTime = Assets.PLAYERS_ACTION_WAIT_TIME;
						boolean impossibleToFindGameWaitTime = false;
						try {
							// The send methods put 15000 here for bets; the flag becomes true only
							// when this read succeeds.
							waitTime = o_obj.getJSONObject("OP_LAST_MOVE").getJSONObject("OP_GAME_STATE_DATA").getJSONObject("poker").getInt("WAIT_TIME");
							impossibleToFindGameWaitTime = true;
						} catch (Exception e) {
							ErrorHandler.handleException(e);
						}
						int subtractValue = updater.getNewWaitTime(o_obj, impossibleToFindGameWaitTime, waitTime);

						// The player's bet comes back through sendBet, which moves on to the deal.
						updater.placeBets(subtractValue, false);
					}
				} else if (ops.equals(this.ops[DEAL])) {
					playingScreen.shouldReset = true;
					playingScreen.pokerTable.getTimer().stop();
					playingScreen.pokerTable.getTimer().setCallBack(null);
					// update player Scores
					updater.updateScores(temP, players);
					// When waiting for the next game, the deal is still drawn, then the packet is
					// dropped and a waiting message is shown.
					if (waitForNewGame && shouldShowGameWhileWaiting) {
						if (shouldShowGameWhileWaiting) {
							updater.updateGameState(table, temP, players);
							updater.throwPlayersBet(players, temP);
							updater.dealcards(table, temP, players);
						}
						playingScreen.setActionString(waittillnextgame);
						dequeueMsgsQueue();
					} else {
						updater.throwPlayersBet(players, temP);
						updater.dealcards(table, temP, players);
					}
				} else {
					// Any other action drops the packet and sends the next phase.
					processSecondMsg();
				}
			}
		} catch (Exception e) {
			// After a failure the packet stays queued and marked as processing, so later calls
			// return early.
			ErrorHandler.handleException(e);
		}
	}

	/**
	 * Removes the front packet if there is one, then restamps the remaining packets with the
	 * current time so their waits count from now.
	 */
	@Override
	public void dequeueMsgsQueue() {
		if (msgsQueue.size() > 0) {
			msgsQueue.remove(0);
		}
		/** put current time into the remaining packets **/
		try {
			for (JSONObject o_obj : msgsQueue) {
				o_obj.put("MESSAGE_ARRIVED_TIME_NEW", System.currentTimeMillis());
			}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	/**
	 * Sends the packet for currentState, which is already one phase ahead; for example, after the
	 * PLACING_BETS packet, currentState is DEAL, so this calls sendDeal. It sends nothing once the
	 * screen's current game has ended.
	 */
	@Override
	public boolean processSecondMsg() {
		dequeueMsgsQueue();
		if (!playingScreen.currentGameEnded) {
			if (currentState == READY_EXPECT) {
				sendReady();
			} else if (currentState == PLACING_BETS) {
				sendPlacingBets();
			} else if (currentState == DEAL) {
				sendDeal();
			}
		}
		return false;
	}

	public boolean isValid(String transactionId) {
		return true;
	}

	/**
	 * Builds a packet shaped like a server update for the single local player: OP_PLAYING holds
	 * only its rdsid, and one player entry keyed by that id has zero bets, chairpos 1 and the
	 * player's name, image, chips and highest worth. wt becomes WAIT_TIME. On any error, the
	 * partly filled object is returned after logging.
	 */
	public JSONObject buildJSON(String what, int wt) {
		JSONObject object = new JSONObject();
		try {
			object.put("MESSAGE_ARRIVED_TIME", System.currentTimeMillis());
			object.put("OP_PACKETID", 1);
			object.put("OP_TOKEN", 0);
			object.put("OP_TOKEN_NAME", "");
			object.put("OP_LAST_MOVER_NAME", "");
			object.put("OP_LAST_MOVER_ID", "");

			object.put("OP_DROP", new JSONArray());
			JSONArray playing = new JSONArray();
			playing.put(((PokerGame) playingScreen.game).gameParameters.pinfo.rdsid);
			object.put("OP_PLAYING", playing);

			JSONObject lastMove = new JSONObject();
			lastMove.put("status", 0);
			lastMove.put("OP_ACTION", what);

			JSONObject opGameStateData = new JSONObject();
			JSONObject poker = new JSONObject();
			poker.put("WAIT_TIME_FOR_MSGS", 1000 * 60 * 60 * 24); // message timeout of one day
			poker.put("server_time", System.currentTimeMillis());
			poker.put("WAIT_TIME", wt);

			JSONArray players = new JSONArray();
			JSONObject single_player_obj = new JSONObject();
			JSONObject inner_player = new JSONObject();

			inner_player.put("BET_ON_PLAYER", 0);
			inner_player.put("BET_ON_BANKER", 0);
			inner_player.put("BET_ON_TIE", 0);
			inner_player.put("BET_ON_BANKERPAIR", 0);
			inner_player.put("BET_ON_PLAYERPAIR", 0);
			inner_player.put("NAME", ((PokerGame) playingScreen.game).gameParameters.pinfo.playername);
			inner_player.put("chairpos", 1);
			inner_player.put("IM", ((PokerGame) playingScreen.game).gameParameters.pinfo.imgurl);
			inner_player.put("SCORE", ((PokerGame) playingScreen.game).gameParameters.pinfo.playertotalchips);
			inner_player.put("GAMESPLAYED", -1);
			inner_player.put("HIGHESTWORTH", ((PokerGame) playingScreen.game).gameParameters.pinfo.highestWorth);
			single_player_obj.put(((PokerGame) playingScreen.game).gameParameters.pinfo.rdsid, inner_player);
			players.put(single_player_obj);

			JSONObject table = new JSONObject();

			JSONArray playerCards = new JSONArray();
			JSONArray bankerCards = new JSONArray();

			// Only DEAL packets carry cards; each deal takes six cards from the deck in player,
			// player, player, banker, banker, banker order, and other phases send empty arrays.
			if (what.equals(ops[DEAL])) {
				Card playerCard1 = deck.deal();
				Card playerCard2 = deck.deal();
				Card playerCard3 = deck.deal();

				Card bankerCard1 = deck.deal();
				Card bankerCard2 = deck.deal();
				Card bankerCard3 = deck.deal();

				playerCards.put(playerCard1.getCardJson());
				playerCards.put(playerCard2.getCardJson());
				playerCards.put(playerCard3.getCardJson());

				bankerCards.put(bankerCard1.getCardJson());
				bankerCards.put(bankerCard2.getCardJson());
				bankerCards.put(bankerCard3.getCardJson());
			}
			table.put("banker_cards", bankerCards);
			table.put("player_cards", playerCards);

			poker.put("players", players);
			poker.put("table", table);
			opGameStateData.put("poker", poker);
			lastMove.put("OP_GAME_STATE_DATA", opGameStateData);
			object.put("OP_LAST_MOVE", lastMove);
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		return object;
	}

	/**
	 * Queues READY with a 5000 wait and shuffles before any deal, then sets the next phase before
	 * processing so that a processSecondMsg reached during processing sends placing bets.
	 */
	public void sendReady() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				msgsQueue.add(buildJSON(ops[READY_EXPECT], 1000 * 5));
				deck.shuffle(firstReady);
				firstReady = false;
				currentState = PLACING_BETS;
				processFrontMessage();
			}
		});
	}

	/**
	 * Queues PLACING_BETS with a 15000 wait and makes DEAL the next phase.
	 */
	public void sendPlacingBets() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				msgsQueue.add(buildJSON(ops[PLACING_BETS], 1000 * 15));
				currentState = DEAL;
				processFrontMessage();
			}
		});
	}

	/**
	 * Queues DEAL with a 5000 wait and sets the phase back to READY, which closes the cycle.
	 */
	public void sendDeal() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				msgsQueue.add(buildJSON(ops[DEAL], 1000 * 5));
				currentState = READY_EXPECT;
				processFrontMessage();
			}
		});
	}

	/**
	 * The bet amounts are ignored; this only advances to the next phase.
	 */
	@Override
	public void sendBet(double betonbanker, double betonplayer, double betontie, double betonplayerpair, double betonbankerpair) {
		processSecondMsg();
	}

	@Override
	public void sendWelcomeChatMessage(String postText) {
		try {
			playingScreen.showDealerMessage(postText);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}

	@Override
	public void sendGameGiftMessage(boolean sitoutnextplay, int giftSelected, String text) {
	}

	@Override
	public void sendPokerFaceMessage(int pokerFaceItemIndex) {

	}

	@Override
	public void removedFromChannel() {

	}

	@Override
	public boolean connectionFailed(RemoteGameServer gameServer, String eventName, String eventInfo) {
		return false;
	}

	@Override
	public boolean disconnected(RemoteGameServer gameServer, String eventName, String eventInfo) {
		return false;
	}

	@Override
	public boolean chatMessageSent(JSONObject message) {
		return false;
	}

	@Override
	public boolean rawRequest(String request) {
		return false;
	}

	@Override
	public boolean rawResponse(String data) {
		return false;
	}

	@Override
	public boolean responseJSON(JSONObject message) {
		return false;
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
	 * Channel and listener are unused, so the null arguments from LocalGameServer are fine; it
	 * hooks up chat and then starts the first round.
	 */
	@Override
	public boolean joinedChannel(ClientChannel channel, RemoteChannelListener channelListener) {
		try {
			((PokerGame) playingScreen.game).gameParameters.chatListener.setChatSenderCallback(playingScreen);
			((PokerGame) playingScreen.game).gameParameters.chatListener.showChatBox();
			((PokerGame) playingScreen.game).setCommunicatingServerCallback();
			sendReady();
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
		return false;
	}

	@Override
	public boolean sessionSynced(JSONObject message) {
		return false;
	}

	@Override
	public boolean gameStateSynched(JSONObject message, ServerMessage incomingmsg) {
		return false;
	}

	@Override
	public boolean playerFound(JSONObject message) {
		return false;
	}

	@Override
	public boolean gameCreated(JSONObject message) {
		return false;
	}

	@Override
	public boolean gameCompleted(JSONObject message) {
		return false;
	}

	@Override
	public boolean gameResigned(JSONObject message) {
		return false;
	}

	@Override
	public boolean chatMessageReceived(JSONObject message) {
		return false;
	}

	@Override
	public boolean connected(RemoteGameServer gameServer, RemoteGameServer.SimpleCallbacks simpleCallbacks) {
		return false;
	}

	@Override
	public boolean chatSessionReceived(JSONObject message) {
		return false;
	}

	@Override
	public GameBank getGameBank() {
		return game.gameParameters.scoreListener.getGameBank();
	}

	@Override
	public boolean gameRequestSent(JSONObject message) {
		return false;
	}

	@Override
	public boolean startGame(JSONObject message) {
		return false;
	}

	@Override
	public void messageSendingFailed(String tag) {

	}

	@Override
	public void timedOut(String reason) {

	}

	/**
	 * The only event here that returns true.
	 */
	@Override
	public boolean gameRoomDetailsSent(JSONObject message) {
		return true;
	}

	@Override
	public void blockASeat(long requestedamount, double amount2, ServerMessage o) {

	}

	@Override
	public boolean seatBlocked(JSONObject message) {
		return false;
	}
}
