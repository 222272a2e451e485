package com.zalveren.baccarat;

/**
 * Sends chat text out and asks for a UI refresh for one seat.
 */
public interface ChatSenderInterface {
	void sendChat(String ustr);
	void updateUI(int seatId);
}
