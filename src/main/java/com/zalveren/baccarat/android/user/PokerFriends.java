/*
 * Holds a friend entry made of an rds_id, a name and a square picture, and converts it to and from
 * JSON text. All three fields start as empty strings. parseJsonString overwrites only those whose
 * key is present, so a missing key leaves the field empty. toJsonString writes all three with
 * four-space indentation and falls back to "{}" on failure.
 */
package com.zalveren.baccarat.android.user;

import com.zalveren.baccarat.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PokerFriends
{

	public static final String RDS_ID = "rds_id";
	public static final String NAME = "name";
	public static final String PICTURE = "pic_square";
	
	private String rdsId = "";
	private String name = "";
	private String picture = "";

	public String getRdsId()
	{
		return rdsId;
	}

	public void setRdsId(String rdsId)
	{
		this.rdsId = rdsId;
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
	
	/**
	 * Text that is not valid JSON goes to ErrorHandler and yields an entry with every field still
	 * empty.
	 */
	public static PokerFriends parseJsonString(String data)
	{
		PokerFriends pokerFriendsUser = new PokerFriends();
		try
		{	
			JSONObject jObjct = new JSONObject(data);
			
			if(jObjct.has(RDS_ID))
			{
				pokerFriendsUser.rdsId = jObjct.getString(RDS_ID);
			}
			if(jObjct.has(NAME))
			{
				pokerFriendsUser.name = jObjct.getString(NAME);
			}
			if(jObjct.has(PICTURE))
			{
				pokerFriendsUser.picture = jObjct.getString(PICTURE);
			}
			
		}
		catch (JSONException e)
		{
			ErrorHandler.handleException(e);
		}
		catch (Exception e) 
		{
			ErrorHandler.handleException(e);
		}
		return pokerFriendsUser;
	}

	public String toJsonString() 
	{
		String retVal = "{}";
		try
		{
			JSONObject jObjct = new JSONObject();
			jObjct.put(RDS_ID, this.getRdsId());
			jObjct.put(NAME, this.getName());
			jObjct.put(PICTURE, this.getPicture());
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

	@Override
	public String toString()
	{
		// Requires a non-null name, which holds unless setName was given null.
		return name.toLowerCase();
	}
}
