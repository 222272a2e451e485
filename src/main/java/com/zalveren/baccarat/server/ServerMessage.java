/*
 * Holds one game message as a status code, opcode, JSON payload, message id, timestamp and
 * processed flag, and converts it to and from text in three shapes. toJsonString and
 * parseJsonString carry all six fields under upper-case keys. parseMessage reads a flat incoming
 * object keyed by lower-case "op", "msgid" and "status", and stamps the local arrival time.
 * buildMessage writes the opcode and payload joined by a delimiter. Only parseMessage and
 * buildMessage report failures, as ServerMessageException; the other two log through ErrorHandler
 * and return what they have built so far.
 */
package com.zalveren.baccarat.server;

import com.zalveren.baccarat.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerMessage {

	/**
	 * Placed between opcode and payload by buildMessage; it has the same value as
	 * ServerUtils.KEYVALUEDELIMITER.
	 */
	private static final String DELIMITER = "@@@";

	public static final int MAX_SIZE = 25;

	public static final String STATUS = "STATUS";
	public static final String OPCODE = "OPCODE";
	public static final String PAYLOAD = "PAYLOAD";

	private int status = 0;
	private String opCode;
	private JSONObject payload;
	private String msgid = null;

	public long timestamp = 0; 
	public boolean processed = false;

	public static final String MSGID = "MSGID";
	public static final String TIMESTAMP = "TIMESTAMP";
	public static final String PROCESSED = "PROCESSED";

	public String getOpCode() {
		return opCode;
	}

	public void setOpCode(String opCode) {
		this.opCode = opCode;
	}

	public JSONObject getPayload() {
		return payload;
	}

	public void setPayload(JSONObject payload) {
		this.payload = payload;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String toJsonString() {
		JSONObject jsonObject = new JSONObject();
		// Each field gets its own try block, so a failure on one field is logged and the remaining
		// fields are still written.
		try {
			jsonObject.put(STATUS, status);
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		try {
			// A null or empty opCode or msgid is written as an empty string and a null payload as
			// an empty object, so every key is present in the output.
			if (opCode != null && opCode.length() > 0) {
				jsonObject.put(OPCODE, opCode);
			} else {
				jsonObject.put(OPCODE, "");
			}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		try {
			if (payload == null) {
				jsonObject.put(PAYLOAD, new JSONObject());
			} else {
				jsonObject.put(PAYLOAD, payload);
			}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		try {
			if (msgid != null && msgid.length() > 0) {
				jsonObject.put(MSGID, msgid);
			} else {
				jsonObject.put(MSGID, "");
			}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		try {
			jsonObject.put(TIMESTAMP, timestamp);
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		try {
			jsonObject.put(PROCESSED, processed);
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		return jsonObject.toString();
	}

	public static ServerMessage parseJsonString(String messageStr) {
		ServerMessage msg = new ServerMessage();
		try {
			// Only keys that are present are copied; absent ones keep the defaults: status 0, null
			// opCode, payload and msgid, timestamp 0, processed false. If parsing fails midway,
			// the fields set before the failure are kept.
			JSONObject json = new JSONObject(messageStr);
			if (json.has(STATUS)) {
				msg.setStatus(json.getInt(STATUS));
			}
			if (json.has(OPCODE)) {
				msg.setOpCode(json.getString(OPCODE));
			}
			if (json.has(PAYLOAD)) {
				msg.setPayload(json.getJSONObject(PAYLOAD));
			}
			if (json.has(MSGID)) {
				msg.setMsgid(json.getString(MSGID));
			}
			if (json.has(TIMESTAMP)) {
				msg.timestamp = json.getLong(TIMESTAMP);
			}
			if (json.has(PROCESSED)) {
				msg.processed = json.getBoolean(PROCESSED);
			}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		return msg;
	}

	public static ServerMessage parseMessage(String messageStr)
			throws ServerMessageException {
		ServerMessage msg = null;
		try {
			msg = new ServerMessage();
			JSONObject json = new JSONObject(messageStr);
			// getString throws if "op" is missing, and the caller then gets that as a
			// ServerMessageException.
			msg.setOpCode(json.getString("op"));
			// The whole incoming object, "op" key included, becomes the payload.
			msg.setPayload(json);
			if (json.has("msgid")) {
				msg.setMsgid(json.getString("msgid"));
			} else {
				msg.setMsgid("");
			}
			if (json.has("status")) {
				msg.setStatus(json.getInt("status"));
			}
			msg.timestamp = System.currentTimeMillis();
			msg.processed = false;
		} catch (JSONException jsonException) {
			throw new ServerMessageException(jsonException);
		} catch (Exception ex) {
			throw new ServerMessageException(ex);
		}
		return msg;
	}

	public static String buildMessage(ServerMessage message)
			throws ServerMessageException {
		StringBuffer sb = null;
		try {
			sb = new StringBuffer();
			sb.append(message.getOpCode()).append(DELIMITER);
			// A null payload throws NullPointerException, which is caught below and wrapped.
			// Example: opcode JOIN with an empty payload gives JOIN@@@{}.
			sb.append(message.getPayload().toString(4));
		} catch (JSONException jsonException) {
			throw new ServerMessageException(jsonException);
		} catch (Exception ex) {
			throw new ServerMessageException(ex);
		}
		return sb.toString();
	}

}
