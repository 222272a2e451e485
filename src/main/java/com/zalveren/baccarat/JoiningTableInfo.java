/*
 * Plain holder for a table's big blind and buy-in limits, including a separate maximum buy-in for
 * the first room.
 */
package com.zalveren.baccarat;

public class JoiningTableInfo {
	
	public long bigBlind;
	public long minBuyIn;
	public long maxBuyIn;
	public long firstRoomMaxBuyIn;
	
	public JoiningTableInfo(long b, long mi, long ma, long fma) {
		this.bigBlind = b;
		this.minBuyIn = mi;
		this.maxBuyIn = ma;
		this.firstRoomMaxBuyIn = fma;
	}
}
