package com.zalveren.baccarat.server;

/**
 * Checked exception declared by the GameServer connect, disconnect and request methods.
 */
public class GameServerException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Default constructor, no message
	 */
	public GameServerException() {}

	/**
	 * @param msg The exception description
	 */
	public GameServerException(String msg) { super(msg); }

	/**
	 * @param cause The root cause
	 */
	public GameServerException(Throwable cause) { super(cause); }

	/**
	 * @param msg The exception description
	 * @param cause The root cause
	 */
	public GameServerException(String msg, Throwable cause) { super(msg, cause); }
	
}
