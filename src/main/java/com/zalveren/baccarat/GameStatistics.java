/*
 * Keeps a player's running totals (games played, wins, biggest win, highest coin level and the
 * banker and player natural counts) and converts them to and from a JSON object keyed by the
 * public static name constants. toJsonString and parseJsonString use the same keys, so the output
 * of one is valid input for the other. Both report errors through ErrorHandler instead of
 * throwing. The is-methods only compare a candidate against the stored record; the caller must
 * call the matching setter to record it.
 */
package com.zalveren.baccarat;

import com.zalveren.baccarat.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class GameStatistics {
	private long gamesPlayed = 0;
	private long playerWon = 0;
	private long biggestWon = 0;
	private double highestCoinsLevel = 0;
	private long naturalbanker = 0;
	private long naturalplayer = 0;

	public static String GAMESPLAYED = "GAMESPLAYED";
	public static String PLAYERWON = "PLAYERWON";
	public static String HIGHESTCOINLEVEL = "HIGHESTCOINLEVEL";
	public static String BIGGESTWON = "BIGGESTWON";
	public static String NATURAL_BANKER = "NATURAL_BANKER";
	public static String NATURAL_PLAYER = "NATURAL_PLAYER";

	public void printstats() {
	}

	public String toJsonString() {
		
		// Returned unchanged when building the JSON throws.
		String jsonString = "{}";
		
		try {
			JSONObject json = new JSONObject();
			json.put(GAMESPLAYED, gamesPlayed);
			json.put(PLAYERWON, playerWon);
			json.put(HIGHESTCOINLEVEL, highestCoinsLevel);
			json.put(BIGGESTWON, biggestWon);
			json.put(NATURAL_BANKER, naturalbanker);
			json.put(NATURAL_PLAYER, naturalplayer);
			
			jsonString = json.toString();
		}
		
		catch(JSONException jsoe) {
			ErrorHandler.handleException(jsoe);
		}
		catch(Exception e) {
			ErrorHandler.handleException(e);
		}
		
		return jsonString;
	}
	
	public static GameStatistics parseJsonString(String jsonString) {
		
		// Fields are set in order, so if a key is missing or malformed, the fields read before it
		// keep their values and the rest stay 0; the object is returned in every case.
		GameStatistics gs = new GameStatistics();
		
		try {
			JSONObject json = new JSONObject(jsonString);
			
			gs.setGamesPlayed(json.getLong(GAMESPLAYED));
			gs.setPlayerWon(json.getLong(PLAYERWON));
			gs.setHighestCoinLevel(json.getDouble(HIGHESTCOINLEVEL));
			gs.setBiggestWon(json.getLong(BIGGESTWON));
			gs.setNaturalBanker(json.getLong(NATURAL_BANKER));
			gs.setNaturalPlayer(json.getLong(NATURAL_PLAYER));
		}
		catch(JSONException jsoe) {
			ErrorHandler.handleException(jsoe);
		}
		catch(Exception e) {
			ErrorHandler.handleException(e);
		}
		
		return gs;
	}
	
	public long getGamesPlayed() {
		return gamesPlayed;
	}

	public long getPlayerWon() {
		return playerWon;
	}

	public long getBiggestWon() {
		return biggestWon;
	}
	
	public long getNaturalBanker() {
		return naturalbanker;
	}

	public long getNaturalPlayer() {
		return naturalplayer;
	}

	public double getHighestCoinsLevel() {
		return highestCoinsLevel;
	}

	public void setGamesPlayed(long gamesPlayed) {
		this.gamesPlayed = gamesPlayed;
	}

	public void setPlayerWon(long playerWon) {
		this.playerWon = playerWon;
	}

	/**
	 * True only for a strictly higher level; an equal level returns false.
	 */
	public boolean isHighestCoinLevel(double level) {
		if(highestCoinsLevel < level)
			return true;
		else
			return false;
	}
	
	public void setHighestCoinLevel(double highestCoinsLevel) {
		this.highestCoinsLevel = highestCoinsLevel;
	}

	public boolean isBiggestWon(long won) {
		if(biggestWon < won)
			return true;
		else
			return false;
	}

	public void setBiggestWon(long biggestWon) {
			this.biggestWon = biggestWon;
	}
	
	public void setNaturalBanker(long n) {
		this.naturalbanker = n;
	}

	public void setNaturalPlayer(long n) {
		this.naturalplayer = n;
	}
	
}
