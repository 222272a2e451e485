/*
 * Scores a hand once, at construction. It counts the ranks of the first two cards to detect a
 * pair, sums every card's baccarat value modulo 10, and maps that total to a
 * BaccaratHandValueType; the getters only read these stored results.
 */
package com.zalveren.baccarat.components;

public class BaccaratHandEvaluator {
	private boolean hasPair=false;
	private int value = 0;
	private final Card[] cards;
	private int[] rankDist = new int[13];
	private BaccaratHandValueType type;
	
	public BaccaratHandEvaluator(BaccartHand hand){
		this.cards=hand.getCards();
		// Only the first two cards count toward a pair. A hand with fewer than two cards leaves
		// the counts empty and hasPair false.
		calculateDistributions(2);
        findDuplicates();
        
        for (int i = 0; i < cards.length; i++) {
        	value=value+cards[i].getBaccaratCardValue();
		}
        
        // Keeps the last digit: card values 7 and 8 sum to 15, which gives 5 and the type FIVE.
        value=value%10;
        type=BaccaratHandValueType.getType(value);
	}
	
	 private void calculateDistributions(int n) {
	        if (n > cards.length) {
	            return;
	        }

	        for (int i = 0; i < n; i++) {
	           Card card = cards[i];
	            // Ranks index the 13-slot array, so they must lie in 0..12.
	            rankDist[card.getRank()]++;
	        }
	    }
	 
	 private void findDuplicates() {
	        for (int i = 12; i >= 0; i--) {
	            if (rankDist[i] >= 2) {
	                hasPair = true;
	                break;
	            }
	        }
	    }
	 
	 public boolean hasPair() {
	        return hasPair;
	    }
	 
	 public boolean hasCard(int rank, int suit) {
	        boolean has = false;
	        for (Card card : cards) {
	            if (card.getRank() == rank && card.getSuit() == suit) {
	                has = true;
	                break;
	            }
	        }
	        return has;
	    }
	 
	 public BaccaratHandValueType getType() {
	        return type;
	    }
	 
	 public int getValue() {
	        return value;
	    }
}
