/*
 * Checks the hand evaluator on space-separated cards: its value is the last digit of the card sum,
 * and only equal first two cards pair.
 */
package com.zalveren.baccarat.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BaccaratHandTest {

	private static BaccaratHandEvaluator eval(String hand) {
		return new BaccaratHandEvaluator(new BaccartHand(hand));
	}

	@Test
	public void totalIsLastDigitAndPairNeedsEqualRanksInFirstTwoCards() {
		assertEquals(8, eval("9h 9s").getValue());
		assertTrue(eval("9h 9s").hasPair());
		assertEquals(0, eval("Kd Qc").getValue());
		assertFalse(eval("Kd Qc").hasPair());
		assertEquals(5, eval("7c 8d").getValue());
		assertEquals(1, eval("Ah Td").getValue());
		// Nines first and third do not pair; 9 + 2 + 9 = 20 totals 0.
		assertFalse(eval("9h 2c 9s").hasPair());
		assertEquals(0, eval("9h 2c 9s").getValue());
	}
}
