/*
 * Holds one tournament's fixed figures: name, coin value, minimum and maximum buy-in, big blind,
 * online players and play time. The constructor sets them once, and the getters read them.
 */
package com.zalveren.baccarat.android.data;

public class TournamentInfo 
{
	private String tournamentName = "";
	private long minBuyIn = 0;
	private long maxBuyIn = 0;
	private long bigBlind = 0;
	private int onlinePlayers = 0;
	private int playTime = 0;
	private int tournamentcoins = 0;
	
	/**
	 * Parameters run name, coins, minimum buy-in, maximum buy-in, play time, online players, big
	 * blind, so swapped numeric arguments still compile.
	 */
	public TournamentInfo(String tournamentName, 
							int tournamentcoins, 
							long minBuyIn, 
							long maxBuyIn,
							int playTime,
							int onlinePlayers,
							long bigBlind) 
	{
		this.tournamentName = tournamentName;
		this.minBuyIn = minBuyIn;
		this.maxBuyIn = maxBuyIn;
		this.bigBlind = bigBlind;
		this.onlinePlayers = onlinePlayers;
		this.playTime = playTime;
		this.tournamentcoins = tournamentcoins;
	}

	public String getTournamentName() {
		return this.tournamentName;
	}

	public long getMinBuyIn() {
		return this.minBuyIn;
	}

	public long getMaxBuyIn() {
		return this.maxBuyIn;
	}

	public long getBigBlind() {
		return this.bigBlind;
	}

	public int getOnlinePlayers() {
		return this.onlinePlayers;
	}

	public int getPlayTime() {
		return this.playTime;
	}
	
	public int getTournamentCoins() {
		return this.tournamentcoins;
	}
}
