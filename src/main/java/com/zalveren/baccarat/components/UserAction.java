/*
 * Value holder pairing an action name with a bet amount and an all-in flag.
 */
package com.zalveren.baccarat.components;

public class UserAction {

	 public String action;
	 public double bet;
	 public boolean allIn;
	 
	 public UserAction(String action, double bet, boolean allIn) {
		 
		 this.action = action;
		 this.bet = bet;
		 this.allIn = allIn;
	 }
	
}
