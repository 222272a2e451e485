/*
 * Checked exception thrown by ServerMessage.parseMessage and buildMessage, carrying the underlying
 * parse or build failure as its cause.
 */
package com.zalveren.baccarat.server;

public class ServerMessageException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServerMessageException() {
		super();
	}

	public ServerMessageException(String message) {
		super(message);
	}

	public ServerMessageException(Throwable cause) {
		super(cause);
	}

	public ServerMessageException(String message, Throwable cause) {
		super(message, cause);
	}

}
