/*
 * Wraps one outgoing request as a JSON payload, an opcode and a message id, plus the
 * fromBackground and needResending flags and a free customObj slot. toJSONString writes the
 * payload, opcode and id under the PAYLOAD, OPCODE and MESSAGE_ID keys, and parseJSON reads the
 * same keys, which is how GameBank stores failed messages as strings and rebuilds them. The flags
 * and customObj are not written, so after a round trip they are back to false and null.
 */
package com.zalveren.baccarat.android.data;

import com.zalveren.baccarat.utils.ErrorHandler;

import org.json.JSONObject;

public class ClientMessage {
	public static String ID = "ID";
	public static String SESSION_ID = "SESSION_ID";
	public static String PAYLOAD = "PAYLOAD";
	public static String MESSAGE_ID = "MESSAGE_ID";
	public static String OPCODE = "OPCODE";
	
	public boolean fromBackground = false;
	public boolean needResending = false;
	public Object customObj = null;
	private JSONObject payload;
	private String opcode;
	private String msgid;
	
	public ClientMessage(JSONObject payload, String opCode) {
		this.payload = payload;
		this.opcode = opCode;
		// The id starts empty; setMsgId assigns it after construction, as parseJSON does.
		this.msgid = "";
		this.fromBackground = false;
		this.needResending = false;
		this.customObj = null;
	}
	
	public void setFromBackground(boolean fromBackground) {
		this.fromBackground = fromBackground;
	}
	
	public void setNeedResending(boolean resend) {
		this.needResending = resend;
	}

	public void setMsgId(String msgId) {
		this.msgid = msgId;
	}
	
	public String getMsgId() {
		return msgid;
	}
	
	public String getOpCode() {
		return opcode;
	}
	
	public JSONObject getPayload() {
		return payload;
	}
	
	public String toJSONString() {
		String result = "{}";
		try {
			JSONObject clientObj = new JSONObject();
			// Each put has its own catch, so one failing field still leaves the others in the
			// output; "{}" comes back only if the outer block fails.
			try {
				clientObj.put(PAYLOAD, payload);
			} catch(Throwable e1) {
				ErrorHandler.handleException(e1);
			}
			try {
				clientObj.put(OPCODE, opcode);
			} catch(Throwable e1) {
				ErrorHandler.handleException(e1);
			}
			try {
				clientObj.put(MESSAGE_ID, msgid);
			} catch(Throwable e1) {
				ErrorHandler.handleException(e1);
			}
			
			result = clientObj.toString();
		}catch (Throwable e) {
		}
		return result;
	}
	
	/**
	 * Each key is read in its own try, so missing keys fall back to an empty payload object and an
	 * empty opcode and id. Unparseable input still yields a message with those defaults, because
	 * clientObj stays null and each later read fails inside its own catch; null is returned only
	 * when something escapes those inner catches.
	 */
	public static ClientMessage parseJSON(String jsonString) {
		ClientMessage message = null;
		String mId = "";
		String opCode = "";
		JSONObject payload = new JSONObject();
		try {
			JSONObject clientObj = null;
			try {
				clientObj = new JSONObject(jsonString);
			} catch (Throwable e) {
				ErrorHandler.handleException(e);
			}
			try {
				payload = clientObj.getJSONObject(PAYLOAD);
			} catch (Throwable p) {
				ErrorHandler.handleException(p);
			}
			
			try {
				opCode = clientObj.getString(OPCODE);
			} catch(Throwable o) {
				ErrorHandler.handleException(o);
			}
			
			try {
				mId = clientObj.getString(MESSAGE_ID);
			} catch(Throwable tm) {
				ErrorHandler.handleException(tm);
			}
			
			message = new ClientMessage(payload, opCode);
			message.setMsgId(mId);

		}catch(Throwable e) {
			message = null;
		}
		
		return message;
	}
}
