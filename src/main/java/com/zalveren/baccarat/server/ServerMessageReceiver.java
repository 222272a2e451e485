/*
 * Callback for server text messages and for removal from a channel.
 */
package com.zalveren.baccarat.server;

public interface ServerMessageReceiver {

	public void receivedMessageFromServer(String message);

	public void removedFromChannel();

}
