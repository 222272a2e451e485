package com.zalveren.baccarat.server;

/**
 * One line of a friend chat: its text, when it was sent and on which side of the conversation it
 * is shown. Left and right are one flag: setRight(true) is the same as setLeft(false).
 */
public class ChatMessage {

	private long timeStamp;
	private String message;
	private boolean left;

	public ChatMessage() {
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isLeft() {
		return left;
	}

	public void setLeft(boolean left) {
		this.left = left;
	}

	public void setRight(boolean right) {
		this.left = !right;
	}
}
