/*
 * Holds a message with a title, image URL, body text and millisecond timestamp, and converts it to
 * and from JSON text. toJsonString writes all four fields, and parseJsonString reads back
 * whichever of those keys are present. parseCloudMessage builds a message from a title and body
 * alone, stamped with the current time.
 */
package com.zalveren.baccarat.android.server;

import com.zalveren.baccarat.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class GameMessage {

	private long timestamp;
	private String title = "";
	private String imageUrl = "";
	private String message = "";
	
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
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
	
	public String toJsonString() {
		// Stays "{}" if building the JSON throws; the exception is passed to ErrorHandler and not
		// rethrown.
		String buf = "{}";
		
		try {
			JSONObject json;
			json = new JSONObject();
			json.put("timestamp", timestamp);
			json.put("title", title);
			json.put("imageUrl", imageUrl);
			json.put("message", message);
			// The argument 4 indents each nesting level by four spaces, so the text spans several
			// lines.
			buf = json.toString(4);
		} catch (JSONException jex) {
			ErrorHandler.handleException(jex);
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		
		return buf;
	}
	
	public static GameMessage parseJsonString(String jsonString) {
		// An absent key leaves that field at its default: empty string, or 0 for the timestamp. If
		// parsing fails partway, the partly filled object is still returned.
		GameMessage gm = new GameMessage();
		try {
			JSONObject json = new JSONObject(jsonString);
			if (json.has("timestamp"))
				gm.timestamp = json.getLong("timestamp");
			if (json.has("title"))
				gm.title = json.getString("title");
			if (json.has("imageUrl"))
				gm.imageUrl = json.getString("imageUrl");
			if (json.has("message"))
				gm.message = json.getString("message");
		} catch (JSONException jex) {
			ErrorHandler.handleException(jex);
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		return gm;
	}
	
	public static GameMessage parseCloudMessage(String title, String message) {
		GameMessage gm = new GameMessage();
		gm.setTitle(title);
		gm.setMessage(message);
		// The timestamp is the local time of this call, since no time is passed in.
		gm.setTimestamp(System.currentTimeMillis());
		return gm;
	}
	
}
