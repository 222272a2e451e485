/*
 * Carries a game message (title, text, sender name, image link, two ids, timestamp and an optional
 * server message) and round-trips it through JSON. toJsonString writes each field under a fixed
 * key and nests the server message as its own JSON string. parseJsonString reads those same keys
 * back. parseCloudMessage builds a message from a push title and text.
 */
package com.zalveren.baccarat.utils;

import com.zalveren.baccarat.server.ServerMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GameMessage {

	private long timestamp;
	private String title="";
	private String imageUrl="";
	private String message = "";
	private String msgId="";
	private String rdsId = "";
	/**
	 * This default name is kept whenever a parsed message has no name key, and always by
	 * parseCloudMessage.
	 */
	private String name = "Your Friend";
	
	public ServerMessage serverMsg=null;

	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getRdsId() {
		return rdsId;
	}
	public void setRdsId(String rdsId) {
		this.rdsId = rdsId;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The output is indented four spaces per level; if building fails, the error is logged and
	 * "{}" is returned.
	 */
	public String toJsonString() {
		String msg = "{}";
		try {
			JSONObject jo = new JSONObject();
			jo.put("timestamp", this.timestamp);
			jo.put("title", this.title);
			jo.put("imageUrl", this.imageUrl);
			jo.put("message", this.message);
			jo.put("msgId", this.msgId);
			jo.put("rdsId", this.rdsId);
			jo.put("name", this.name);
			// The server message is stored as a string value, which is why parseJsonString reads
			// it back with getString.
			if(serverMsg!=null)
				jo.put("servermsg", serverMsg.toJsonString());
			msg = jo.toString(4);
		} catch (JSONException e) {
			ErrorHandler.handleException(e);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return msg;
	}

	public static GameMessage parseJsonString(String str) {
		GameMessage message = new GameMessage();
		try {
			// Absent keys keep their defaults; on a parse error, the fields read so far are kept
			// and the partly filled message is returned rather than null.
			JSONObject jo = new JSONObject(str);
			if (jo.has("timestamp"))
				message.timestamp = jo.getLong("timestamp");
			if (jo.has("title"))
				message.title = jo.getString("title");
			if (jo.has("imageUrl"))
				message.imageUrl= jo.getString("imageUrl");
			if (jo.has("msgId"))
				message.msgId= jo.getString("msgId");
			if (jo.has("name"))
				message.name = jo.getString("name");
			if (jo.has("rdsId"))
				message.rdsId = jo.getString("rdsId");
			if (jo.has("message"))
				message.message = jo.getString("message");
			if(jo.has("servermsg"))
			{
				message.serverMsg = ServerMessage.parseJsonString(jo.getString("servermsg"));
			}
		} catch (JSONException e) {
			ErrorHandler.handleException(e);
		}catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return message;
	}

	public static GameMessage parseCloudMessage(String title,String message ){
		GameMessage gm = new GameMessage();
		try{
			gm.setTitle(title);
			gm.setMessage(message);
			// Stamped with the local receive time, because only a title and text are passed in.
			gm.setTimestamp(System.currentTimeMillis());
		}catch(Throwable t){
		}
		return gm;
	}
}
