/*
 * Holds one sit-and-go tournament's fixed figures: name, coin value, buy-in, big blind, online
 * player count, play time, three prize amounts and fees. The constructor sets them once, and the
 * class reads them out only through getters.
 */
package com.zalveren.baccarat.android.data;

public class SitNGoTournamentInfo 
{
    private String tournamentName = "";
    private long buyIn = 0;
    private long bigBlind = 0;
    private int onlinePlayers = 0;
    private int playTime = 0;
    /**
     * tournamentcoins is an int while the buy-in, blind, prize and fee amounts are long.
     */
    private int tournamentcoins = 0;
    private long firstPrize = 0;
    private long secondPrize = 0;
    private long thirdPrize = 0;
    private long fees = 0;

    /**
     * Parameter order differs from field order: name, coins, buy-in, play time, online players,
     * big blind, first to third prize, then fees. Since nearly all are numbers, swapped arguments
     * still compile.
     */
    public SitNGoTournamentInfo(String tournamentName, 
            int tournamentcoins,
            long buyIn,
            int playTime,
            int onlinePlayers,
            long bigBlind,
            long firstPrize,
            long secondPrize,
            long thirdPrize,
            long fees) 
    {
        this.tournamentName = tournamentName;
        this.buyIn = buyIn;
        this.bigBlind = bigBlind;
        this.onlinePlayers = onlinePlayers;
        this.playTime = playTime;
        this.tournamentcoins = tournamentcoins;
        this.firstPrize = firstPrize;
        this.secondPrize = secondPrize;
        this.thirdPrize = thirdPrize;
        this.fees = fees;
    }

    public long getFees()
    {
            return this.fees;
    }
    
    public long getFirstPrize()
    {
            return this.firstPrize;
    }
    
    public long getSecondPrize()
    {
            return this.secondPrize;
    }
    
    public long getThirdPrize()
    {
            return this.thirdPrize;
    }
    
    public String getTournamentName() {
            return this.tournamentName;
    }

    public long getBuyIn() {
            return this.buyIn;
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
