/*
 * Holds one player's profile strings, RDS id and two server endpoints, and converts them to and
 * from JSON. toJsonString writes the fields under the key constants below, and parseJsonString
 * reads the same keys back into a new instance. The chat server is written through buildHostName
 * but read back through parseIpPort, so the two methods must keep matching formats. Serialisation
 * and parsing report any failure to ErrorHandler instead of throwing.
 */
package com.zalveren.baccarat.android.user;

import com.zalveren.baccarat.server.RdsServerInfo;
import com.zalveren.baccarat.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a user with basic details like rdsId, facebookId, imageUrl etc.
 */
public class AccountUser
{
	// JSON Parse Strings
	public static final String USER_ID = "userId";
	public static final String USER_FACEBOOK_ID = "facebookId";
	public static final String GCM_REGISTRATION_ID = "gcm_registration_id";
	public static final String USER_DISPLAY_NAME = "displayName";
	public static final String USER_EMAIL_ID = "emailId";
	public static final String USER_IMAGE_URL = "imageUrl";
	public static final String ACCOUNT_RDS_ID = "rdsId";
	public static final String ACCOUNT_RDS_SERVER = "server";
	public static final String CHAT_RDS_SERVER = "chatserver";
	public static final String LAST_PLAYED_TIMESTAMP = "lastPlayedTimeStamp";

	/**
	 * String fields start as "" so a fresh user serialises without nulls, and setUserId can tell
	 * that no display name has been set.
	 */
	private String userId = "";
	private String facebookId = "";
	private String displayName = "";
	private String emailId = "";
	private String imageUrl = "";

	private String lastPlayedTimeStamp = "";
	
	/**
	 * Id of this user on RDS
	 */
	private String rdsId = "";
	
	/**
	 * RDS Server Info representing the server details to which the user will connect to 
	 */
	private RdsServerInfo rdsServerInfo;
	
	/**
	 * Representing chat server details to which the use will connect to for chat sessions
	 */
	private RdsServerInfo chatServerInfo = new RdsServerInfo();

	public String getUserId()
	{
		// A null id reads as "", so callers such as copyFrom never receive null here.
		if (this.userId == null) return "";
		return userId;
	}

	/**
	 * Sets the user id; an empty display name takes the user id.
	 */
	public void setUserId(String userId)
	{
		this.userId = userId;
		
		try
		{
			// An empty display name takes the user id, so a user created by parseJsonString with
			// {"userId":"ann"} and no display-name key shows "ann". If displayName is null,
			// length() throws, and the exception is caught and reported, leaving the name null.
			if ("".equals(displayName) || (displayName.length()) <=0)
			{
				displayName  = this.userId; 	 
			}
		}
		catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
	}

	public String getFacebookId()
	{
		if (this.facebookId == null) return "";
		return facebookId;
	}

	public void setFacebookId(String facebookId)
	{
		this.facebookId = facebookId;
	}

	public boolean isFacebookLogin()
	{
		// Any non-empty id counts, including one made only of spaces.
		return ((this.facebookId != null) && (this.facebookId.length() > 0));
	}

	public String getEmailId()
	{
		if (this.emailId == null) return "";
		return emailId;
	}

	public void setEmailId(String emailId)
	{
		this.emailId = emailId;
	}

	public String getDisplayName()
	{
		// Only null gives "Guest"; after reset the name is "" and is returned as "".
		if (this.displayName == null) return "Guest";
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public String getRdsId()
	{
		return rdsId;
	}

	public void setRdsId(String rdsId)
	{
		this.rdsId = rdsId;
	}

	public RdsServerInfo getRdsServerInfo()
	{
		return rdsServerInfo;
	}
	
	public RdsServerInfo getChatServerInfo()
	{
		return chatServerInfo;
	}

	public void setRdsServerInfo(RdsServerInfo channelServerInfo)
	{
		this.rdsServerInfo = channelServerInfo;
	}

	public void setChatServreInfo(RdsServerInfo channelServerInfo)
	{
		this.chatServerInfo = channelServerInfo;
	}

	public String getLastPlayedTimeStamp()
	{
		return lastPlayedTimeStamp;
	}

	public void setLastPlayedTimeStamp(String timeStamp)
	{
		lastPlayedTimeStamp = timeStamp;
	}
	
	
	public String toJsonString()
	{
		String json = "{}";
		try
		{
			JSONObject jsonNode = new JSONObject();
			jsonNode.put(AccountUser.USER_ID, this.getUserId());
			jsonNode.put(AccountUser.USER_FACEBOOK_ID,getFacebookId());
			jsonNode.put(AccountUser.USER_EMAIL_ID, this.getEmailId());
			jsonNode.put(AccountUser.USER_DISPLAY_NAME, this.getDisplayName());
			jsonNode.put(AccountUser.USER_IMAGE_URL, this.getImageUrl());
			jsonNode.put(AccountUser.ACCOUNT_RDS_ID, this.getRdsId());
			// Either server entry is left out when its info is null, as it is after reset.
			if (getRdsServerInfo() != null)
			{
				jsonNode.put(AccountUser.ACCOUNT_RDS_SERVER, this.getRdsServerInfo().toJsonString());
			}
			
			if (getChatServerInfo() != null)
			{
				// The chat server is written as a host name string, not as the nested JSON used
				// for the RDS server.
				jsonNode.put(AccountUser.CHAT_RDS_SERVER, this.getChatServerInfo().buildHostName());
			}
			
			// The whole object is indented by 4 spaces; on any failure the result is "{}".
			jsonNode.put(AccountUser.LAST_PLAYED_TIMESTAMP, this.getLastPlayedTimeStamp());
			
			// Need to pretty print the json
			json = jsonNode.toString(4);
		}
		catch (JSONException e)
		{
			ErrorHandler.handleException(e);
		}
		catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
		
		return json;
	}
	
	public static AccountUser parseJsonString(String json)
	{
		AccountUser user = new AccountUser();
		try
		{
			JSONObject jsonNode = new JSONObject(json);
			// setUserId runs before the display name is read, so a display-name key in the JSON
			// overrides the fallback copied from the user id.
			user.setUserId(jsonNode.getString(AccountUser.USER_ID));
			user.setRdsId(jsonNode.getString(AccountUser.ACCOUNT_RDS_ID));
			// userId, rdsId and server are required: a missing key throws, skipping every optional
			// field after it, while the fields already set are kept on the returned user.
			user.setRdsServerInfo(RdsServerInfo.parseJsonString(jsonNode.getString(AccountUser.ACCOUNT_RDS_SERVER)));
			
			if (jsonNode.has(AccountUser.CHAT_RDS_SERVER))
				user.setChatServreInfo(RdsServerInfo.parseIpPort(jsonNode.getString(AccountUser.CHAT_RDS_SERVER)));

			if (jsonNode.has(AccountUser.USER_FACEBOOK_ID))
				user.setFacebookId(jsonNode.getString(AccountUser.USER_FACEBOOK_ID));
			
			if (jsonNode.has(AccountUser.USER_DISPLAY_NAME))
				user.setDisplayName(jsonNode.getString(AccountUser.USER_DISPLAY_NAME));
			
			if (jsonNode.has(AccountUser.USER_EMAIL_ID))
				user.setEmailId(jsonNode.getString(AccountUser.USER_EMAIL_ID));
			
			if (jsonNode.has(AccountUser.USER_IMAGE_URL))
				user.setImageUrl(jsonNode.getString(AccountUser.USER_IMAGE_URL));

			if (jsonNode.has(AccountUser.LAST_PLAYED_TIMESTAMP))
				user.setLastPlayedTimeStamp(jsonNode.getString(AccountUser.LAST_PLAYED_TIMESTAMP));
			
		}
		catch (JSONException e)
		{
			ErrorHandler.handleException(e);
		}
		catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
		return user;
	}

	public String toString()
	{
		return this.toJsonString();
	}
	
	public void copyFrom(AccountUser srcObject)
	{
		if (srcObject != null)
		{
			// The getters turn null user, facebook and email ids into "" and a null display name
			// into "Guest" in the copy.
			this.userId = srcObject.getUserId();
			this.facebookId = srcObject.getFacebookId();
			this.emailId = srcObject.getEmailId();
			this.displayName = srcObject.getDisplayName();
			this.imageUrl = srcObject.getImageUrl();
			this.lastPlayedTimeStamp = srcObject.getLastPlayedTimeStamp();
			this.rdsId = srcObject.getRdsId();
			// Both server info objects are shared with the source, not duplicated, so a later
			// change through either user shows in both.
			this.rdsServerInfo = srcObject.getRdsServerInfo();
			this.chatServerInfo = srcObject.getChatServerInfo();
		}
	}

	public void reset()
	{
		this.userId = "";
		this.facebookId = "";
		this.emailId = "";
		this.displayName = "";
		this.imageUrl = "";
		this.lastPlayedTimeStamp = "";
		this.rdsId = "";
		this.rdsServerInfo = null;
		// The chat server info becomes null here, unlike its initial value, so callers must check
		// getChatServerInfo for null after a reset.
		this.chatServerInfo = null;
	}
	
}
