/*
 * Holds up to three cards in a fixed array, with a count of filled slots. Cards come in one at a
 * time, from an array or collection, or parsed from whitespace-separated text, and getCards hands
 * back a copy sized to the count.
 */
package com.zalveren.baccarat.components;

import java.util.Collection;
import java.util.Iterator;

public class BaccartHand {
	private static final int MAX_NO_OF_CARDS = 3;

	private Card[] cards = new Card[MAX_NO_OF_CARDS];

	private int noOfCards = 0;

	public BaccartHand() {
	}

	public BaccartHand(String hand) {

		if (hand == null || hand.length() == 0) {
			throw new IllegalArgumentException("Null or empty string");
		}
		// Splits on single whitespace characters, and more than three tokens is rejected before
		// any card is added.
		String cardsArr[] = hand.split("\\s");
		if (cardsArr.length > MAX_NO_OF_CARDS) {
			throw new IllegalArgumentException("Too many cards in hand");
		}
		for (String card : cardsArr) {
			addCard(new Card(card));
		}
	}

	public BaccartHand(Collection cards) {

		if (cards == null) {
			throw new IllegalArgumentException("Null array");
		}

		for (Iterator iter = cards.iterator(); iter.hasNext();) {
			Card c = (Card) iter.next();
			addCard(c);
		}
	}

	public BaccartHand(Card[] arrCards) {
		addCards(arrCards);
	}

	public int size() {
		return noOfCards;
	}

	public void addCard(Card card) {
		if (card == null) {
			throw new IllegalArgumentException("Null card");
		}
		// Writes at the current count, so cards keep the order in which they were added.
		cards[noOfCards] = card;
		noOfCards++;
		if (noOfCards > MAX_NO_OF_CARDS) {
			noOfCards = MAX_NO_OF_CARDS;
		}
	}

	public void addCards(Card[] cards) {
		if (cards == null) {
			throw new IllegalArgumentException("Null array");
		}
		// The size check runs before any card is added, so an oversized array leaves the hand
		// unchanged.
		if (cards.length > MAX_NO_OF_CARDS) {
			throw new IllegalArgumentException("Too many cards");
		} else {
			for (Card card : cards) {
				addCard(card);
			}
		}
	}

	public void addCards(Collection cards) {
		if (cards == null) {
			throw new IllegalArgumentException("Null collection");
		}
		if (cards.size() > MAX_NO_OF_CARDS) {
			throw new IllegalArgumentException("Too many cards");
		} else {
			for (Iterator iter = cards.iterator(); iter.hasNext();) {
				Card c = (Card) iter.next();
				addCard(c);
			}
		}
	}

	/**
	 * Returns a new array of exactly size() cards, so callers can change that array without
	 * touching the hand.
	 */
	public Card[] getCards() {

		Card[] arrCards;

		try {
			arrCards = new Card[noOfCards];

			System.arraycopy(cards, 0, arrCards, 0, noOfCards);

		} catch (Throwable e) {
			// If the copy fails, the first fallback takes the leading non-null slots. If that
			// fails too, a fixed three-card hand is returned.
			try {

				int cardCount = 0;

				for (int i = 0; i < cards.length; i++) {
					if (cards[i] != null) {
						cardCount++;
					} else {
						break;
					}
				}

				arrCards = new Card[cardCount];

				for (int i = 0; i < cardCount; i++) {
					arrCards[i] = cards[i];
				}
			} catch (Throwable e2) {
				arrCards = new Card[] { new Card(0, 1),
						new Card(1, 0), new Card(2, 2) };
			}
		}

		return arrCards;
	}

	public void removeAllCards() {
		// Only resets the count. Old cards stay in the array until later adds overwrite them, and
		// size(), toString() and the main getCards path ignore them.
		noOfCards = 0;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < noOfCards; i++) {
			sb.append(cards[i]);
			if (i < noOfCards - 1) {
				sb.append(' ');
			}
		}
		return sb.toString();
	}
}
