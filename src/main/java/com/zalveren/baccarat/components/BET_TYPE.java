/*
 * The five bets: player, banker, tie, and the player and banker pairs.
 */
package com.zalveren.baccarat.components;

public enum BET_TYPE {
	BET_ON_PLAYER, BET_ON_BANKER, BET_ON_TIE, BET_ON_PLAYERPAIR, BET_ON_BANKERPAIR;
}
