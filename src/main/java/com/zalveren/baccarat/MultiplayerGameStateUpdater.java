/*
 * Turns server game-state JSON into changes on the table shown by a PlayingScreen: it seats
 * players, syncs their cash, best worth and games played, mirrors other players' bets, and loads
 * banker and player cards. Player data arrives as a JSONArray of objects, each keyed by a player
 * id; every lookup scans for the first object that has that key. dealcards and a fully successful
 * updateGameState set dealDone, and resetGame clears it. Most methods report exceptions through
 * ErrorHandler and return a fallback instead of throwing.
 */
package com.zalveren.baccarat;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.components.BET_TYPE;
import com.zalveren.baccarat.components.Card;
import com.zalveren.baccarat.components.Player;
import com.zalveren.baccarat.server.ChannelCommunicator;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.zalveren.baccarat.utils.SequenceIdGenerator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no state apart from dealDone; everything else is read from and written to the screen's
 * pokerTable.
 */
public class MultiplayerGameStateUpdater {
	/**
	 * Set to true after cards are dealt or a state update succeeds, and set back to false by
	 * resetGame.
	 */
	public boolean dealDone = false;
	PlayingScreen screen;

	public MultiplayerGameStateUpdater(PlayingScreen screen) {
		this.screen = screen;
	}

	/**
	 * Any exception during the scan is reported and the answer becomes false, the same as "not
	 * seated".
	 */
	public boolean isAddedAlready(String rds_id) {
		try {
			for (Player p : screen.pokerTable.getPlayers()) {
				if (p != null) {
					if (p.player_rds_id.equals(rds_id)) {
						return true;
					}
				}
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		return false;
	}

	/**
	 * Compares with the local player's rdsid from the game parameters; a null id gives false.
	 */
	public boolean isItMe(String rds_id) {
		try {
			if (rds_id != null) {
				if (((PokerGame) screen.game).gameParameters.pinfo.rdsid
						.equals(rds_id)) {
					return true;
				}
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}

		return false;
	}

	/**
	 * Returns true only when a new seat was filled; a null details object, an id that is already
	 * seated, or a failed seating all give false.
	 */
	public boolean addPlayer(String rds_id, JSONObject playerDetails) {
		if (playerDetails == null) {
			return false;
		}
		if (!isAddedAlready(rds_id)) {
			Player player = null;
			if (isItMe(rds_id)) {
				player = new Player(true,
						((PokerGame) screen.game).gameParameters.pinfo, screen);
				if (player == null) {
					screen.writeToDisc = false;
				}
			} else {
				// Defaults used when a key is missing: a generated guest name, image "0", and the
				// table's maxBet for both cash and highest worth. Each key is read in its own try,
				// so one missing key only keeps that one default.
				String playername = "Guest_mw"
						+ SequenceIdGenerator.generateNextId();
				String imgurl = "0";
				double playertotalcash = screen.pokerTable.maxBet;
				double highestWorth = screen.pokerTable.maxBet;
				try {
					playername = playerDetails.getString("NAME");
				} catch (Exception ex) {
					ErrorHandler.handleException(ex);
				}
				try {
					imgurl = playerDetails.getString("IM");
				} catch (Exception ex) {
					ErrorHandler.handleException(ex);
				}
				try {
					playertotalcash = playerDetails.getDouble("SCORE");
				} catch (Exception ex) {
					ErrorHandler.handleException(ex);
				}
				try {
					highestWorth = playerDetails.getDouble("HIGHESTWORTH");
				} catch (Exception ex) {
					ErrorHandler.handleException(ex);
				}
				// The same id fills both id fields, chips start at 0, and the table and tournament
				// info are shared with the local player's info.
				String playerid = rds_id;
				PlayerInfo pinfo = new PlayerInfo(playerid, rds_id, playername,
						imgurl, playertotalcash, highestWorth, 0,
						((PokerGame) screen.game).gameParameters.pinfo.tableInfo,
						((PokerGame) screen.game).gameParameters.pinfo.tournamentInfo);
				player = new Player(false, pinfo, screen);
			}
			try {
				// A missing or non-integer "chairpos" is reported and the player is not seated.
				screen.pokerTable.addPlayer(player, playerDetails.getInt("chairpos"));
			} catch (Exception ex) {
				ErrorHandler.handleException(ex);
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Images are fetched once after the loop, and only if at least one player was added. An
	 * exception ends the loop, but players seated before it still trigger the fetch.
	 */
	public void updatePlayers(JSONArray playersJSON, JSONArray alivePlayers) {
		boolean toFetchImages = false;
		try {
			for (int index = 0; index < alivePlayers.length(); index++) {
				if (addPlayer(alivePlayers.getString(index),
						getPlayerInfo(alivePlayers.getString(index),
								playersJSON))) {
					toFetchImages = true;
				}
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		if (toFetchImages) {
			screen.pokerTable.fetchPlayerImages(PlayingScreen.imageDownloader);
		}
	}

	/**
	 * For each alive id this syncs cash, highest worth and games played. One failure (a missing
	 * key, an id with no entry, or an unseated player) ends the loop for every remaining player.
	 */
	public void updateScores(JSONArray playersJSON, JSONArray alivePlayers) {
		try {
			for (int index = 0; index < alivePlayers.length(); index++) {

				double playerTotalCash = getPlayerInfo(
						alivePlayers.getString(index), playersJSON).getDouble(
						"SCORE");
				// Sum of the five bet fields. For example, SCORE 900 with 50 on banker and 50 on
				// tie gives other players a displayed cash of 1000.
				double totalBet = getPlayerInfo(
						alivePlayers.getString(index), playersJSON).getDouble(
						"BET_ON_BANKER")
						+ getPlayerInfo(alivePlayers.getString(index),
								playersJSON).getDouble("BET_ON_PLAYER")
						+ getPlayerInfo(alivePlayers.getString(index),
								playersJSON).getDouble("BET_ON_TIE")
						+ getPlayerInfo(alivePlayers.getString(index),
								playersJSON).getDouble("BET_ON_BANKERPAIR")
						+ getPlayerInfo(alivePlayers.getString(index),
								playersJSON).getDouble("BET_ON_PLAYERPAIR");
				Player player = screen.pokerTable.getPlayer(alivePlayers
						.getString(index));
				// The local player's cash is never overwritten here.
				if(!player.isYou()){
					player.setPlayerCash(playerTotalCash + totalBet);
				}

				double highestWorth = getPlayerInfo(
						alivePlayers.getString(index), playersJSON).getDouble(
						"HIGHESTWORTH");
				// The local player's highest worth only ever rises, while other players take the
				// server value as it is.
				if (player.isYou()) {
					if (player.getHighestWorth() < highestWorth) {
						player.setHighestWorth(highestWorth);
					}
				}else{
					player.setHighestWorth(highestWorth);
				}

				int gamesPlayed = getPlayerInfo(
						alivePlayers.getString(index), playersJSON).getInt(
						"GAMESPLAYED");				
				//only if previous games played less then this...only then upadte.
				if(player.isPlaying){
					if(player.sessionStats.getGamesPlayed()<gamesPlayed){
						player.sessionStats.setGamesPlayed(gamesPlayed);
					}
				}
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
	}

	/**
	 * True only for a seated player with this id whose isPlaying flag is set.
	 */
	public boolean isPlayerPlaying(String rdsId) {
		try {
			for (Player p : screen.pokerTable.getPlayers()) {
				if (p != null) {
					if (p.player_rds_id.equals(rdsId) && p.isPlaying == true) {
						return true;
					}
				}
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		return false;
	}

	/**
	 * Returns an empty array when the id is not present or a lookup fails.
	 */
	public JSONArray getPlayerCards(String rds_id, JSONArray playersJSON) {
		try {
			for (int index = 0; index < playersJSON.length(); index++) {
				JSONObject obj = playersJSON.getJSONObject(index);
				if (obj.has(rds_id)) {
					return obj.getJSONObject(rds_id).getJSONArray("cards");
				}
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		return new JSONArray();
	}

	/**
	 * Returns the player, banker and tie bets in that order as Doubles; the pair bets are left
	 * out. When the id is missing the result is an array of three nulls, which updateGameState's
	 * sum then rejects.
	 */
	public Object[] getPlayerGameInfo(String rds_id, JSONArray playersJSON) {
		try {
			for (int index = 0; index < playersJSON.length(); index++) {
				JSONObject obj = playersJSON.getJSONObject(index);
				if (obj.has(rds_id)) {
					JSONObject play = playersJSON.getJSONObject(index);
					double PLAYER_BET = play.getJSONObject(rds_id).getDouble(
							"BET_ON_PLAYER");
					double BANKER_BET = play.getJSONObject(rds_id).getDouble(
							"BET_ON_BANKER");
					double TIE_BET = play.getJSONObject(rds_id).getDouble(
							"BET_ON_TIE");
					return new Object[] { PLAYER_BET, BANKER_BET, TIE_BET };
				}
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		return new Object[3];
	}

	/**
	 * Returns null when no entry has this id, so callers that chain a getter on the result throw
	 * and fall into their own handlers.
	 */
	public JSONObject getPlayerInfo(String rds_id, JSONArray playersJSON) {
		try {
			for (int index = 0; index < playersJSON.length(); index++) {
				JSONObject obj = playersJSON.getJSONObject(index);
				if (obj.has(rds_id)) {
					return obj.getJSONObject(rds_id);
				}
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		return null;
	}

	/**
	 * Checks chair numbers, not ids.
	 */
	public boolean isDropped(int chairpos, JSONArray droppedPlayers) {
		try {
			for (int index = 0; index < droppedPlayers.length(); index++) {
				if (chairpos == droppedPlayers.getInt(index)) {
					return true;
				}
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		return false;
	}

	/**
	 * A null or empty id never matches.
	 */
	public boolean isInPlayingPlayers(JSONArray playingPlayers, String rds_id) {
		if (rds_id == null || "".equals(rds_id)) {
			return false;
		}
		if (playingPlayers.length() > 0) {
			try {
				for (int index = 0; index < playingPlayers.length(); index++) {
					if (playingPlayers.getString(index).equals(rds_id)) {
						return true;
					}
				}
			} catch (Exception ex) {
				ErrorHandler.handleException(ex);
			}
		}
		return false;
	}

	/**
	 * Removes every seated player whose id is not listed. After a removal, index and size are both
	 * stepped back so the element that shifts into the slot is still checked. For example, with
	 * [A, B, C] and A unlisted, A goes, index goes to -1 and then back to 0, and B is checked
	 * next.
	 */
	public void removeDroppedPlayers(JSONArray playingPlayers) {
		ArrayList<Player> toRemove = new ArrayList<Player>();
		int size = screen.pokerTable.getPlayers().size();
		for (int index = 0; index < size; index++) {
			Player p = screen.pokerTable.getPlayers().get(index);
			if (p != null) {
				if (!isInPlayingPlayers(playingPlayers, p.player_rds_id)) {
					screen.pokerTable.getPlayers().remove(index);
					size--;
					index--;
					screen.removePlayerFromGame(p);
				}
			}
		}
	}

	/**
	 * Marks every seated player as playing again before the state change.
	 */
	public void resetGame() {
		dealDone = false;
		for (int index = 0; index < screen.pokerTable.getPlayers().size(); index++) {
			Player p = screen.pokerTable.getPlayers().get(index);
			if (p != null) {
				p.isPlaying = true;
			}
		}
		PlayingScreen.changeGameState(8, 0);
	}

	/**
	 * Returns 0 when the id is absent, when bettype matches none of the five branches (including
	 * null), or when reading fails.
	 */
	public double getPlayerBet(String rds_id, JSONArray playersJSON,
			BET_TYPE bettype) {
		try {
			for (int index = 0; index < playersJSON.length(); index++) {
				JSONObject obj = playersJSON.getJSONObject(index);
				if (obj.has(rds_id)) {

					if (bettype == BET_TYPE.BET_ON_BANKER) {
						return playersJSON.getJSONObject(index)
								.getJSONObject(rds_id).getDouble("BET_ON_BANKER");
					} else if (bettype == BET_TYPE.BET_ON_PLAYER) {
						return playersJSON.getJSONObject(index)
								.getJSONObject(rds_id).getDouble("BET_ON_PLAYER");
					} else if (bettype == BET_TYPE.BET_ON_TIE) {
						return playersJSON.getJSONObject(index)
								.getJSONObject(rds_id).getDouble("BET_ON_TIE");
					} else if (bettype == BET_TYPE.BET_ON_BANKERPAIR) {
						return playersJSON.getJSONObject(index)
								.getJSONObject(rds_id)
								.getDouble("BET_ON_BANKERPAIR");
					} else if (bettype == BET_TYPE.BET_ON_PLAYERPAIR) {
						return playersJSON.getJSONObject(index)
								.getJSONObject(rds_id)
								.getDouble("BET_ON_PLAYERPAIR");
					}
					return 0;
				}
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		return 0;
	}

	/**
	 * For each listed id that is seated, playing and not the local player, this records all five
	 * bet amounts on the Player, zeros included, and animates chips only for positive amounts. A
	 * non-string entry or any failure ends the loop for the rest.
	 */
	public void throwPlayersBet(JSONArray playingPlayers, JSONArray playersJSON) {

		try {
			for (int index = 0; index < playingPlayers.length(); index++) {

				String playerRdsId = (String) playingPlayers.get(index);
				if (isPlayerPlaying(playerRdsId) && !isItMe(playerRdsId)) {

					Player player = screen.pokerTable
							.getPlayer(playerRdsId);

					double BET_ON_PLAYERAMOUNT = getPlayerBet(
							playerRdsId, playersJSON, BET_TYPE.BET_ON_PLAYER);
					player.addPlayerBet(BET_ON_PLAYERAMOUNT,
							BET_TYPE.BET_ON_PLAYER);
					if (BET_ON_PLAYERAMOUNT > 0) {
						screen.throwPlayerBet(player,
								BET_ON_PLAYERAMOUNT,
								BET_TYPE.BET_ON_PLAYER);
					}
					double BET_ON_BANKERAMOUNT = getPlayerBet(
							playerRdsId, playersJSON, BET_TYPE.BET_ON_BANKER);
					player.addPlayerBet(BET_ON_BANKERAMOUNT,
							BET_TYPE.BET_ON_BANKER);
					if (BET_ON_BANKERAMOUNT > 0) {
						screen.throwPlayerBet(player,
								BET_ON_BANKERAMOUNT,
								BET_TYPE.BET_ON_BANKER);
					}
					double BET_ON_TIEAMOUNT = getPlayerBet(
							playerRdsId, playersJSON, BET_TYPE.BET_ON_TIE);
					player.addPlayerBet(BET_ON_TIEAMOUNT,
							BET_TYPE.BET_ON_TIE);
					if (BET_ON_TIEAMOUNT > 0) {
						screen.throwPlayerBet(player,
								BET_ON_TIEAMOUNT, BET_TYPE.BET_ON_TIE);
					}
					double BET_ON_PLAYERPAIRAMOUNT = getPlayerBet(
							playerRdsId, playersJSON,
							BET_TYPE.BET_ON_PLAYERPAIR);
					player.addPlayerBet(BET_ON_PLAYERPAIRAMOUNT,
							BET_TYPE.BET_ON_PLAYERPAIR);
					if (BET_ON_PLAYERPAIRAMOUNT > 0) {
						screen.throwPlayerBet(player,
								BET_ON_PLAYERPAIRAMOUNT,
								BET_TYPE.BET_ON_PLAYERPAIR);
					}
					double BET_ON_BANKERPAIRAMOUNT = getPlayerBet(
							playerRdsId, playersJSON,
							BET_TYPE.BET_ON_BANKERPAIR);
					player.addPlayerBet(BET_ON_BANKERPAIRAMOUNT,
							BET_TYPE.BET_ON_BANKERPAIR);
					if (BET_ON_BANKERPAIRAMOUNT > 0) {
						screen.throwPlayerBet(player,
								BET_ON_BANKERPAIRAMOUNT,
								BET_TYPE.BET_ON_BANKERPAIR);
					}

				}
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
	}

	/**
	 * The wait timer is started for the local player only when timerToBeDone is set.
	 */
	public void placeBets(int waitTime, boolean timerToBeDone) {
		screen.anims.playSound(Assets.s_place_your_bets);
		if (timerToBeDone) {
			screen.startPlayerWait(screen.pokerTable.getYourPlayer(), waitTime);
		}
		screen.setActionString("PLACE YOUR BETS...");
		screen.setPanelForBetting();
	}

	/**
	 * Detaches the table timer's callback; dealcards calls this before loading cards.
	 */
	public void removeTimer() {
		screen.pokerTable.getTimer().setCallBack(null);
	}

	/**
	 * Appends to the existing board without clearing it first, and skips any card that fails to
	 * parse. With setDefault the board is replaced by three fixed cards.
	 */
	public void fillBoardHand(JSONArray boardcards, boolean setDefault) {
		for (int index = 0; index < boardcards.length(); index++) {
			try {
				int suit = getSuit(((JSONObject) boardcards.get(index))
						.getString("suit"));
				int face = getFace(((JSONObject) boardcards.get(index))
						.getString("face"));
				screen.pokerTable.board.add(new Card(face, suit));
			} catch (Exception ex) {
				ErrorHandler.handleException(ex);
			}
		}
		if (setDefault == true) {
			screen.pokerTable.board.clear();
			screen.pokerTable.board.add(new Card(8, 1));
			screen.pokerTable.board.add(new Card(8, 1));
			screen.pokerTable.board.add(new Card(8, 1));
		}
	}

	/**
	 * Same as fillBoardHand but fills playerCards; setDefault replaces them with three fixed
	 * cards.
	 */
	public void fillPlayerHand(JSONArray playercards, boolean setDefault) {
		for (int index = 0; index < playercards.length(); index++) {
			try {
				int suit = getSuit(((JSONObject) playercards.get(index))
						.getString("suit"));
				int face = getFace(((JSONObject) playercards.get(index))
						.getString("face"));
				screen.pokerTable.playerCards.add(new Card(face, suit));
			} catch (Exception ex) {
				ErrorHandler.handleException(ex);
			}
		}
		if (setDefault == true) {
			screen.pokerTable.playerCards.clear();
			screen.pokerTable.playerCards.add(new Card(1, 1));
			screen.pokerTable.playerCards.add(new Card(1, 1));
			screen.pokerTable.playerCards.add(new Card(8, 1));
		}
	}

	/**
	 * The order matters: the timer is detached, then both hands are filled (each in its own try so
	 * one bad array does not block the other), then the deal is animated, dealDone is set, and a
	 * "FIRSTACTION" timer is started.
	 */
	public void dealcards(JSONObject cardData, JSONArray playersJSON,
			JSONArray alivePlayers) {
		screen.setActionString("DEALING CARDS...");
		removeTimer();
		try {
			fillBoardHand(cardData.getJSONArray("banker_cards"), false);
		} catch (Throwable ex) {
			ErrorHandler.handleException(ex);
		}
		try {
			fillPlayerHand(cardData.getJSONArray("player_cards"), false);
		} catch (Throwable ex) {
			ErrorHandler.handleException(ex);
		}
		screen.anims.throwDealCards(screen.pokerTable);
		dealDone = true;
		screen.startTimerForTime(null, ChannelCommunicator.WAIT_TIME_FOR_MSGS,
				"FIRSTACTION");
	}

	/**
	 * Records each card as thrown and adds a face-down card back under closedCardsParent. It stops
	 * at the first bad card and returns false, and cards added before it stay added.
	 */
	public boolean addCardsToDeck(Player player, JSONArray tableCardsJSON) {
		try {
			for (int index = 0; index < tableCardsJSON.length(); index++) {
				int suit = getSuit(((JSONObject) tableCardsJSON.get(index))
						.getString("suit"));
				int rank = getFace(((JSONObject) tableCardsJSON.get(index))
						.getString("face"));
				Card card = new Card(rank, suit);
				Image cardback = new Image(Assets.cardback);
				Utils.resize(cardback, "cardback");
				cardback.setPosition(0, 0);
				this.screen.thrownCardsTillNow.add(card);
				this.screen.closedCardsParent.addActor(cardback);
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
			return false;
		}
		return true;
	}

	/**
	 * True only when the player's card array has exactly two entries; any other count or an absent
	 * id gives false.
	 */
	public boolean doesPlayerHaveCards(String rdsId, JSONArray playersJSON) {
		try {
			for (int index = 0; index < playersJSON.length(); index++) {
				JSONObject obj = playersJSON.getJSONObject(index);
				if (obj.has(rdsId)) {
					if (obj.getJSONObject(rdsId).getJSONArray("cards")
							.length() == 2) {
						return true;
					}
					return false;
				}
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		return false;
	}

	/**
	 * Each card goes to thrownCardsTillNow, the board, a face-up image under openCardsParent, and
	 * the card-to-image map. The image is taken from Assets.cards at card.getIndex(). A failure
	 * returns false and leaves earlier cards in place.
	 */
	public boolean addCardsToTable(JSONArray tableCardsJSON, int add) {
		try {
			for (int index = 0; index < tableCardsJSON.length(); index++) {
				int suit = getSuit(((JSONObject) tableCardsJSON.get(index))
						.getString("suit"));
				int rank = getFace(((JSONObject) tableCardsJSON.get(index))
						.getString("face"));
				Card card = new Card(rank, suit);
				this.screen.thrownCardsTillNow.add(card);
				this.screen.pokerTable.board.add(card);
				Image imgcard = new Image((TextureRegion) Assets.cards.get(card.getIndex()));
				Utils.resize(imgcard, "card");
				imgcard.setPosition(0, 0);
				this.screen.openCardsParent.addActor(imgcard);
				this.screen.pokerTable.img_board_cards_map.put(card, imgcard);
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
			return false;
		}
		return true;
	}

	/**
	 * Returns false at once if any alive id has no seated Player, so dealDone is set only when
	 * every player is processed. A bet above 0 marks a player as playing, and this method never
	 * clears the flag.
	 */
	public boolean updateGameState(JSONObject jsonData, JSONArray playersJSON,
			JSONArray alivePlayers) {
		try {
			for (int index = 0; index < alivePlayers.length(); index++) {
				String rds_id = (String) alivePlayers.get(index);
				Object[] playerInfo = getPlayerGameInfo(rds_id, playersJSON);
				Player player = screen.pokerTable
						.getPlayer(rds_id);
				if(player == null){
					return false;
				}
				double bet = 0;
				try {
					// the bet stays 0 unless all three values are present
					bet = (Double) playerInfo[0] + (Double) playerInfo[1]
							+ (Double) playerInfo[2];
				} catch (Throwable t) {
				}
				// A missing entry or a missing "GAMESPLAYED" ends the whole update with false.
				int gamesPlayed = getPlayerInfo(
						alivePlayers.getString(index), playersJSON).getInt(
						"GAMESPLAYED");				
				//only if previous games played less then this...only then upadte.
				if(screen.pokerTable.getPlayer(alivePlayers.getString(index)).sessionStats.getGamesPlayed()<gamesPlayed){
					screen.pokerTable.getPlayer(alivePlayers.getString(index)).sessionStats.setGamesPlayed(gamesPlayed);
				}
				if (bet > 0) {
					player.isPlaying = true;
				}
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
			return false;
		}
		dealDone = true;
		return true;
	}

	/**
	 * Maps c→1, d→0, h→2, s→3; any other value, null included, gives 1, the same as clubs.
	 */
	public int getSuit(String suit) {
		int suit_int = 1;
		if ("c".equals(suit)) {
			suit_int = 1;
		} else if ("d".equals(suit)) {
			suit_int = 0;
		} else if ("h".equals(suit)) {
			suit_int = 2;
		} else if ("s".equals(suit)) {
			suit_int = 3;
		}
		return suit_int;
	}

	/**
	 * Ranks 2–9 map to 0–7, then T 8, J 9, Q 10, K 11, A 12; for example "T" gives 8. Unknown
	 * input gives 2, the same as "4".
	 */
	public int getFace(String rank) {
		int rank_int = 2;
		if ("A".equals(rank)) {
			rank_int = 12;
		} else if ("2".equals(rank)) {
			rank_int = 0;
		} else if ("3".equals(rank)) {
			rank_int = 1;
		} else if ("4".equals(rank)) {
			rank_int = 2;
		} else if ("5".equals(rank)) {
			rank_int = 3;
		} else if ("6".equals(rank)) {
			rank_int = 4;
		} else if ("7".equals(rank)) {
			rank_int = 5;
		} else if ("8".equals(rank)) {
			rank_int = 6;
		} else if ("9".equals(rank)) {
			rank_int = 7;
		} else if ("T".equals(rank)) {
			rank_int = 8;
		} else if ("J".equals(rank)) {
			rank_int = 9;
		} else if ("Q".equals(rank)) {
			rank_int = 10;
		} else if ("K".equals(rank)) {
			rank_int = 11;
		}
		return rank_int;
	}

	/**
	 * Without lagcheck, or after an exception, this returns mainWait itself, without the division
	 * by 1000. Otherwise it subtracts the local delay since the message arrived plus the absolute
	 * clock-offset estimate, then divides by 1000. For example, 15000 − (2000 + 500) gives 12.
	 */
	public int getNewWaitTime(JSONObject moveObject, boolean lagcheck,
			int mainWait) {
		if (lagcheck) {
			try {
				int l_diff = (int) (System.currentTimeMillis() - moveObject
						.getLong("MESSAGE_ARRIVED_TIME"));

				int g_diff = 0;
				try {
					// The offset is estimated only when none of the four communicator timing
					// fields equals 1; otherwise g_diff stays 0.
					if (screen.communicator.time_at_client_when_server_sent_msg != 1
							&& screen.communicator.server_senttime != 1
							&& screen.communicator.synctime_client_senttime != 1
							&& screen.communicator.synctime_client_receivedtime != 1) {
						g_diff = (int) (moveObject
								.getLong("MESSAGE_ARRIVED_TIME") - ((screen.communicator.time_at_client_when_server_sent_msg - screen.communicator.server_senttime) + (moveObject
								.getJSONObject("OP_LAST_MOVE")
								.getJSONObject("OP_GAME_STATE_DATA")
								.getJSONObject("poker").getLong("server_time"))));
					}
				} catch (Throwable t) {
				}

				if (g_diff < 0) {
					g_diff = g_diff * -1;
				}

				int total_diff = (l_diff + g_diff);// difference to be
													// subtracted from the wait
													// time.

				int newWaitTime = (mainWait - total_diff) / 1000;
				// If the result somehow exceeds mainWait, it is recomputed from the local delay
				// alone.
				if (newWaitTime <= mainWait) {
					return newWaitTime;
				} else {
					newWaitTime = (mainWait - l_diff) / 1000;
					return newWaitTime;
				}
			} catch (Exception ex) {
				ErrorHandler.handleException(ex);
			}
		}
		return mainWait;
	}

	/**
	 * Returns the first seated player whose player_rds_id equals the argument, or null; players
	 * with a null id are skipped. Unlike the other lookups, it catches no exceptions.
	 */
	public Player getPlayerForName(String rds_id) {
		Player required = null;
		for (Player p : screen.pokerTable.getPlayers()) {
			if (p != null && (p.player_rds_id != null && p.player_rds_id.equals(rds_id))) {
				required = p;
				break;
			}
		}
		return required;
	}
}
