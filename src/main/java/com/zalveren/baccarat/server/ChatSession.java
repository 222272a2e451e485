/*
 * Holds the chat history for two players as two lists of ChatMessage objects, plus a flag and a
 * start index describing which part of the history it covers. parseSession builds one from a JSON
 * object's "chat" field, filling the first list from "p1msgs" and the second from "p2msgs".
 */
package com.zalveren.baccarat.server;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSession {

	private boolean allMessages;
	private int beginMessageIndex;
	
	private ArrayList messagesOfPlayerA;
	private ArrayList messagesOfPlayerB;
	 
	
	/**
	 * Encodes the flag as 0 when all messages are held and 1 otherwise.
	 */
	public int getAllMessagesCode() {
		return allMessages == true ? 0 : 1;
	}
	
	public boolean isHasAllMessages() {
		return this.allMessages;
	}
	public void setAllMessages(boolean allMessages) {
		this.allMessages = allMessages;
	}
	public int getBeginMessageIndex() {
		return beginMessageIndex;
	}
	public void setBeginMessageIndex(int beginMessageIndex) {
		this.beginMessageIndex = beginMessageIndex;
	}
	public ArrayList getMessagesOfPlayerA() {
		return messagesOfPlayerA;
	}
	/**
	 * Copies the elements into the existing list instead of replacing it, so a list obtained
	 * earlier from the getter sees the change; a null argument just empties it.
	 */
	public void setMessagesOfPlayerA(ArrayList messagesOfPlayerA) {
		this.messagesOfPlayerA.clear();
		if(null != messagesOfPlayerA) {
			this.messagesOfPlayerA.addAll(messagesOfPlayerA);
		}
	}
	public ArrayList getMessagesOfPlayerB() {
		return messagesOfPlayerB;
	}
	public void setMessagesOfPlayerB(ArrayList messagesOfPlayerB) {
		this.messagesOfPlayerB.clear();
		if(null != messagesOfPlayerB) {
			this.messagesOfPlayerB.addAll(messagesOfPlayerB);
		}
	}
	
	
	public ChatSession() {
		
		messagesOfPlayerA = new ArrayList();
		messagesOfPlayerB = new ArrayList();
	}
	
	/**
	 * Throws JSONException when "chat" is missing or an entry lacks "tse" or "msg"; a missing
	 * array leaves that list empty. The flag and start index are not set, so the result reports
	 * code 1 and index 0.
	 */
	public static ChatSession parseSession(JSONObject jsonObject, boolean changesides) throws JSONException {
		
		ChatSession chatSession = new ChatSession();
		JSONObject chat =jsonObject.getJSONObject("chat");
		
		// right is the negation of changesides: with changesides false, player A's messages get
		// setLeft(true) and player B's get setRight(true); with changesides true, both get false.
		boolean right = changesides == true ? false : true;
		
		if(chat.has("p1msgs")) {
		
			JSONArray arr = chat.getJSONArray("p1msgs");
			for(int i=0;i<arr.length();i++) {
				JSONObject obj = arr.getJSONObject(i);
				long timestamp = obj.getLong("tse");
				String message = obj.getString("msg");
				
				ChatMessage chatMessage = new ChatMessage();
				chatMessage.setTimeStamp(timestamp);
				chatMessage.setMessage(message);
				chatMessage.setLeft(right);
				chatSession.getMessagesOfPlayerA().add(chatMessage);
			}
			
		}
		
		if(chat.has("p2msgs")) {
			
			JSONArray arr = chat.getJSONArray("p2msgs");
			for(int i=0;i<arr.length();i++) {
				JSONObject obj = arr.getJSONObject(i);
				long timestamp = obj.getLong("tse");
				String message = obj.getString("msg");
				
				ChatMessage chatMessage = new ChatMessage();
				chatMessage.setTimeStamp(timestamp);
				chatMessage.setMessage(message);
				chatMessage.setRight(right);
				chatSession.getMessagesOfPlayerB().add(chatMessage);
			}
			 
		}
		
		return chatSession;
	}


	
}
