/*
 * Normalises display strings: player names fall back to "Guest" when null or empty, and ids can
 * lose their trailing digits.
 */
package com.zalveren.baccarat.utils;

public class StringsHelper {
	public static final String DEFAULT_PLAYER_NAME="Guest";
	
	public static String dontTruncateDisplayString(String str)
	{
	    if((str!=null)
	            && (str.length()>0))
	    {
	        ;
	    }
	    else
	        str= StringsHelper.DEFAULT_PLAYER_NAME;
	    
	    return str;
	}

	public static String truncateDisplayString(String str){
	    if((str!=null)
	            && (str.length()>0))
	    {
	        // Names longer than eight characters are cut to eight plus a dot, e.g. "Alexander12"
	        // becomes "Alexande.".
	        if(str.length()>8)
	            str = str.substring(0, 8) + ".";
	    }
	    else
	        str= StringsHelper.DEFAULT_PLAYER_NAME;
	    return str;
	}

	public static String capitalizeFirstCharacter(String str){
		StringBuilder sb = new StringBuilder();
		// A null input gives the empty string.
		if(str!=null){
			try{
				if(str.length()>0){
					sb.append(Character.toUpperCase(str.charAt(0)));
					sb.append(str.subSequence(1, str.length()));
				}
			}catch(Exception e){
				;
			}			
		}
		return sb.toString();
	}
	
	/**
	 * Strips trailing digits unless the id starts with "guest_", e.g. "player42" becomes "player";
	 * a null input is returned as null.
	 */
	public static String removeLastIntegerFromRdsIdIfAny(String rds){
		try{
			
			if(!rds.startsWith("guest_")){
				while(rds.length()>0){
					char j = rds.charAt(rds.length() - 1);
					if(j<'0' || j>'9'){
						break;
					}
					rds = rds.substring(0,rds.length()-1);
				}
			}
		}catch(Throwable e){}
		return rds;
	}
}
