package com.zalveren.baccarat.components;

import org.json.JSONObject;

/**
 * One playing card. Rank 0..12 stands for 2..9, T, J, Q, K, A and suit 0..3 for d, c, h, s, the
 * same numbering MultiplayerGameStateUpdater.getFace and getSuit use. equals and hashCode are
 * left to Object: a shoe of several decks can deal two equal cards into one hand, and each of
 * them must stay its own key in the table's card-image maps.
 */
public class Card {

	public static final String RANKS = "23456789TJQKA";
	public static final String SUITS = "dchs";

	private final int rank;
	private final int suit;

	public Card(int rank, int suit) {
		this.rank = rank;
		this.suit = suit;
	}

	/**
	 * Reads a two-character card such as "Td" (rank character, then suit character).
	 */
	public Card(String card) {
		if (card == null || card.length() != 2) {
			throw new IllegalArgumentException("Bad card: " + card);
		}
		rank = RANKS.indexOf(Character.toUpperCase(card.charAt(0)));
		suit = SUITS.indexOf(Character.toLowerCase(card.charAt(1)));
		if (rank < 0 || suit < 0) {
			throw new IllegalArgumentException("Bad card: " + card);
		}
	}

	public int getRank() {
		return rank;
	}

	public int getSuit() {
		return suit;
	}

	/**
	 * Ace counts 1, two to nine their pips, ten and the faces 0.
	 */
	public int getBaccaratCardValue() {
		if (rank == 12) {
			return 1;
		} else if (rank <= 7) {
			return rank + 2;
		}
		return 0;
	}

	/**
	 * Index into Assets.cards, whose "card" regions are ordered suit by suit, 2 to A.
	 */
	public int getIndex() {
		return suit * 13 + rank;
	}

	/**
	 * {"suit":"d|c|h|s","face":"2..9|T|J|Q|K|A"}, as MultiplayerGameStateUpdater reads it back.
	 */
	public JSONObject getCardJson() {
		JSONObject card = new JSONObject();
		try {
			card.put("suit", String.valueOf(SUITS.charAt(suit)));
			card.put("face", String.valueOf(RANKS.charAt(rank)));
		} catch (Exception e) {
		}
		return card;
	}

	public String toString() {
		return "" + RANKS.charAt(rank) + SUITS.charAt(suit);
	}
}
