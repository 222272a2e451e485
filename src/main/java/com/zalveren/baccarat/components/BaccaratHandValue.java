/*
 * Immutable snapshot of a hand's evaluation. It copies the type, total and pair flag from a
 * BaccaratHandEvaluator so that hands can be compared and sorted by their total.
 */
package com.zalveren.baccarat.components;

public class BaccaratHandValue implements Comparable {

	private final BaccartHand hand;

	private final BaccaratHandValueType type;

	private final int value;

	private final boolean hasPair;

	public BaccaratHandValue(BaccartHand hand) {
		this.hand = hand;

		BaccaratHandEvaluator evaluator = new BaccaratHandEvaluator(
				hand);
		type = evaluator.getType();
		value = evaluator.getValue();
		hasPair = evaluator.hasPair();
	}

	public boolean hasPair() {
		return hasPair;
	}

	public BaccartHand getHand() {
		return hand;
	}

	public BaccaratHandValueType getType() {
		return type;
	}

	public String getDescription() {
		return type.getDescription();
	}

	public int getValue() {
		return value;
	}

	/**
	 * Equality, hash and ordering all use only the total, so two hands both worth 6 are equal even
	 * if only one of them holds a pair.
	 */
	public int hashCode() {
		return value;
	}

	public boolean equals(Object object) {
		return (object instanceof BaccaratHandValue)
				&& ((BaccaratHandValue) object).getValue() == value;
	}

	public String toString() {
		return String.format("%s (%d)", type.getDescription(), value);
	}

	public int compareTo(Object o) {
		// Raw Comparable entry point; anything other than a BaccaratHandValue throws
		// ClassCastException.
		return compareTo((BaccaratHandValue) o);
	}

	public int compareTo(BaccaratHandValue other) {
		if (this.value > other.getValue()) {
			return 1;
		} else if (this.value < other.getValue()) {
			return -1;
		} else {
			return 0;
		}

	}

}
