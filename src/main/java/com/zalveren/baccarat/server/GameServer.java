/*
 * Base type for game server connections, plus a static registry of shared instances.
 * getRemoteServer lazily builds one RemoteGameServer for the GAME_SERVER type and one for
 * COMMUNICATING_SERVER and returns the cached object on later calls; getLocalServer does the same
 * for a LocalGameServer. Subclasses supply connecting, chat, seat blocking, game requests and time
 * sync through the abstract methods, and each instance keeps its own timer and server-message
 * lists.
 */
package com.zalveren.baccarat.server;

import com.zalveren.baccarat.PlayerInfo;
import com.zalveren.baccarat.components.Player;
import com.zalveren.baccarat.utils.TimerInterface;

import java.util.ArrayList;

public abstract class GameServer implements TimerInterface {
	
	/**
	 * These static fields are the only cache, and nothing in this class clears them, so each first
	 * instance is kept until other code resets the field.
	 */
	public static RemoteGameServer  communicatingServer = null;
	public static LocalGameServer   localServer         = null;
	public static RemoteGameServer   remoteServer        = null;

	/**
	 * Type codes accepted by getRemoteServer; any other value makes it return null.
	 */
	public static int GAME_SERVER = 1;
	public static int COMMUNICATING_SERVER = 2;
	
	public static final int GAMEREQ_POPUP_TIMEOUT_MILLISEC = 13000;	
	public static final int GAMEREQ_TIMEOUT_MILLISEC = 15000;
	public static final int TIMEOUT_MILLISEC = 10000;
	 
	public String connectedToHost = "";
	public String connectedToPort = "";
	
	/**
	 * Raw lists; FailedMessagesSender adds its MyTimer objects to timers.
	 */
	public ArrayList timers = new ArrayList();
	public ArrayList serverMessages = new ArrayList();

	protected GameServer() {}
 
	public abstract void connect(final String token) 	throws GameServerException;
	public abstract void disconnect() 					throws GameServerException;

	public abstract GameServerListener getCallback(); 			 
	public abstract void setCallback(final GameServerListener callback);
	
	public abstract void blockASeat(String pokerTableId, String opponentId, String myId_tableId, long tlBlind2, double holdingCash,ServerMessage serverMessage)throws GameServerException;
	
	public abstract void receiveChatMessages();
	public abstract void sendChatMessages();
		 
	public abstract void createGame(final Player player);
	public abstract void findPlayer();
	public abstract boolean isConnected();
	
	public abstract void sendGameRequest (PlayerDetails playerDetails, String channelId, String opponentUserId, double betAmount) throws GameServerException;
	public abstract void sendGameAcceptRequest (PlayerDetails playerDetails, String channelId, String payload, boolean onTiedAccept, long timestampReceived, long timeoutAtServer, String opponentName, String opponentUserId) throws GameServerException;
	public abstract void sendGameRoomDetails(PlayerDetails playerDetails, String channelId, String payload, boolean onTiedAccept, long timestampReceived, long timeoutAtServer, String opponentName, String opponentUserId) throws GameServerException;
	public abstract void receiveChatSession(PlayerDetails playerDetails, ChatSession chatSession, String userId) throws GameServerException;
 
	public abstract void sendChatMessage(PlayerDetails playerDetails, ChatMessage chatMessage, String userId) throws GameServerException;

	public abstract void sendJoinChannelMessage(PlayerInfo playerInfo, long currentTime, String connectionToken, int rdsSendPongToClient, boolean isBlueCard, String myName) throws GameServerException;
	public abstract void sendSyncTimeMessage() throws GameServerException;

	/**
	 * Always delegates to getRemoteServer, so it never returns the local server and returns null
	 * in the same cases.
	 */
	public static GameServer getGameServer(String tokenString, RdsServerInfo rdsInfo, int serverType){
	   	
		return getRemoteServer(tokenString, rdsInfo, serverType);
    }

	public static LocalGameServer getLocalServer() {
		
		if(null==localServer) {
			localServer =new LocalGameServer();
	 	}
		
		return localServer;
		
	}
	
	/**
	 * Returns null for a null or empty token, for an unknown type, or when building the server
	 * throws, because the catch swallows the error. The token and server info matter only on the
	 * first call for each type.
	 */
	public static RemoteGameServer getRemoteServer(String tokenString, RdsServerInfo rdsInfo, int serverType) { 
	   	RemoteGameServer socketGameServer = null;
		try {
			if(null==tokenString) {
				return socketGameServer;
			}
			 
			if(tokenString.length() == 0) { 
				return socketGameServer;
			}
			
			// For example, two calls with GAME_SERVER and different tokens return the same object,
			// built from the first token.
			if(serverType == GAME_SERVER) {
				if(remoteServer==null) {
					remoteServer = new RemoteGameServer(tokenString, rdsInfo, serverType);
				}
				
				socketGameServer = remoteServer;
				
			} else if(serverType == COMMUNICATING_SERVER) {
				if(communicatingServer==null) {
					communicatingServer =new RemoteGameServer(tokenString, rdsInfo, serverType);
			 	}
			
				socketGameServer = communicatingServer;
			}

		} catch (Throwable e) {
		}
		return socketGameServer;
    }
 

}
