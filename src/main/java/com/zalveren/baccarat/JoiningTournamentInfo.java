/*
 * Plain holder for a tournament's entry terms: big blind, buy-in, duration, the three prize
 * amounts and fees, all set by the constructor.
 */
package com.zalveren.baccarat;

public class JoiningTournamentInfo {
	
	public long bigBlind;
	public long buyIn;
	public int tournamentTime;
	public long firstPrize;
	public long secondPrize;
	public long thirdPrize;
	public long fees;
	
	public JoiningTournamentInfo(long b, long buyInAmt, int tt, long fPrize, long sPrize, long tPrize, long fs) {
		this.bigBlind = b;
		this.buyIn = buyInAmt;
		this.tournamentTime = tt;
		this.firstPrize = fPrize;
		this.secondPrize = sPrize;
		this.thirdPrize = tPrize;
		this.fees = fs;
	}
}
