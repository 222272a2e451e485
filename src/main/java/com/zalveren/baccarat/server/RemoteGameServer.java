/*
 * Connects to a remote game server through a SimpleClient and exchanges text messages of the form
 * opcode + "@@@" + JSON, gzip-compressed on the wire in both directions. Most send methods
 * register a MyTimer and a ClientMessage keyed by the same msgid, schedule a 10-second timeout,
 * and then send. A reply, a failed status or the timeout later finds that pair by msgid and
 * decides whether the listener is told, the message joins the failed list, or the background
 * sender is notified. The timers, the recent-reply list and the bank's sending list are shared
 * between the network callback thread, timer threads and callers, and their edits are made under
 * synchLock. The listener must be set before any send method runs, because they call
 * callback.getGameBank() without a null check.
 */
package com.zalveren.baccarat.server;

import android.app.Activity;

import com.mw.commonutils.MWActivity;
import com.zalveren.baccarat.PlayerInfo;
import com.zalveren.baccarat.android.data.ClientMessage;
import com.zalveren.baccarat.android.data.GameBank;
import com.zalveren.baccarat.components.Player;
import com.zalveren.baccarat.utils.BlockSeatParams;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.zalveren.baccarat.utils.GameMessage;
import com.zalveren.baccarat.utils.MyTimer;
import com.zalveren.baccarat.utils.SequenceIdGenerator;
import com.zalveren.baccarat.utils.TimeOutTimerTask;
import com.sun.sgs.client.ClientChannel;
import com.sun.sgs.client.ClientChannelListener;
import com.sun.sgs.client.simple.SimpleClient;
import com.sun.sgs.client.simple.SimpleClientListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.PasswordAuthentication;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteGameServer extends GameServer {
	/**
	 * Keys under which connect puts the chosen host and port into the Properties handed to
	 * SimpleClient.login.
	 */
	public static final String HOST_PROPERTY="host";
	public static final String PORT_PROPERTY="port";
	/**
	 * Compared with GAME_SERVER to pick how replies are handled, which login name is used and how
	 * timeouts are reported.
	 */
	public int serverType;
	// Fallback when the account names no server: this machine, or the settings gameserver.host / gameserver.port.
	public static final String DEFAULT_HOST = "127.0.0.1";
	 public static final String DEFAULT_PORT = "1747";
	 /**
	  * Used as the login name and, in parseServerMessage, to tell this player apart from the
	  * opponent in a payload.
	  */
	 final String playerId;
	 RdsServerInfo serverInfo;
	 
     /**
      * MESSAGE_CHARSET is the charset used to turn text into bytes before compression and back
      * after decompression.
      */
     public static final String 
	 OPCODE_PROPERTY="op",OPCODE_SENDCHAT="OP_SEND_CHAT", OPCODE_GETCHAT="OP_GET_CHAT",
	 MESSAGE_CHARSET="UTF-8",
	 OPCODE_GAMESTATE="OP_GAME_STATE";
	 
	 /**
	  * Starts from the gameserver.host setting or DEFAULT_HOST, then takes serverInfo's host
	  * instead; any exception from that lookup, such as a null serverInfo, leaves the fallback in
	  * place.
	  */
	 protected String getRdsServerHost(){
		 String host=System.getProperty("gameserver.host", DEFAULT_HOST);
		 try{
			 host=serverInfo.getHost();
		 }catch(Exception ex){}
		 return host;
	 }
	 /**
	  * Same rule as the host lookup: setting or DEFAULT_PORT first, replaced by serverInfo's port
	  * unless that lookup throws.
	  */
	 protected String getRdsServerPort(){
		 String port=System.getProperty("gameserver.port", DEFAULT_PORT);
		 try{
			 port=serverInfo.getPort();
		 }catch(Exception ex){}
		 return port;
	 }
	
	 
	/**
	 * Replaced by a new client on every connect and set to null by disconnect; isConnected and
	 * sendRequest treat null as not connected.
	 */
	private SimpleClient simpleClient;
	/**
	 * Lock shared by connect, disconnect, isConnected, the timer list, the recent-reply list and
	 * edits to the bank's sending list.
	 */
	public Object synchLock;
	/**
	 * Listener given to each new SimpleClient; as an inner class it reads the outer callback,
	 * serverType and host fields. connectionId stays -1 until connect or a login request sets it
	 * from MWActivity.lastConnectionId.
	 */
	public class SimpleCallbacks implements SimpleClientListener{
		public int connectionId=-1;
		public void loggedIn() {
			if(callback!=null)
			callback.connected(RemoteGameServer.this,this);
		}

		
		public void loginFailed(String arg0) {
			// Reports the reason together with the "host:port" string that connect stored.
			if(callback!=null)
			callback.connectionFailed(RemoteGameServer.this, arg0, connectedToHost+":"+connectedToPort);
		}

		
		public void receivedMessage(ByteBuffer arg0) {
			try{
				// Bytes are gunzipped to text first, then parsed once into a ServerMessage to get
				// the opcode, msgid and status used by both branches below.
				String message=decodeString(arg0);
				ServerMessage servMesg=ServerMessage.parseMessage(message);
				
				//Game Server:::::::
				if(serverType==GAME_SERVER){
					// On a game server the whole decoded text is also parsed as JSON and handed to
					// the listener as is, without the recent-reply log or the status check.
					final JSONObject payload=new JSONObject(message);
					if("OP_PKR_BLOCK_SEAT".equals(servMesg.getOpCode())){
						ClientMessage removedMesg=null;
						synchronized (synchLock) {
							removedMesg=removeSendingMessage(servMesg.getMsgid());
						}
						// The timestamp, opponent score and message stored by blockASeat in the
						// pending message's BlockSeatParams are copied into the reply so the
						// listener gets them together.
						payload.put("TIMESTAMP", ((BlockSeatParams)removedMesg.customObj).timestamp);
						payload.put("OP_SCORE", ((BlockSeatParams)removedMesg.customObj).opponentScore);
						payload.put("SERVER_MESSAGE", ((BlockSeatParams)removedMesg.customObj).msg);
						// The reply is forwarded only if its timer was still waiting; once the
						// timeout has removed the timer, a late reply is dropped.
						boolean timerFound=cancelTimer(servMesg);
						if(timerFound)
						callback.responseJSON(payload);
					}else{
						callback.responseJSON(payload);
					}
				}else{
					// Keeps a short log of recent replies: when it holds more than 25 the oldest
					// goes before the new one is added, so it peaks at 26; for example at size 26
					// one removal gives 25 and the add gives 26 again.
					synchronized (synchLock) {
						if(serverMessages.size()>25){
							serverMessages.remove(0);
						}	
						serverMessages.add(servMesg);
					}
					// Any nonzero status goes to the failure path and is never dispatched to the
					// listener.
					if(servMesg.getStatus()!=0){
						sendingMessageFailed(servMesg);
					}else{
						ClientMessage removedMesg=null;
						synchronized (synchLock) {
							removedMesg=removeSendingMessage(servMesg.getMsgid());
						}
						// A reply to a message resent by the background sender only cancels its
						// timer and reports success to that sender; the listener is not called.
						if((removedMesg!=null && removedMesg.fromBackground) ){
							cancelTimer(servMesg);
							if(failedMessagesSender!=null){
								failedMessagesSender.sentSuccessfully();
							}
						}else{
							boolean timerFound=cancelTimer(servMesg);
							// Foreground replies are dispatched only while their timer is still
							// waiting, except game-state pushes, which have no timer and pass
							// whenever they arrive.
							if(timerFound || "OP_GAME_STATE".equalsIgnoreCase(servMesg.getOpCode())){
								if(callback!=null &&  callback instanceof Activity) {
										// Dispatch needs an Activity listener so the work can run
										// on its UI thread; processed is set before the work is
										// posted.
										servMesg.processed=true;
										((Activity)callback).runOnUiThread(new Runnable() {
												public void run() {
													try {
														if(callback!=null){
															// Throws on a nonzero status inside the payload,
															// which skips every branch below and reaches the
															// catch that reports the error.
															parseStatus(servMesg.getPayload());
															if("OP_PKR_GET_CHAT".equalsIgnoreCase(servMesg.getOpCode())){
																callback.chatSessionReceived(servMesg.getPayload());
															}else if("OP_PKR_SEND_CHAT".equalsIgnoreCase(servMesg.getOpCode())){
																callback.chatMessageSent(servMesg.getPayload());
															}else if("OP_PKR_START_GAME".equalsIgnoreCase(servMesg.getOpCode())){
																callback.gameRequestSent(servMesg.getPayload());
															}else if("OP_PKR_GAME_STARTED".equalsIgnoreCase(servMesg.getOpCode())){
																callback.startGame(servMesg.getPayload());
															}else if("OP_PKR_GAME_ROOM_DETAILS".equalsIgnoreCase(servMesg.getOpCode())){
																callback.gameRoomDetailsSent(servMesg.getPayload());
															}else if("OP_GAME_STATE".equalsIgnoreCase(servMesg.getOpCode())){
																// When the listener does not take the game state
																// itself, a notification message is built from the
																// payload and added to the bank unless its id is
																// already listed there.
																if(!callback.gameStateSynched(servMesg.getPayload(), servMesg)){
																	GameBank bank=callback.getGameBank();
																	GameMessage parsedMsg=parseServerMessage(bank, servMesg.getPayload());
																	if(!bank.msgIdList.contains(parsedMsg.getMsgId())){
																		bank.addMessage(parsedMsg);
																	}
																}
															}
														}
													} catch (Exception exp) {
														// Exceptions are also reported to the listener if it
														// is still set; other Throwables are only logged.
														ErrorHandler.handleException(exp);
														if(callback != null) {
															callback.errorOccured(exp);
														}
													}catch(Throwable th){
														ErrorHandler.handleException(th);
													}
												}
										});
								}
							}
						}
						
					}
				}
			}catch(Throwable exp){
				// Any failure in decoding, parsing or dispatch is logged and the message is
				// dropped.
				ErrorHandler.handleException(exp);
			}
		}

		
		public void disconnected(boolean arg0, String arg1) {
			// The listener is copied to a local and that copy is checked, so the call is never
			// made on a null if setCallback(null) runs in between.
			GameServerListener callbackF = null;
			if(callback != null)
				callbackF = callback;
			if(callbackF != null){
				callbackF.disconnected(RemoteGameServer.this, arg1, connectedToHost+":"+connectedToPort);
			}
		}

		
		public void reconnected() {
			
		}

		
		public void reconnecting() {
			
		}

		
		/**
		 * Each joined channel gets a new RemoteChannelListener, kept in latestChannelListener so
		 * setCallback(null) and disconnect can detach it, and returned so the client library
		 * delivers channel messages to it.
		 */
		public ClientChannelListener joinedChannel(ClientChannel arg0) {
			 
			latestChannelListener= new RemoteChannelListener(arg0);
			callback.joinedChannel(arg0, latestChannelListener);
			return latestChannelListener;
		}

		
		public PasswordAuthentication getPasswordAuthentication() {
			 // Each login attempt raises the shared counter. On a game server the counter is
			 // appended to the player id, so id "abc" with counter 7 logs in as "abc7" and each
			 // connection gets its own name; other servers use the plain player id. The password
			 // is a fixed literal.
			 MWActivity.lastConnectionId++;
			
			final String guestPassword = "guest";

			PasswordAuthentication pa = new PasswordAuthentication(
					serverType==GAME_SERVER?(playerId+MWActivity.lastConnectionId):playerId, guestPassword.toCharArray());
			// Writes to the outer class's current callbacks object, which may be a newer one than
			// this instance if connect has run again.
			simpleCallbacks.connectionId=MWActivity.lastConnectionId;
			return pa;
		}
		
	}
	
	 
	 private String msgid="";
	 /**
	  * Receives every event from this class; many paths use it without a null check.
	  */
	 public GameServerListener callback;
	 /**
	  * Creates the lock and a first client; connect replaces both the callbacks and the client
	  * before logging in.
	  */
	 protected RemoteGameServer(String pid,RdsServerInfo si,int type){
		 this.playerId=pid;
		 this.serverInfo=si;
		 serverType=type;
		 synchLock=new Object();
		 simpleCallbacks=new SimpleCallbacks();
		 simpleClient=new SimpleClient(simpleCallbacks);
	 }
	 SimpleCallbacks simpleCallbacks;
	 public RemoteChannelListener latestChannelListener=null;
	

	 public GameServerListener getCallback() {
		 return callback;
	 }
	 /**
	  * Clearing the listener also detaches the latest channel listener, so channel messages stop
	  * reaching the old listener too.
	  */
	 public void setCallback(GameServerListener serverListener) {
		 this.callback=serverListener;
		 if(serverListener==null){
			 try{
				 if(latestChannelListener!=null){
					 latestChannelListener.setCallback(null);
				 }
			 }catch(Exception exp){
				 ErrorHandler.handleException(exp);
			 }
		 }
	 }

	/**
	 * Read under the lock because disconnect sets the client to null.
	 */
	public boolean isConnected() {
		synchronized (synchLock) {
			if(simpleClient==null){
				return false;
			}else return simpleClient.isConnected();	
		}
	}

	 public void connect(String hostAndPort) throws GameServerException {
      connect(hostAndPort,false);
	 }
	
	/**
	 * Always builds a fresh callbacks object and client, then logs in; the result arrives later
	 * through loggedIn or loginFailed.
	 */
	public void connect(String hostAndPort, boolean chat) throws GameServerException {
		try{
			synchronized (synchLock) {
				simpleCallbacks = new SimpleCallbacks();
				simpleClient = new SimpleClient(simpleCallbacks);
				if(!simpleClient.isConnected()){
					Properties props =new Properties();
					if(hostAndPort!=null && hostAndPort.length()>0 ){
						try{
							String[] splitValues=hostAndPort.split(":");
							if(splitValues.length==2){
								connectedToHost=splitValues[0];
								connectedToPort=splitValues[1];
							}else{
								// If there is some problem in parsing use default host and port.
								connectedToHost = getRdsServerHost();
								connectedToPort = getRdsServerPort();
							}
						}catch(Throwable res){
							// If there is some problem in parsing use default host and port.
							connectedToHost = getRdsServerHost();
							connectedToPort = getRdsServerPort();
							ErrorHandler.handleException(res);
						}
					}else{
						connectedToHost = getRdsServerHost();
						connectedToPort = getRdsServerPort();
					}
					props.put(HOST_PROPERTY, connectedToHost);
					props.put(PORT_PROPERTY, connectedToPort);
					// The chat flag is passed to the server only as an extra login property.
					if(chat)
						props.put("chat","true");
					simpleClient.login(props);
				}
				// Copies the shared counter now; getPasswordAuthentication raises it and stores
				// the new value when the login request is made.
				simpleCallbacks.connectionId=MWActivity.lastConnectionId;
			}	
		}catch(IOException ioex){
			throw new GameServerException(ioex);
		}catch(Exception exp){
			throw new GameServerException(exp);
		}
	}

	
	/**
	 * Detaches the channel listener (ignoring the case where none was joined), logs out only if
	 * connected, then nulls the client and callbacks so sendRequest becomes a no-op until connect
	 * runs again.
	 */
	public void disconnect() throws GameServerException {
		try{
			synchronized (synchLock) {
				if(simpleClient!=null){
					try{
						latestChannelListener.setCallback(null);
					}catch(Exception exp){}
					if(simpleClient.isConnected()){
						simpleClient.logout(false);
					}
					simpleClient=null;
					simpleCallbacks=null;
				}	
			}
		}catch(Exception exp){
			throw new GameServerException(exp);
		}
	}

	
	public void findPlayer() {
		
	}

	
	public void createGame(Player player) {
		
	}

	
	public void sendChatMessages() {
		
	}

	
	public void receiveChatMessages() {
		
	}

	
	/**
	 * Builds the chat payload, registers a timer and a pending message under the lock, schedules
	 * the timeout and then sends. This is the only request marked for resending, so on failure or
	 * timeout it goes to the bank's failed list and the background sender is started.
	 */
	public void sendChatMessage(PlayerDetails details,ChatMessage oppId, String msgid) throws GameServerException {
		try{
			JSONObject payloadData=new JSONObject();
			payloadData.put("myrdsid", details.myrdsid);
			payloadData.put("opponentrdsid", details.opponentrdsid);
			payloadData.put("mydpname", details.mydisplayname);
			payloadData.put("myimgurl", details.myimgurl);
			payloadData.put("opponentdpname", details.opponentdisplayname);
			payloadData.put("opponentimgurl", details.opponentimgurl);
			payloadData.put("msgid",msgid);
			payloadData.put("msg",oppId.getMessage());
			
			// The timer keeps the listener current at send time; timeout and failure notices are
			// delivered only if that listener is still the current one.
			MyTimer tt=new MyTimer(msgid,callback);
			synchronized (synchLock) {
				timers.add(tt);
				ClientMessage sendingMesg=new ClientMessage(payloadData,"OP_SEND_CHAT");
				sendingMesg.setMsgId(msgid);
				sendingMesg.setNeedResending(true);
				callback.getGameBank().addSendingMessage(sendingMesg);
			}
			// 10*1000 ms gives a 10-second timeout. Timer and pending message are registered
			// before sending so that a quick reply finds them; without them the reply would be
			// treated as late.
			tt.schedule(new TimeOutTimerTask(this, tt), 10*1000);
			try{
				// Send errors are only logged; the scheduled timer then handles the message as a
				// timeout.
				sendRequest("OP_PKR_SEND_CHAT", payloadData);
			}catch(GameServerException exp){
				ErrorHandler.handleException(exp);
			}catch(Exception exp){
				ErrorHandler.handleException(exp);
			}
		
		}catch(JSONException je){
			throw new GameServerException(je);
		}catch(Throwable e){
			throw new GameServerException(e);
		}
	}

	
	/**
	 * Same send pattern, not marked for resending, so a timeout only notifies the listener. The
	 * accepted flag is sent as 1 or 0 and a null channel or host as an empty string.
	 */
	public void sendGameRoomDetails(PlayerDetails details,String msgid, String game_req_id, boolean req_accepted,long bigBlind, long minBuyIn, String channel, String host) throws GameServerException {
		try{
			JSONObject payload=new JSONObject();
			payload.put("myrdsid", details.myrdsid);
			payload.put("opponentrdsid", details.opponentrdsid);
			payload.put("mydpname", details.mydisplayname);
			payload.put("myimgurl", details.myimgurl);
			payload.put("opponentdpname", details.opponentdisplayname);
			payload.put("opponentimgurl", details.opponentimgurl);
			payload.put("msgid",msgid);
			payload.put("game_req_id",game_req_id);
			payload.put("req_accepted",req_accepted?1:0);
			payload.put("bigBlind",bigBlind);
			payload.put("minBuyIn",minBuyIn);
			payload.put("channel",channel==null?"":channel);
			payload.put("server",host==null?"":host);
			MyTimer tt=new MyTimer(msgid,callback);
			synchronized (synchLock) {
				timers.add(tt);
				ClientMessage sendingMesg=new ClientMessage(payload,"OP_PKR_GAME_ROOM_DETAILS");
				sendingMesg.setMsgId(msgid);
				sendingMesg.setNeedResending(false);
				callback.getGameBank().addSendingMessage(sendingMesg);
			}
			tt.schedule(new TimeOutTimerTask(this, tt), 10*1000);
			try{
				sendRequest("OP_PKR_GAME_ROOM_DETAILS", payload);
			}catch(GameServerException exp){
				ErrorHandler.handleException(exp);
			}catch(Exception exp){
				ErrorHandler.handleException(exp);
			}
			
		}catch(JSONException je){
			throw new GameServerException(je);
		}catch(Throwable e){
			throw new GameServerException(e);
		}
	}

	
	/**
	 * Builds the same fields as sendGameRoomDetails but registers and sends them under the
	 * game-started opcode.
	 */
	public void sendGameAcceptRequest(PlayerDetails details,String msgid, String game_req_id, boolean game_request_accepted,long bigBlind, long minBuyIn, String channel, String host) throws GameServerException {
		try{
			JSONObject payload=new JSONObject();
			payload.put("myrdsid", details.myrdsid);
			payload.put("opponentrdsid", details.opponentrdsid);
			payload.put("mydpname", details.mydisplayname);
			payload.put("myimgurl", details.myimgurl);
			payload.put("opponentdpname", details.opponentdisplayname);
			payload.put("opponentimgurl", details.opponentimgurl);
			payload.put("msgid",msgid);
			payload.put("game_req_id",game_req_id);
			payload.put("req_accepted",game_request_accepted?1:0);
			payload.put("bigBlind",bigBlind);
			payload.put("minBuyIn",minBuyIn);
			payload.put("channel",channel==null?"":channel);
			payload.put("server",host==null?"":host);
			MyTimer tt=new MyTimer(msgid,callback);
			synchronized (synchLock) {
				timers.add(tt);
				ClientMessage sendingMesg=new ClientMessage(payload,"OP_PKR_GAME_STARTED");
				sendingMesg.setMsgId(msgid);
				sendingMesg.setNeedResending(false);
				callback.getGameBank().addSendingMessage(sendingMesg);
			}
			tt.schedule(new TimeOutTimerTask(this, tt), 10*1000);
			try{
				sendRequest("OP_PKR_GAME_STARTED", payload);
			}catch(GameServerException exp){
				ErrorHandler.handleException(exp);
			}catch(Exception exp){
				ErrorHandler.handleException(exp);
			}
			
		}catch(JSONException je){
			throw new GameServerException(je);
		}catch(Throwable e){
			throw new GameServerException(e);
		}
	}

	
	/**
	 * Same send pattern, with the request id and the player's score added to the common player
	 * fields.
	 */
	public void sendGameRequest(PlayerDetails details,String msgid, String game_req_id, double score) throws GameServerException {
		try{
			JSONObject json=new JSONObject();
			json.put("myrdsid", details.myrdsid);
			json.put("opponentrdsid", details.opponentrdsid);
			json.put("mydpname", details.mydisplayname);
			json.put("myimgurl", details.myimgurl);
			json.put("opponentdpname", details.opponentdisplayname);
			json.put("opponentimgurl", details.opponentimgurl);
			json.put("game_req_id",game_req_id);
			json.put("msgid",msgid);
			json.put("SCORE",score);
			MyTimer tt=new MyTimer(msgid,callback);
			synchronized (synchLock) {
				timers.add(tt);
				
				ClientMessage sendingMesg=new ClientMessage(json,"OP_PKR_START_GAME");
				sendingMesg.setMsgId(msgid);
				sendingMesg.setNeedResending(false);
				callback.getGameBank().addSendingMessage(sendingMesg);
			}
			tt.schedule(new TimeOutTimerTask(this, tt), 10*1000);
			try{
				sendRequest("OP_PKR_START_GAME", json);
			}catch(GameServerException exp){
				ErrorHandler.handleException(exp);
			}catch(Exception exp){
				ErrorHandler.handleException(exp);
			}
			
		}catch(JSONException je){
			throw new GameServerException(je);
		}catch(Throwable e){
			throw new GameServerException(e);
		}
	}

	
	/**
	 * Requests chat history; "all" and "lastMsgNum" come from the session and tell the server
	 * which messages to return. Not marked for resending.
	 */
	public void receiveChatSession(PlayerDetails details,ChatSession session, String msgid) throws GameServerException {
		try{
			JSONObject payloadData=new JSONObject();
			payloadData.put("myrdsid", details.myrdsid);
			payloadData.put("opponentrdsid", details.opponentrdsid);
			payloadData.put("mydpname", details.mydisplayname);
			payloadData.put("myimgurl", details.myimgurl);
			payloadData.put("opponentdpname", details.opponentdisplayname);
			payloadData.put("opponentimgurl", details.opponentimgurl);
			payloadData.put("msgid",msgid);
			payloadData.put("all", session.getAllMessagesCode());
			payloadData.put("lastMsgNum", session.getBeginMessageIndex());
			MyTimer tt=new MyTimer(msgid,callback);
			synchronized (synchLock) {
				timers.add(tt);
				ClientMessage cm=new ClientMessage(payloadData,"OP_PKR_GET_CHAT");
				cm.setMsgId(msgid);
				cm.setNeedResending(false);
				callback.getGameBank().addSendingMessage(cm);
			}
			tt.schedule(new TimeOutTimerTask(this, tt), 10*1000);
			try{
				sendRequest("OP_PKR_GET_CHAT", payloadData);
			}catch(GameServerException exp){
				ErrorHandler.handleException(exp);
			}catch(Exception exp){
				ErrorHandler.handleException(exp);
			}
		
		}catch(JSONException je){
			throw new GameServerException(je);
		}catch(Throwable e){
			throw new GameServerException(e);
		}
	}

	/**
	 * Sends an empty payload, which only gets its packetid from sendRequest; no timer or pending
	 * message is created, so no reply is awaited.
	 */
	public void sendSyncTimeMessage(){
		JSONObject payload=new JSONObject();
		try{
			sendRequest("OP_SYNC_TIME", payload);
		}catch(GameServerException exp){
			ErrorHandler.handleException(exp);
		}catch(Exception exp){
			ErrorHandler.handleException(exp);
		}
	}
	
	/**
	 * Each field is put in its own try so one failing value does not stop the rest; type and time
	 * are added only for "Sitgo". Sent once with no timer or tracking.
	 */
	public void sendJoinChannelMessage(PlayerInfo info, long bingo, String type, int time,boolean invited,String channelName) {
		JSONObject payload = new JSONObject();
		if(type != null && type. equals("Sitgo")){
			try{payload.put("type", "Sitgo");}
			catch(Exception ex){ErrorHandler.handleException(ex);}
			try{payload.put("time", time);}
			catch(Exception ex){ErrorHandler.handleException(ex);}
		}

		try{payload.put("invited", invited);}
		catch(Exception ex){ErrorHandler.handleException(ex);}
		
		try{payload.put("channel", channelName);}
		catch(Exception ex){ErrorHandler.handleException(ex);}
		
		try{payload.put("BET", bingo);}
		catch(Exception ex){ErrorHandler.handleException(ex);}
		
		try{payload.put("NAME", info.playername);}
		catch(Exception ex){ErrorHandler.handleException(ex);}
		
		try{payload.put("SCORE", info.playertotalchips);}
		catch(Exception ex){ErrorHandler.handleException(ex);}
		
		try{payload.put("HIGHESTWORTH", info.highestWorth);}
		catch(Exception ex){
			ErrorHandler.handleException(ex);
		}
		
		// image URL
		try{payload.put("IM", info.imgurl);}
		catch(Exception ex){
			ErrorHandler.handleException(ex);
		}
		
		try{
			sendRequest("JOIN", payload);
		}catch(GameServerException exp){
			ErrorHandler.handleException(exp);
		}catch(Exception exp){
			ErrorHandler.handleException(exp);
		}
	}

	public void blockASeat(String targetId,String channel, String msgid,long timestamp,double d, final ServerMessage msg) throws GameServerException {
		try{
			JSONObject json=new JSONObject(); 
			json.put("NAME", targetId);
			json.put("msgid",msgid);
			json.put("channel",channel==null?"":channel);
			MyTimer tt=new MyTimer(msgid,callback);
			synchronized (synchLock) {
				timers.add(tt);
				ClientMessage sendingMesg=new ClientMessage(json,"OP_PKR_BLOCK_SEAT");
				sendingMesg.setMsgId(msgid);
				sendingMesg.setNeedResending(false);
				// Kept with the pending message so the block-seat reply branch in receivedMessage
				// can add these values to the server's answer.
				sendingMesg.customObj=new BlockSeatParams(timestamp, d, msg);
				callback.getGameBank().addSendingMessage(sendingMesg);
			}
			tt.schedule(new TimeOutTimerTask(this, tt), 10*1000);
			try{
				sendRequest("OP_PKR_BLOCK_SEAT", json);
			}catch(GameServerException exp){
				ErrorHandler.handleException(exp);
			}catch(Exception exp){
				ErrorHandler.handleException(exp);
			}
			
		}catch(JSONException je){
			throw new GameServerException(je);
		}catch(Throwable e){
			throw new GameServerException(e);
		}
	}

	

	
	  /**
	   * Does nothing, and throws nothing, when there is no client or it is not connected, so
	   * tracked requests then end through their timers. The packetid is added to the caller's own
	   * payload object, the plain text goes to rawRequest before compression, and callback must be
	   * set.
	   */
	  public void sendRequest(String opCode,JSONObject payload) throws GameServerException{
		if(simpleClient!=null && simpleClient.isConnected()){
			try{
				payload.put("packetid", SequenceIdGenerator.generateNextId());
				String message=opCode+"@@@"+payload.toString();
				callback.rawRequest(message);
	    		ByteBuffer bf=encodeString(message);
	    		simpleClient.send(bf);
			} catch(Exception ex){
				throw new GameServerException(ex);
			} 
		}
	}
	  
	  /**
	   * Builds a notification from obj's "payload" object. The opponent is whichever of p1 and p2
	   * is not this player: with playerId "A", p1 "A" and p2 "B", p2 is not "A", so id, image and
	   * name come from the p2 fields. Fields are filled only when chat is 1; otherwise an empty
	   * GameMessage is returned.
	   */
	  public GameMessage parseServerMessage(GameBank bank, JSONObject obj){
			JSONObject payload;
			GameMessage message=new GameMessage();
			try{
				payload=obj.getJSONObject("payload");
				String rdsid="";
				String imageurl="";
				int chat=0;
				String name="Your Friend";
				// A new id from the current time plus a random number is made on every call.
				String generatedMsgId=(String.valueOf(System.currentTimeMillis())+String.valueOf(Math.random()));
				// Each field is read in its own try, so a missing or mistyped value keeps its
				// default instead of ending the parse.
				try{
					if(payload.has("chat")){
						chat=payload.getInt("chat");
					}
				}catch(Throwable th){}
				try{
					if(payload.has("p2") && payload.has("p1")){
						rdsid=playerId.equals(payload.getString("p2"))?payload.getString("p1"):payload.getString("p2");
					}
				}catch(Throwable th){}
				
				try{
					if(payload.has("p2imgurl") && payload.has("p1imgurl")){
						imageurl=playerId.equals(payload.getString("p2"))?payload.getString("p1imgurl"):payload.getString("p2imgurl");
					}
				}catch(Throwable th){}
				
				try{
					if(payload.has("p1dpname") && payload.has("p2dpname") ){
						name=playerId.equals(payload.getString("p2"))?payload.getString("p1dpname"):payload.getString("p2dpname");
					}
				}catch(Throwable th){}
				
					if(chat==1){
						message.setTitle("CHAT");
						message.setMessage("sent a message. Tap to see!");
						message.setMsgId(generatedMsgId);
						message.setRdsId(rdsid);
						message.setImageUrl(imageurl);
						message.setName(name);
						message.setTimestamp(System.currentTimeMillis());
					}
			}catch(Throwable th){
				ErrorHandler.handleException(th);
			}
				return message;
		}

	  /**
	   * Same parse as the instance method, taking the player id as an argument so it can run
	   * without a connection object.
	   */
	  public static GameMessage parseServerMessage(GameBank bank,JSONObject obj,String playerId ){
			JSONObject payload;
			GameMessage message=new GameMessage();
			try{
				payload=obj.getJSONObject("payload");
				String rdsid="";
				String imageurl="";
				int chat=0;
				String name="Your Friend";
				String generatedMsgId=(String.valueOf(System.currentTimeMillis())+String.valueOf(Math.random()));
				try{
					if(payload.has("chat")){
						chat=payload.getInt("chat");
					}
				}catch(Throwable th){}
				try{
					if(payload.has("p2") && payload.has("p1")){
						rdsid=playerId.equals(payload.getString("p2"))?payload.getString("p1"):payload.getString("p2");
					}
				}catch(Throwable th){}
				
				try{
					if(payload.has("p2imgurl") && payload.has("p1imgurl")){
						imageurl=playerId.equals(payload.getString("p2"))?payload.getString("p1imgurl"):payload.getString("p2imgurl");
					}
				}catch(Throwable th){}
				
				try{
					if(payload.has("p1dpname") && payload.has("p2dpname") ){
						name=playerId.equals(payload.getString("p2"))?payload.getString("p1dpname"):payload.getString("p2dpname");
					}
				}catch(Throwable th){}
				
					if(chat==1){
						message.setTitle("CHAT");
						message.setMessage("sent a message. Tap to see!");
						message.setMsgId(generatedMsgId);
						message.setRdsId(rdsid);
						message.setImageUrl(imageurl);
						message.setName(name);
						message.setTimestamp(System.currentTimeMillis());
					}
			}catch(Throwable th){
				ErrorHandler.handleException(th);
			}
				return message;
		}
	  
	/**
	 * Copies the buffer's remaining bytes, which advances its position, then gunzips them in
	 * 6000-byte chunks into a growing output stream and decodes the result as UTF-8.
	 */
	protected static String decodeString(ByteBuffer encoded){
		String decoded=null;
		ByteArrayInputStream bin =null;
		GZIPInputStream gis =null;
		ByteArrayOutputStream bot =null;
		byte[] compressed;
		try{
			compressed=new byte[encoded.remaining()];
			encoded.get(compressed);
		}catch(Exception exp){
			ErrorHandler.handleException(exp);
			return "";
		}
		// A failure while unzipping yields null, a failure while reading the buffer yields "".
		try{
			bin = new ByteArrayInputStream(compressed);
			  gis =
				    new GZIPInputStream(bin);
			 bot = new ByteArrayOutputStream();
			 
			 byte[] book = new byte[6000];
		        int bytesRead =0;
				try{
			         bytesRead = gis.read(book, 0, book.length);
			        while(bytesRead != -1) {
			          bot.write(book, 0, bytesRead);
			          bytesRead = gis.read(book, 0, book.length);
			        }
			        decoded=new String(bot.toByteArray(),MESSAGE_CHARSET);
				}catch(ZipException zip){
					ErrorHandler.handleException(zip);
				}
		        
		}catch(Exception exp){
			ErrorHandler.handleException(exp);
		}finally{
			// Each stream is closed on its own and errors ignored, since any of them may still be
			// null if an earlier step failed.
			try{bin.close();}
			catch(Exception ex){}
			try{gis.close();}
			catch(Exception ex){}
			try{bot.close();}
			catch(Exception ex){}
		}
		return decoded;
	}
	
	/**
	 * Null or empty text is replaced by a single space so a non-empty string is always compressed.
	 * On any failure an empty buffer is returned.
	 */
	protected static ByteBuffer encodeString(String string){
		GZIPOutputStream gzos =null;
		ByteArrayOutputStream baos=null;
		try{
		if (string == null || string.length()==0)
		string = " ";
		
		baos = new ByteArrayOutputStream();
		gzos = new GZIPOutputStream(baos);

		gzos.write(string.getBytes(MESSAGE_CHARSET));
		gzos.flush();
		// Closing the gzip stream writes its trailer, so it must happen before the bytes are
		// taken; the second close in finally then has no effect.
		gzos.close();
        return ByteBuffer.wrap(baos.toByteArray());
		}catch(Exception ex){
			ErrorHandler.handleException(ex);
		}finally{
			try{baos.close();}
			catch(Exception ex){}
			try{gzos.close();}
			catch(Exception ex){}
		}
		return ByteBuffer.wrap(new byte[]{});
	}
	
	
	/**
	 * Optional helper told about outcomes of messages it resends and started when a foreground
	 * message fails.
	 */
	FailedMessagesSender failedMessagesSender=null;
	public void setFailedMessageSender(FailedMessagesSender fms){
		failedMessagesSender=fms;
	}
	/**
	 * Adds the message to the bank's failed list, then starts the background sender only when
	 * asked, so failures of messages the sender itself resent do not start it again.
	 */
	public void addFailedGameMessage(ClientMessage cm,boolean openBackgroundSender){
		try{
		callback.getGameBank().addFailedMessage(cm);
			try{
			if(openBackgroundSender){
				if(callback!=null){
					try{
						if(failedMessagesSender!=null)
						failedMessagesSender.start(this);
					}catch(Throwable e){ErrorHandler.handleException(e);}
				}
			}}catch(Throwable e){ErrorHandler.handleException(e);}
		}catch(Throwable tr){
			ErrorHandler.handleException(tr);
		}
	}
	
	/**
	 * Finds the first timer with the reply's msgid; it is cancelled and removed only if
	 * needCancellation is set, yet true is returned either way. False means no timer was waiting,
	 * because it already ended or never existed.
	 */
	public boolean cancelTimer(ServerMessage servMesg){
		try{
		synchronized (synchLock) {
			Iterator<MyTimer> iterator =timers.iterator();
			while(iterator.hasNext()){
				MyTimer tt=iterator.next();
				if(tt.msgid.equals(servMesg.getMsgid())){
					
					if(tt.needCancellation){
						try{
							tt.cancel();
						}catch(Throwable th){
							ErrorHandler.handleException(th);
						}
						try{
							timers.remove(tt);
						}catch(Throwable th){
							ErrorHandler.handleException(th);
						}
					}
					return true;
				}
			}
			return false;
		}	
		}catch(Throwable ty){
			ErrorHandler.handleException(ty);
		}
		return false;	
	}
	/**
	 * Linear search of the bank's sending list; the first message with this id is removed and
	 * returned, or null if none matches. Callers hold synchLock.
	 */
	public ClientMessage removeSendingMessage(String msgid){
		ClientMessage removedMesg=null;
		try{
			ArrayList<ClientMessage> cms=callback.getGameBank().getSendingMessages();
			Iterator<ClientMessage> cm =cms.iterator();
			while(cm.hasNext()){
				ClientMessage cli=cm.next();
				if(cli.getMsgId().equals(msgid)){
					removedMesg=cli;
					break;
				}
			}
		if(removedMesg==null)return removedMesg;	
		try{	
			cms.remove(removedMesg);
		}catch(Throwable tr){
			ErrorHandler.handleException(tr);
		}}catch(Throwable th){
			ErrorHandler.handleException(th);
		}
		return removedMesg;
	}
	/**
	 * Acts only while a timer with the reply's msgid still exists, so a failure reply after the
	 * timeout is ignored. Resendable messages go to the failed list; a failed background resend
	 * tells the background sender; otherwise the listener is told on the UI thread, but only if it
	 * is the same one that sent the message.
	 */
	public  void sendingMessageFailed(final ServerMessage serverMsg) {
		try{
		synchronized (synchLock) {
		Iterator<MyTimer> iterator =timers.iterator();
			while(iterator.hasNext()){
				MyTimer tt=iterator.next();
				if(tt.msgid.equals(serverMsg.getMsgid())){
					    
						ClientMessage removedMesg=null;
						removedMesg=removeSendingMessage(serverMsg.getMsgid());
						if(removedMesg!=null){
							if(removedMesg.needResending){
								if(removedMesg.fromBackground){
									addFailedGameMessage(removedMesg, false);
								}else{
									addFailedGameMessage(removedMesg, true);
								}
							}
							if((removedMesg!=null && removedMesg.fromBackground && removedMesg.needResending)){
								if(failedMessagesSender!=null){
									failedMessagesSender.timerEndedOrFailedSending();
								}
							}else{
								if(callback!=null &&  callback instanceof Activity) {
										final MyTimer ttp=tt;
										final ServerMessage servM2=serverMsg;
										if(callback==ttp.callbackAct){
											((Activity)callback).runOnUiThread(new Runnable() {
													public void run() {
														try {
															callback.messageSendingFailed(servM2.getMsgid());
														} catch (Throwable exp) {
															ErrorHandler.handleException(exp);
														}
													}
											});
										}
								} 
							}
					// The timer is cancelled and removed so the timeout cannot also report this
					// message.
					try{tt.cancel();}catch(Throwable e){ErrorHandler.handleException(e);	}
					try{timers.remove(tt);}catch(Throwable e){ErrorHandler.handleException(e);}
						}
					// Only the first timer with this message id is handled.
					break;
			}}
		}
		}catch(Throwable th){ErrorHandler.handleException(th);}
	}

	
	/**
	 * Runs on the timeout path and acts only if the timer is still listed, since a reply that was
	 * handled in time removes it. On a game server the timer is removed and timedOut is called
	 * directly on this thread, and only for a ChannelCommunicator listener that sent the message.
	 */
	public void timerEnded(MyTimer timer) {
		try{
			synchronized (synchLock) {
				if(timers.contains(timer)){
					ClientMessage removedMesg=null;
						removedMesg=removeSendingMessage(timer.msgid);
						if(serverType==GAME_SERVER){
							try{
								
								timers.remove(timer);
								if(callback!=null && callback instanceof ChannelCommunicator){
										if(callback==timer.callbackAct){
											callback.timedOut(timer.msgid);
										}
									}
							}catch(Throwable e){ErrorHandler.handleException(e);}	
						}else if(removedMesg!=null){
							// Other servers follow the failure rules: resendable messages go to
							// the failed list, a timed-out background resend is reported to the
							// background sender, and otherwise the sending listener is told on the
							// UI thread.
							if(removedMesg.needResending){
								if(removedMesg.fromBackground){
									addFailedGameMessage(removedMesg, false);
								}else{
									addFailedGameMessage(removedMesg, true);
								}
							}
							if((removedMesg!=null && removedMesg.fromBackground && removedMesg.needResending)){
								if(failedMessagesSender!=null){
									failedMessagesSender.timerEndedOrFailedSending();
								}
							}else{
								if(callback!=null &&  callback instanceof Activity) {
										final MyTimer ttp=timer;
										if(callback==ttp.callbackAct){
											((Activity)callback).runOnUiThread(new Runnable() {
													public void run() {
														try {
															callback.timedOut(ttp.msgid);
														} catch (Throwable exp) {
															ErrorHandler.handleException(exp);
														}
													}
											});
										}
								} 
							}
							timers.remove(timer);
						}
					}}
		}catch(Throwable ty){
			ErrorHandler.handleException(ty);
		}
	}
	
	/**
	 * Needs a "status" key, since getInt throws when it is missing, and throws a JSONException for
	 * any nonzero value, negative or positive.
	 */
	protected void parseStatus(JSONObject jsonObj) throws JSONException{
		int status=jsonObj.getInt("status");
		if(status!=0){
			throw new JSONException("Server response status in non negative.");
		}
	}
}
