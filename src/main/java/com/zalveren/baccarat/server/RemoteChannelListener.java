/*
 * Adapts a game-client channel listener so that each incoming byte message is turned into a string
 * by RemoteGameServer.decodeString and passed to a ServerMessageReceiver set through setCallback.
 */
package com.zalveren.baccarat.server;

import com.sun.sgs.client.ClientChannel;
import com.sun.sgs.client.ClientChannelListener;

import java.nio.ByteBuffer;

public class RemoteChannelListener implements ClientChannelListener {

	private ServerMessageReceiver callback; 
	private ClientChannel channel;

	public RemoteChannelListener(ClientChannel c) {
		channel = c;
	}

	public void setCallback(ServerMessageReceiver cb) {
		callback = cb;
	}

	public ServerMessageReceiver getCallback() {
		return callback;
	}

	@Override
	public void leftChannel(ClientChannel channel) {}

	@Override
	public void receivedMessage(ClientChannel channel, ByteBuffer message) {
		String msg = RemoteGameServer.decodeString(message);
		// Messages that arrive before setCallback is called are decoded and then dropped.
		if (callback != null) {
			callback.receivedMessageFromServer(msg);
		}
	}

}
