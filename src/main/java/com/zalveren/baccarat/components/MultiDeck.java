package com.zalveren.baccarat.components;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A shoe of several 52-card decks. The shoe is filled and shuffled again when it runs low, so
 * deal never runs out.
 */
public class MultiDeck {

	/**
	 * Fewer cards than this left in the shoe and the next shuffle or deal refills it; a round takes
	 * at most six.
	 */
	private static final int MIN_CARDS_LEFT = 6;

	private final int decks;
	private ArrayList<Card> cards = new ArrayList<Card>();

	public MultiDeck(int decks) {
		this.decks = decks < 1 ? 1 : decks;
		refill();
	}

	private void refill() {
		cards.clear();
		for (int d = 0; d < decks; d++) {
			for (int suit = 0; suit < 4; suit++) {
				for (int rank = 0; rank < 13; rank++) {
					cards.add(new Card(rank, suit));
				}
			}
		}
		Collections.shuffle(cards);
	}

	/**
	 * firstTime refills the whole shoe; later calls only refill a shoe that runs low.
	 */
	public void shuffle(boolean firstTime) {
		if (firstTime || cards.size() < MIN_CARDS_LEFT) {
			refill();
		}
	}

	public Card deal() {
		if (cards.isEmpty()) {
			refill();
		}
		return cards.remove(cards.size() - 1);
	}
}
