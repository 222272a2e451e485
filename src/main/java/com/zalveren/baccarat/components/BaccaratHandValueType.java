/*
 * Lists the ten baccarat hand totals, each carrying its display word and its number, with lookups
 * from either one back to the constant.
 */
package com.zalveren.baccarat.components;

public enum BaccaratHandValueType {
	/**
	 * Declared from NINE down to ZERO, so ordinal() and values() order run opposite to the numeric
	 * value.
	 */
	NINE("Nine", 9), EIGHT("Eight", 8), SEVEN("Seven", 7), SIX("Six", 6), FIVE(
			"Five", 5), FOUR("Four", 4), THREE("Three", 3), TWO("Two", 2), ONE(
			"One", 1), ZERO("Zero", 0);

	/**
	 * Needs an exact, case-sensitive match on the description. Null, empty or unmatched text
	 * returns null, so "one" gives null while "One" gives ONE.
	 */
	public static BaccaratHandValueType getType(String description) {
		BaccaratHandValueType type = null;

		if (description != null && !description.equals(""))
		{
			if (description.equals("One")) {
				type = BaccaratHandValueType.ONE;
			} else if (description.equals("Two")) {
				type = BaccaratHandValueType.TWO;
			} else if (description.equals("Three")) {
				type = BaccaratHandValueType.THREE;
			} else if (description.equals("Four")) {
				type = BaccaratHandValueType.FOUR;
			} else if (description.equals("Five")) {
				type = BaccaratHandValueType.FIVE;
			} else if (description.equals("Six")) {
				type = BaccaratHandValueType.SIX;
			} else if (description.equals("Seven")) {
				type = BaccaratHandValueType.SEVEN;
			} else if (description.equals("Eight")) {
				type = BaccaratHandValueType.EIGHT;
			} else if (description.equals("Nine")) {
				type = BaccaratHandValueType.NINE;
			} else if (description.equals("Zero")) {
				type = BaccaratHandValueType.ZERO;
			}
			
		}

		return type;
	}
	
	/**
	 * Maps a number from 0 to 9 to its constant. Anything outside that range, such as 10 or -1,
	 * returns null, so totals must be reduced modulo 10 first.
	 */
	public static BaccaratHandValueType getType(int description) {
		BaccaratHandValueType type = null;

		// The range test rules out every other number, so the chain below always assigns a
		// constant here.
		if (description >=0 && description <=9)
		{
			if (description == 1) {
				type = BaccaratHandValueType.ONE;
			} else if (description == 2) {
				type = BaccaratHandValueType.TWO;
			} else if (description == 3) {
				type = BaccaratHandValueType.THREE;
			} else if (description == 4) {
				type = BaccaratHandValueType.FOUR;
			} else if (description == 5) {
				type = BaccaratHandValueType.FIVE;
			} else if (description == 6) {
				type = BaccaratHandValueType.SIX;
			} else if (description == 7) {
				type = BaccaratHandValueType.SEVEN;
			} else if (description == 8) {
				type = BaccaratHandValueType.EIGHT;
			} else if (description == 9) {
				type = BaccaratHandValueType.NINE;
			} else if (description == 0) {
				type = BaccaratHandValueType.ZERO;
			}
			
		}

		return type;
	}
	private String description;

	private int value;

	private BaccaratHandValueType(String description, int value) {
		this.description = description;
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public int getValue() {
		return value;
	}
}
