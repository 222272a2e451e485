package com.zalveren.baccarat.server;

import com.zalveren.baccarat.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one server endpoint as separate host and port strings, plus a status and a message. The
 * JSON form joins host and port into a single "name" field.
 */
public class RdsServerInfo {

	public static final String RDS_SERVER_NAME = "name";
	public static final String RDS_SERVER_STATUS = "status";
	public static final String RDS_SERVER_MESSAGE = "msg";	

	private String host = ""; 
	private String port = ""; 
	private String status = null;
	private String message = null;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String buildHostName() {
		StringBuffer sb = new StringBuffer();
		sb.append(host).append(":").append(port);
		return sb.toString();
	}

	/**
	 * On any failure the error goes to ErrorHandler and "{}" is returned. Output is indented by 4
	 * spaces.
	 */
	public String toJsonString() {
		JSONObject jsonObject = null;
		String jsonResponse = "{}";
		try {
			// Create Json Object
			jsonObject = new JSONObject();
			jsonObject.put(RDS_SERVER_NAME, buildHostName());
			// org.json drops a key whose value is null, so an unset status or message leaves that
			// key out.
			jsonObject.put(RDS_SERVER_STATUS, getStatus());
			jsonObject.put(RDS_SERVER_MESSAGE, getMessage());
			jsonResponse = jsonObject.toString(4);
		} catch (JSONException jse) {
			// We should never get this exception since we are building a JSON
			// response here
			// If it ever get this exception, just log it
			ErrorHandler.handleException(jse);
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		return jsonResponse;
	}

	/**
	 * Never returns null. On failure it returns the object filled only up to the step that threw.
	 */
	public static RdsServerInfo parseJsonString(String json) {
		RdsServerInfo rdsServer = new RdsServerInfo();
		JSONObject ro = null;
		try {
			ro = new JSONObject(json);
			// split name as it is a colon separated host:port string
			String name = ro.getString(RDS_SERVER_NAME);
			// A name without a colon makes nameList[1] throw. Host is already set by then, while
			// port stays "" and status and message stay null.
			String[] nameList = name.split(":");
			rdsServer.setHost(nameList[0]);
			rdsServer.setPort(nameList[1]);
			rdsServer.setStatus(ro.optString(RDS_SERVER_STATUS, null));
			rdsServer.setMessage(ro.optString(RDS_SERVER_MESSAGE, null));
		} catch (JSONException jse) {
			// We should never get this exception since we are parsing a JSON
			// response here
			// If it ever get this exception, just log it
			ErrorHandler.handleException(jse);
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		return rdsServer;
	}

	// method to parse a string containing ip:port combination
	public static RdsServerInfo parseIpPort(String ipPort) {
		RdsServerInfo rdsServerInfo = new RdsServerInfo();
		try {
			// A string without a colon throws at ary[1], leaving port "" and status and message
			// null instead of "".
			String[] ary = ipPort.split(":");
			rdsServerInfo.setHost(ary[0]);
			rdsServerInfo.setPort(ary[1]);
			rdsServerInfo.setStatus("");
			rdsServerInfo.setMessage("");
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
		return rdsServerInfo;
	}

}
