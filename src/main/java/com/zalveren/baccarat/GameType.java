/*
 * Game modes, each carrying its own name as its description string.
 */
package com.zalveren.baccarat;

public enum GameType {
	
	SINGLEPLAYER ("SINGLEPLAYER"),
	RANDOMTABLE ("RANDOMTABLE"), 
	HOLDEMTABLES ("HOLDEMTABLES"), 
	TOURNAMENT ("TOURNAMENT"); 
		
	private String val;
	
	private GameType(String s) {val = s;}
		
	public String getTypeDescription() {
		return val;
	}
	
	/**
	 * Maps a name back to its constant by an exact, case-sensitive match; a null, empty or unknown
	 * name returns null.
	 */
	public static GameType getGameType(String val) {
		
		GameType gt = null;
		if(val == null || val.length() <=0)
			return gt;
	
		if(val.equals("RANDOMTABLE"))
			gt = RANDOMTABLE;
		else if(val.equals("HOLDEMTABLES"))
			gt = HOLDEMTABLES;
		else if(val.equals("TOURNAMENT"))
			gt = TOURNAMENT;
		else if(val.equals("SINGLEPLAYER"))
			gt = SINGLEPLAYER;
		
		return gt;
	}

}
