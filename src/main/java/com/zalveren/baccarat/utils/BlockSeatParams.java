/*
 * Holds a timestamp, an opponent score and a server message, and converts the first two to and
 * from a JSON object keyed by the TIMESTAMP and OP_SCORE constants. parseJSONString builds its
 * result through the constructor with zeros and null, then fills in only the keys that are
 * present, so msg always comes back null.
 */
package com.zalveren.baccarat.utils;

import com.zalveren.baccarat.server.ServerMessage;

import org.json.JSONObject;

public class BlockSeatParams {

	public static final String 	TIMESTAMP = "TIMESTAMP";
	public static final String	OP_SCORE = "OP_SCORE";
	public static final String SERVER_MESSAGE	 = "SERVER_MESSAGE";
	
	
	public long timestamp;
	public double opponentScore;
	public ServerMessage msg;
	
	public BlockSeatParams(long timestamp, double opponentScore, ServerMessage msg)
	{
		this.timestamp = 0; 
		this.opponentScore = 0;
		this.msg = null;
		
		this.timestamp = timestamp; 
		this.opponentScore = opponentScore;
		this.msg = msg;
	}
	
	public String toString() {
		return toJSONString();
	}
	
	/**
	 * If building the JSON fails, the error is logged and the empty string is returned instead.
	 */
	public String toJSONString() {
		String ret = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(TIMESTAMP, timestamp);
			jsonObject.put(OP_SCORE,opponentScore);
			ret = jsonObject.toString();
		} catch(Throwable t )
		{
			ErrorHandler.handleException(t);
		}
		return ret;
	}

	
	public static BlockSeatParams parseJSONString(String str) {

		BlockSeatParams sp = null;
		
		try
		{
			JSONObject js = new JSONObject(str);
			
			
			sp = new BlockSeatParams(0,0,null);
			
			if(js.has(TIMESTAMP))
			{
				sp.timestamp = js.getLong(TIMESTAMP);
				
			}
			
			if(js.has(OP_SCORE))
			{
				sp.opponentScore = js.getDouble(OP_SCORE);
			}
			
		}catch(Throwable t)
		{
			// Any parse error yields a fresh object holding only the defaults, so callers never
			// receive null.
			ErrorHandler.handleException(t);
			sp = new BlockSeatParams(0,0,null);
		}
		return sp;
	}
}
