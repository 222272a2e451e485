/*
 * Declares the callbacks that a game-server connection reports to. They cover the connection
 * lifecycle, raw and JSON traffic, errors, channel joins, session and game-state syncs,
 * matchmaking, game results, chat and seat blocking. Most events return a boolean. LocalGameServer
 * keeps one listener and calls its joinedChannel with null arguments when a join is sent.
 * getGameBank is the only method that hands data back rather than receiving an event.
 */
package com.zalveren.baccarat.server;

import com.zalveren.baccarat.android.data.GameBank;
import com.sun.sgs.client.ClientChannel;

import org.json.JSONObject;

public interface GameServerListener {
	// GameServerConnectEvent
	public boolean connected(RemoteGameServer gameServer, RemoteGameServer.SimpleCallbacks simpleCallbacks);

	// GameServerConnection FailedEvent
	public boolean connectionFailed(RemoteGameServer server, String reason, String detail);

	// GameServerDisconnectEvent
	public boolean disconnected(RemoteGameServer server, String reason, String detail);

	/**
	 * Returns nothing, like messageSendingFailed; LocalChannelCommunicator leaves both empty.
	 */
	public void timedOut(String reason);

	// Server Message event
	public boolean responseJSON(JSONObject serverResponse);

	public void messageSendingFailed(String tag);

	public boolean rawRequest(String message);

	public boolean rawResponse(String message);

	// OnErrorEvents
	public boolean errorOccured(String errorString);

	// OnErrorEvents
	public boolean errorOccured(Exception e);

	// OnMyChannelJoinEvent
	public boolean joinedChannel(ClientChannel channel, RemoteChannelListener channelListener);

	public boolean sessionSynced(JSONObject sessions);

	/**
	 * Gets both the parsed state JSON and the ServerMessage that carried it.
	 */
	public boolean gameStateSynched(JSONObject gameStateId, ServerMessage serverMessage);

	public boolean playerFound(JSONObject gameInfoJson);

	public boolean gameCreated(JSONObject gameParams);

	public boolean gameCompleted(JSONObject gameResponse);

	public boolean gameResigned(JSONObject gameResponse);

	public boolean chatMessageSent(JSONObject chatSessionResponse);

	public boolean chatMessageReceived(JSONObject chatSessionResponse);

	public boolean chatSessionReceived(JSONObject chatSessionResponse);

	public boolean gameRoomDetailsSent(JSONObject gameRoomSentResponse);

	public boolean gameRequestSent(JSONObject gameRoomSentStatusResponse);

	public boolean startGame(JSONObject gameEventJson);

	// called to return a game bank
	public GameBank getGameBank();

	/**
	 * LocalChannelCommunicator returns false here and does nothing.
	 */
	public boolean seatBlocked(JSONObject json);
}
