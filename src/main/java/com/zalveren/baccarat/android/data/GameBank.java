/*
 * Keeps the player's local state: coin and chip balances, two friend id lists, a capped list of
 * in-game messages with a capped list of their ids, queues of sending and failed ClientMessages, a
 * counter and a news flag. Additions to the message and friend lists lock synchLock, and message
 * changes notify the optional GameMessageCallback; balances, the counter and the two ClientMessage
 * queues are plain fields. toJsonString writes everything except the sending queue into one JSON
 * object, and parseJsonString builds a fresh GameBank from such a string, filling missing parts
 * with defaults. Nearly every step catches Throwable and reports through ErrorHandler instead of
 * throwing.
 */
package com.zalveren.baccarat.android.data;

import com.zalveren.baccarat.utils.ErrorHandler;
import com.zalveren.baccarat.utils.GameMessage;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameBank {
	private static final String COUNTER_INDEX = "counterIndex";
	private static final String FRIENDS_RDSID = "friendsRdsId";
	private static final String FRIENDS_FAILED_RDSID = "friendsFailedRdsId";
	private static final String TOTAL_PLAYER_COINS = "totalPlayerCoins";
	private static final String TOTAL_PLAYER_CHIPS = "totalPlayerChips#NEW";
	private static final String MESSAGES = "##messages##";
	private static final String FAILED_GAME_SERVER_MESSAGES = "failedGameServerMessages";
	/**
	 * Cap on gameMessagesList; once it is exceeded, the oldest entries at index 0 are dropped.
	 */
	public static final int GAME_MESSAGES_SIZE = 25;
	public static final int PLAYER_SEED_MONEY = 50000;
	public static final int PLAYER_DAILY_BONUS = 5000;
	private static final String NEW_NEWS = "#newNews#";	
	/**
	 * Cap on msgIdList, trimmed the same way as the message list.
	 */
	private static final int GAME_MESSAGE_IDS_SIZE = 100;
	private static final String MESSAGE_IDS = "##messageIds##";
		
	/**
	 * Replaced by PLAYER_SEED_MONEY in the constructor, so a new bank starts with 50000 coins, not
	 * 1000.
	 */
	private double totalPlayerCoins = 1000;
	private double totalPlayerChips = 0;
	private ArrayList friendsRdsIdList = new ArrayList();
	private ArrayList friendsFailedRdsIdList = new ArrayList();
	private ArrayList gameMessagesList = new ArrayList();
	private GameMessageCallback gameMessageCallback;
	/**
	 * Held in memory only; toJsonString does not write this queue, so it is empty after
	 * parseJsonString.
	 */
	protected ArrayList sendingMessagesList = new ArrayList();
	protected ArrayList failedGameMessagesList = new ArrayList();
	/**
	 * Records the id of each message added through addMessage, oldest first, and is saved under
	 * MESSAGE_IDS.
	 */
	public ArrayList msgIdList = new ArrayList(); // <String>
	/**
	 * Monitor guarding the game message list and both friend lists; it is created in the
	 * constructor, so each bank, including one built by parseJsonString, has its own.
	 */
	public Object synchLock;
	private long counterIndex = 0;
	private boolean newNews = false;
	
	public interface GameMessageCallback {
		public void notifyMessage();
	}
	
	public GameBank() {
		this.totalPlayerCoins = PLAYER_SEED_MONEY;
		this.totalPlayerChips = 0;
		// Seeded with the current time in whole seconds rather than 0, and replaced by the saved
		// value when one is loaded.
		this.counterIndex = System.currentTimeMillis() / 1000;
		this.synchLock = new Object();
	}
	
	public boolean isNewNews() {
		return newNews;
	}
	
	public void setNewNews(boolean newNews) {
		this.newNews = newNews;
	}
	
	public void addSendingMessage(ClientMessage msg){
		if (msg != null){
			try {
				sendingMessagesList.add(msg);
			} catch (Throwable e) {
				ErrorHandler.handleException(e);
			}
		}
	}
	
	/**
	 * Returns the live list, so changes made by the caller act on the bank's queue itself.
	 */
	public ArrayList getSendingMessages(){
		return sendingMessagesList;
	}

	public void addFailedMessage(ClientMessage msg) {
		if (msg != null) {
			try {
				failedGameMessagesList.add(msg);
			} catch (Throwable e) {
				ErrorHandler.handleException(e);
			}
		}
	}
	
	public ArrayList getFailedMessages() {
		return failedGameMessagesList;		
	}
	
	public void setGameMessageCallback(GameMessageCallback callback){
		this.gameMessageCallback = callback;
	}

	public ArrayList getFriendsRdsId(){
		return friendsRdsIdList;
	}
	
	public ArrayList getFriendsFailedRdsIds() {
		return this.friendsFailedRdsIdList;
	}
	
	public void addFriendRdsId(String rdsId){
		try {
			synchronized (synchLock) {
				if (rdsId != null) {
					friendsRdsIdList.add(rdsId);
				}
			}
		} catch (Throwable e) {
		}
	}

	public void addFriendsFailedRdsIds(String rdsId){
		synchronized (synchLock) {
			try {
				if (rdsId != null) {
					friendsFailedRdsIdList.add(rdsId);
				}
			} catch (Throwable e) {
				ErrorHandler.handleException(e);
			}
		}
	}
	
	public void setAvailableCoins(double value){
		this.totalPlayerCoins = value;
	}
	
	public double getAvailableCoins(){
		return totalPlayerCoins;
	}
	
	public void setAvailableChips(double value){
		this.totalPlayerChips = value;
	}
	
	public double getAvailableChips(){
		return totalPlayerChips;
	}
	
	public long getCounterIndex(){
		return this.counterIndex;
	}
	
	public void setCounterIndex(long index){
		this.counterIndex = index;
	}
	
	/**
	 * Pre-increments and returns the new value, e.g. 41 becomes 42 and 42 is returned.
	 */
	public long incrementCounter(){
		this.counterIndex = ++this.counterIndex;
		return this.counterIndex;
	}
	
	/**
	 * Only positive amounts are added; 0 or a negative amount leaves the balance unchanged and
	 * returns false.
	 */
	public boolean addCoins(double value){
		if (value > 0){
			totalPlayerCoins += value;
			return true;
		}
		return false;
	}
	
	/**
	 * Succeeds when the amount does not exceed the balance: with 100 coins, using 100 leaves 0 and
	 * returns true, while using 150 returns false and leaves 100.
	 */
	public boolean useCoins(double value){
		if (value<=totalPlayerCoins){
			totalPlayerCoins-=value;
			return true;
		}
		return false;
	}
	
	public void removeMessage(GameMessage msg){
		try {
			synchronized (synchLock) {
				gameMessagesList.remove(msg);
				if (gameMessageCallback != null) {
					gameMessageCallback.notifyMessage();
				}
			}
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}
	
	/**
	 * Messages with an empty text or title are ignored. Otherwise the message is appended, its id
	 * recorded, and since only one entry is added, a single removal at index 0 is enough to bring
	 * the list back to 25.
	 */
	public void addMessage(GameMessage msg){
		try {
			synchronized (synchLock) {
				if (!msg.getMessage().equals("") && !msg.getTitle().equals("")) {
					if (msg != null) {
						gameMessagesList.add(msg);
						this.addToMsgIDList(msg.getMsgId());
					}
					if (gameMessagesList.size() > GAME_MESSAGES_SIZE) {
						gameMessagesList.remove(0);
					}
					if (gameMessageCallback != null) {
						gameMessageCallback.notifyMessage();
					}
				}
			}
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}
	
	/**
	 * Bulk add that does not record message ids; the loop trims to the cap, e.g. 20 stored plus 10
	 * new gives 30, so the 5 oldest are removed. The callback is notified even when the argument
	 * is null.
	 */
	public void addMessages(ArrayList messagesList){
		try {
			synchronized (synchLock) {
				if (messagesList != null) {
					gameMessagesList.addAll(messagesList);
				}
				while (gameMessagesList.size() > GAME_MESSAGES_SIZE) {
					gameMessagesList.remove(0);
				}	
				if (gameMessageCallback != null) {
					gameMessageCallback.notifyMessage();
				}
			}
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}
	
	/**
	 * The list is cleared under the lock, but the callback runs after the lock is released.
	 */
	public void clearMessages(){
		try {
			synchronized (synchLock) {
				gameMessagesList.clear();
			}
			if (gameMessageCallback != null) {
				gameMessageCallback.notifyMessage();
			}
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}
	
	/**
	 * Takes no lock itself; addMessage calls it while holding synchLock. A 101st id pushes out the
	 * oldest.
	 */
	public void addToMsgIDList(String msgid){
		if (msgid != null){
			try {
				this.msgIdList.add(msgid);
				if(this.msgIdList.size()>GAME_MESSAGE_IDS_SIZE){
					this.msgIdList.remove(0);
				}
			} catch (Throwable e) {
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList getMessages(){
		ArrayList messages = null;
		
		try{
			synchronized (synchLock) {
				messages = new ArrayList();
				ArrayList forRemoval = new ArrayList();
				GameMessage msg = null;
				for (Iterator iterator = gameMessagesList.iterator(); iterator.hasNext();) {
					msg = (GameMessage) iterator.next();
					try {
						if ("GAME REQUEST".equals(msg.getTitle())) {
							// game requests without a server message or older than 13 seconds are dropped
							if (msg.serverMsg == null ||
								System.currentTimeMillis()-msg.serverMsg.timestamp > 13000L) {
								forRemoval.add(msg);
							} else {
								messages.add(msg);
							}
						}else{
							messages.add(msg);
						}
					} catch (Throwable e) {
						ErrorHandler.handleException(e);
					}
				}
				try {
					// Expired entries are removed in this second pass because removing them from
					// gameMessagesList inside the iterator loop above would throw
					// ConcurrentModificationException.
					for (Iterator iterator2 = forRemoval.iterator(); iterator2.hasNext();){
						msg = (GameMessage) iterator2.next();
						gameMessagesList.remove(msg);
					}
				} catch (Throwable e) {
					ErrorHandler.handleException(e);
				}
			}
		}catch(Throwable e){
			messages = null;
			ErrorHandler.handleException(e);
		}
		return messages;
	}
	
	/**
	 * Each section is built in its own try, so a failure in one still lets the others be written.
	 * A failure outside those blocks, such as writing the coins, counter or news flag, leaves the
	 * result as "{}".
	 */
	public String toJsonString(){
		String json = "{}";
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(TOTAL_PLAYER_COINS, totalPlayerCoins);
			try{
				jsonObject.put(TOTAL_PLAYER_CHIPS, totalPlayerChips);
			}catch(Throwable e){
				ErrorHandler.handleException(e);
			}
			
			try{
				JSONArray rdsIdArray = new JSONArray();
				synchronized (synchLock) {
					for (Iterator iterator = friendsRdsIdList.iterator(); iterator.hasNext();) {
						String rdsId = (String) iterator.next();
						rdsIdArray.put(rdsId);
					}
				}
				try{
					jsonObject.put(FRIENDS_RDSID, rdsIdArray);
				}catch(Throwable e){
					ErrorHandler.handleException(e);
				}
			}catch(Throwable e){
				ErrorHandler.handleException(e);
			}
			try{
				JSONArray rdsIdArray = new JSONArray();
				synchronized (synchLock) {
					for (Iterator iterator = friendsFailedRdsIdList.iterator(); iterator.hasNext();) {
						String rdsId = (String) iterator.next();
						rdsIdArray.put(rdsId);
					}
				}
				try{
					jsonObject.put(FRIENDS_FAILED_RDSID, rdsIdArray);
				}catch(Exception e){
					ErrorHandler.handleException(e);
				}
				}catch(Throwable e){
					ErrorHandler.handleException(e);
			}
			try{
				JSONArray messagesArray = new JSONArray();
				synchronized (synchLock) {
					for (Iterator iterator = gameMessagesList.iterator(); iterator.hasNext();) {
						GameMessage msg = (GameMessage) iterator.next();
						// Each message is stored as its own JSON string inside the array, which is
						// why parseJsonString reads entries with getString and hands them to
						// GameMessage.parseJsonString.
						messagesArray.put(msg.toJsonString());
					}
				}
				jsonObject.put(MESSAGES, messagesArray);
			}catch(Throwable e){
				ErrorHandler.handleException(e);
			}
			
			try{
				JSONArray messageIds = new JSONArray();
				synchronized (synchLock) {
					for (Iterator iterator = msgIdList.iterator(); iterator.hasNext();) {
						String msgId = (String) iterator.next();
						messageIds.put(msgId);
					}
				}
				jsonObject.put(MESSAGE_IDS, messageIds);
			}catch(Throwable e){
				ErrorHandler.handleException(e);
			}
			
			try{
				JSONArray failedGMs = new JSONArray();
				ClientMessage clientMsg = null;
				for (Iterator iterator = failedGameMessagesList.iterator(); iterator.hasNext();) {
					clientMsg = (ClientMessage)iterator.next();
					// Failed messages are likewise stored as strings, to be rebuilt by
					// ClientMessage.parseJSON.
					failedGMs.put(clientMsg.toJSONString());
				}
				jsonObject.put(FAILED_GAME_SERVER_MESSAGES, failedGMs);
			}catch (Throwable e) {
				ErrorHandler.handleException(e);
			}
			
			jsonObject.put(COUNTER_INDEX, counterIndex);
			jsonObject.put(NEW_NEWS, newNews);
			
			json = jsonObject.toString();
		}catch(JSONException ex){
			ErrorHandler.handleException(ex);
		}catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return json;
	}
	
	/**
	 * Starts from a new bank with constructor defaults. The coin balance is the one required key:
	 * if the string does not parse or lacks it, the bank is returned at once with 50000 coins, and
	 * the message ids, failed messages, counter and news flag are never read.
	 */
	public static GameBank parseJsonString(String jString){
		GameBank gameBank = new GameBank();
		JSONObject jsonObject = null;
		try{
			
			jsonObject = new JSONObject(jString);
			gameBank.totalPlayerCoins = jsonObject.getDouble(TOTAL_PLAYER_COINS);	
			try{				
				// Chips are optional; a missing or unreadable value becomes 0.
				if (jsonObject.has(TOTAL_PLAYER_CHIPS)) {
					gameBank.totalPlayerChips = jsonObject.getDouble(TOTAL_PLAYER_CHIPS);
				}else{
					gameBank.totalPlayerChips = 0;
				}
			}catch(Throwable e){
				gameBank.totalPlayerChips = 0;
				ErrorHandler.handleException(e);
			}
			
			try{
				synchronized (gameBank.synchLock) {
					if (jsonObject.has(FRIENDS_RDSID)) {
						JSONArray friendsArray = jsonObject.getJSONArray(FRIENDS_RDSID);
						for (int i = 0; i < friendsArray.length(); i++) {
							
							gameBank.friendsRdsIdList.add(friendsArray.getString(i));
						}
					}					
				}
			}catch(Throwable t){
				ErrorHandler.handleException(t);
			}
			
			try{
				synchronized (gameBank.synchLock) {
					if (jsonObject.has(FRIENDS_FAILED_RDSID)) {
						JSONArray friendsArray = jsonObject.getJSONArray(FRIENDS_FAILED_RDSID);
						for (int i = 0; i < friendsArray.length(); i++) {
							gameBank.friendsFailedRdsIdList.add(friendsArray.getString(i));
						}
					}
				}
			}catch(Throwable t){
				ErrorHandler.handleException(t);
			}
			
			try{
				// A bad entry stops the loop, keeping the messages read before it; the error is
				// not reported.
				if (jsonObject!=null && jsonObject.has(MESSAGES)) {
					JSONArray messagesArray = jsonObject.getJSONArray(MESSAGES);
					synchronized (gameBank.synchLock) {
						for (int i = 0; i < messagesArray.length(); i++) {
							GameMessage msg = GameMessage.parseJsonString(messagesArray.getString(i));
							gameBank.gameMessagesList.add(msg);
						}
					}
				}
			}catch(Throwable t){
				
			}
		}catch(JSONException ex){
			ErrorHandler.handleException(ex);
			return gameBank;
		}catch(Throwable e){
			ErrorHandler.handleException(e);
			return gameBank;
		}
		
		try{
			try{
				if (jsonObject.has(MESSAGE_IDS)) {
					JSONArray messagesArray = jsonObject.getJSONArray(MESSAGE_IDS);
					for (int i = 0; i < messagesArray.length(); i++) {
						String msgId = messagesArray.getString(i);
						gameBank.msgIdList.add(msgId);
					}
				}
			}catch(Throwable t){
				ErrorHandler.handleException(t);
			}
			
			try{
				if (jsonObject.has(FAILED_GAME_SERVER_MESSAGES)) {
					JSONArray failedGameServerMessagesArray = jsonObject.getJSONArray(FAILED_GAME_SERVER_MESSAGES);
					ClientMessage clientMessage = null;
					for (int i = 0; i < failedGameServerMessagesArray.length(); i++) {
						// Entries for which parseJSON returns null are skipped.
						clientMessage = ClientMessage.parseJSON(failedGameServerMessagesArray.getString(i));
						if (clientMessage != null){
							gameBank.failedGameMessagesList.add(clientMessage);
						}
					}					
				}
			}catch(Throwable e) {
			}
			
			// Without a saved counter, the time-seeded value from the constructor is kept; without
			// a saved flag, newNews stays false.
			if (jsonObject.has(COUNTER_INDEX)){
				gameBank.counterIndex = jsonObject.getInt(COUNTER_INDEX);
			}
			if (jsonObject.has(NEW_NEWS)) {
				gameBank.newNews = jsonObject.getBoolean(NEW_NEWS);
			}
		}catch(JSONException ex){
			ErrorHandler.handleException(ex);
		}catch(Throwable e){
			ErrorHandler.handleException(e);
		}
		return gameBank;
	}
}
