/*
 * Holds one Facebook profile and converts it to and from JSON text using the key constants.
 * parseJsonString reads id, name, picture and is_app_user only when they are present, but it
 * requires lastPlayedTimeStamp. A missing timestamp goes to ErrorHandler, and the user is returned
 * with the fields read so far. toJsonString writes all five fields with four-space indentation and
 * returns "{}" if that fails. isAppUser starts as true and the timestamp as an empty string.
 */
package com.zalveren.baccarat.android.user;

import android.os.Bundle;

import com.zalveren.baccarat.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUser
{

	/**
	 * JSON keys shared by parseJsonString, toJsonString and FacebookManager.parseResponse.
	 */
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String PICTURE = "picture";
	public static final String IS_APP_USER = "is_app_user";
	public static final String LAST_PLAYED_TIMESTAMP = "lastPlayedTimeStamp";
	
	private String id;
	private String name;
	private String picture;
	private boolean isAppUser = true;
	private String lastPlayedTimeStamp = "";

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPicture()
	{
		return picture;
	}

	public void setPicture(String picture)
	{
		this.picture = picture;
	}
	
	public boolean getIsAppUser()
	{
		return isAppUser;
	}

	public void setIsAppUser(boolean isAppUser)
	{
		this.isAppUser = isAppUser;
	}
	
	public String getLastPlayedTimeStamp()
	{
		return lastPlayedTimeStamp;
	}

	public void setLastPlayedTimeStamp(String lastPlayedTimeStamp)
	{
		this.lastPlayedTimeStamp = lastPlayedTimeStamp;
	}
	
	
	public static FacebookUser parseJsonString(String data)
	{
		FacebookUser user = new FacebookUser();
		try
		{	
			JSONObject jObjct = new JSONObject(data);
			
			if(jObjct.has(ID))
			{
				user.id = jObjct.getString(ID);
			}
			if(jObjct.has(NAME))
			{
				user.name = jObjct.getString(NAME);
			}
			if(jObjct.has(PICTURE))
			{
				// Expects picture as a plain string, the form toJsonString writes.
				user.picture = jObjct.getString(PICTURE);
			}
			if(jObjct.has(IS_APP_USER))
			{
				user.isAppUser = jObjct.getBoolean(IS_APP_USER);
			}
			// Unlike the keys above, this one has no has() check. If it is absent, JSONException
			// is thrown, and the user built so far is still returned.
			user.lastPlayedTimeStamp	= jObjct.getString(LAST_PLAYED_TIMESTAMP);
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

	public String toJsonString() 
	{
		String retVal = "{}";
		try
		{
			JSONObject jObjct = new JSONObject();
			// Android's JSONObject.put removes the key when the value is null, so an unset id,
			// name or picture is left out of the output.
			jObjct.put(ID, this.getId());
			jObjct.put(NAME, this.getName());
			jObjct.put(PICTURE, this.getPicture());
			jObjct.put(IS_APP_USER, this.getIsAppUser());
			jObjct.put(LAST_PLAYED_TIMESTAMP, this.getLastPlayedTimeStamp());
			// The indent of four spaces makes the result multi-line text.
			retVal = jObjct.toString(4);
		}
		catch (JSONException e)
		{
			ErrorHandler.handleException(e);
		}
		catch (Exception e) 
		{
			ErrorHandler.handleException(e);
		}
		return retVal;
			
	}

	/**
	 * Field list for a Graph request; FacebookManager sends its own list, which also asks for
	 * email.
	 */
	public static Bundle buildGraphApiQuery()
	{
		final Bundle parameters = new Bundle();
		parameters.putString("fields", "id, name, picture");
		return parameters;
	}
	
	@Override
	public String toString()
	{
		// name starts as null; an empty string is returned until a name is set.
		return name == null ? "" : name.toLowerCase();
	}
}
