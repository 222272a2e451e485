/*
 * Each test builds hands with hand() or passes bare totals to Table's statics; the draw and
 * bet-result methods take totals, a third-card value and pair flags, not cards.
 */
package com.zalveren.baccarat.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The baccarat rules the table applies each round (components.Table's statics): the tableau for
 * the third cards, the winner, and what each bet pays.
 */
public class TableRulesTest {

	/**
	 * Keeps the cards in the given order, which matters: handTotal counts the first n cards and
	 * hasPair looks only at the first two.
	 */
	private static List<Card> hand(String cards) {
		List<Card> list = new ArrayList<Card>();
		for (String c : cards.split(" "))
			list.add(new Card(c));
		return list;
	}

	@Test
	public void playerDrawsOnZeroToFiveAndNobodyDrawsAgainstANatural() {
		// Player totals 0 to 7 against a banker 3 draw only up to 5; the lines below show a
		// natural on either side stops the draw.
		for (int p = 0; p <= 7; p++)
			assertEquals("player " + p, p <= 5, Table.playerDraws(p, 3));
		assertFalse(Table.playerDraws(2, 8));
		assertFalse(Table.playerDraws(2, 9));
		assertFalse(Table.playerDraws(9, 0));
	}

	@Test
	public void bankerFollowsTheThirdCardTable() {
		// Banker total (rows 0..7) against the player's third card (columns 0..9): D draws.
		String[] tableau = { "DDDDDDDDDD", "DDDDDDDDDD", "DDDDDDDDDD", "DDDDDDDDSD", "SSDDDDDDSS",
				"SSSSDDDDSS", "SSSSSSDDSS", "SSSSSSSSSS" };
		// All 80 cells are checked; for example, banker 3 stands only on a third card of 8, and
		// banker 6 draws only on 6 or 7.
		for (int b = 0; b <= 7; b++)
			for (int third = 0; third <= 9; third++)
				assertEquals("banker " + b + " v " + third, tableau[b].charAt(third) == 'D',
						Table.bankerDraws(b, third));
		// The player stood: the banker draws on 0 to 5 like the player.
		for (int b = 0; b <= 7; b++)
			assertEquals("banker " + b + " after a stand", b <= 5, Table.bankerDraws(b, -1));
	}

	@Test
	public void winnerComesFromTheTotalsOfTheCardsShown() {
		List<Card> player = hand("5h Kd 9c"), banker = hand("3s 3d 7h");
		int p2 = Table.handTotal(player, 2), b2 = Table.handTotal(banker, 2);
		assertEquals(5, p2);
		assertTrue(Table.playerDraws(p2, b2));
		// The third card's baccarat value, 9, is the tableau column; row 6 at column 9 is S, so
		// the banker stands.
		int third = player.get(2).getBaccaratCardValue();
		assertFalse(Table.bankerDraws(b2, third));
		// 5 + 9 = 4 against the banker's standing 6 (its third card stays unturned).
		assertEquals(WinType.BANKER, Table.getWinner(Table.handTotal(player, 3), Table.handTotal(banker, 2)));

		assertEquals(WinType.PLAYER, Table.getWinner(Table.handTotal(hand("Ah 8c"), 2), 8));
		// 9 + 9 = 18 and Q + 8 = 8 both total 8, a tie.
		assertEquals(WinType.TIE, Table.getWinner(Table.handTotal(hand("9h 9s"), 2), Table.handTotal(hand("Qd 8c"), 2)));
		assertTrue(Table.isNatural(8) && Table.isNatural(9) && !Table.isNatural(7));
		assertTrue(Table.hasPair(hand("9h 9s 2c")));
		assertFalse(Table.hasPair(hand("9h 2c 9s")));
	}

	@Test
	public void payoutsLessBankerCommissionAndTiePushesPlayerAndBanker() {
		assertEquals(100, Table.winAmount(BET_TYPE.BET_ON_PLAYER, 100), 0);
		assertEquals(95, Table.winAmount(BET_TYPE.BET_ON_BANKER, 100), 0);
		// 5 % of 33 is 1.65: a whole 1 is kept back.
		assertEquals(32, Table.winAmount(BET_TYPE.BET_ON_BANKER, 33), 0);
		// A tie pays 8 to 1 and each pair 11 to 1 on a stake of 10.
		assertEquals(80, Table.winAmount(BET_TYPE.BET_ON_TIE, 10), 0);
		assertEquals(110, Table.winAmount(BET_TYPE.BET_ON_PLAYERPAIR, 10), 0);
		assertEquals(110, Table.winAmount(BET_TYPE.BET_ON_BANKERPAIR, 10), 0);

		// The two boolean arguments are the player-pair and banker-pair flags, as the pair-bet
		// cases below use them.
		assertEquals(Table.BET_PUSHES, Table.betResult(BET_TYPE.BET_ON_PLAYER, WinType.TIE, false, false));
		assertEquals(Table.BET_PUSHES, Table.betResult(BET_TYPE.BET_ON_BANKER, WinType.TIE, false, false));
		assertEquals(Table.BET_WINS, Table.betResult(BET_TYPE.BET_ON_TIE, WinType.TIE, false, false));
		assertEquals(Table.BET_LOSES, Table.betResult(BET_TYPE.BET_ON_TIE, WinType.BANKER, false, false));
		assertEquals(Table.BET_WINS, Table.betResult(BET_TYPE.BET_ON_BANKER, WinType.BANKER, false, false));
		assertEquals(Table.BET_LOSES, Table.betResult(BET_TYPE.BET_ON_PLAYER, WinType.BANKER, false, false));
		// The pair bets hang on the pairs alone, whoever wins.
		assertEquals(Table.BET_WINS, Table.betResult(BET_TYPE.BET_ON_PLAYERPAIR, WinType.BANKER, true, false));
		// Banker pair loses with only the player pair set, and wins in a tie once the banker pair
		// is set.
		assertEquals(Table.BET_LOSES, Table.betResult(BET_TYPE.BET_ON_BANKERPAIR, WinType.BANKER, true, false));
		assertEquals(Table.BET_WINS, Table.betResult(BET_TYPE.BET_ON_BANKERPAIR, WinType.TIE, false, true));
	}
}
