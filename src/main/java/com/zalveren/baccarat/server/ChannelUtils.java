/*
 * Shared constants and helpers for the game channel: operation names, field delimiters, the
 * charset name, and two methods that turn strings into gzip-compressed byte buffers and back.
 * encodeString compresses a string's UTF-8 bytes, and decodeString decompresses every remaining
 * byte of a buffer and decodes it as UTF-8, so output from one can be read by the other. Failures
 * go to ErrorHandler instead of being thrown.
 */
package com.zalveren.baccarat.server;

import com.zalveren.baccarat.utils.ErrorHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ChannelUtils {

	public final static String GAME_STATUS_TIED = "GAME_STATUS_TIED";
	
	public final static String KEYVALUEDELIMITER = "@@@";
	public final static String OPPONENT_DELIMITER = ":::";
	
	public final static String OP_MOVE_SERVER = "OP_MOVE_SERVER";
	public final static String OP_MOVE_CLIENT = "OP_MOVE_CLIENT";
	public final static String OP_DROP = "OP_DROP";
	public final static String OP_TL = "OP_TL";
	public final static String OP_GAME_STATE_DATA = "OP_GAME_STATE_DATA";
	
	public final static String OP_CHAT = "OP_CHAT";
	public final static String OP_PLAYING = "OP_PLAYING";
	
	public final static String OP_LAST_MOVE = "OP_LAST_MOVE";
	public final static String OP_PACKETID = "OP_PACKETID";

	public final static String OP_ACK_CLIENT = "OP_ACK_CLIENT";

	public final static String OP_GAME_FINISH = "OP_GAME_FINISH";
	public final static String OP_GAME_FINISH_PATH = "OP_GAME_FINISH_PATH";
	
	public final static String OP_LAST_MOVER_ID = "OP_LAST_MOVER_ID";
	 
	public final static String OP_TOKEN = "OP_TOKEN";
	public static String OP_LAST_MOVER_NAME = "OP_LAST_MOVER_NAME";
	public final static String OP_ID = "ID";
	public final static String OP_USERID = "OP_USERID";
	public final static String OP_TOKEN_NAME = "OP_TOKEN_NAME";

	public final static String OP_ACTUAL_MOVE  = "OP_ACTUAL_MOVE";
	public final static String OP_ACTION = "OP_ACTION";
	public final static String OP_JOIN = "JOIN";
	public final static String OP_GETSTATS = "GETSTATS";
	
	public final static String MESSAGE_CHARSET = "UTF-8";
	
	protected static final String PLAYER_BIND_PREFIX = "Player.";

public final static String SLOTS = "slots";

	/**
	 * Maps even ids to 0 and all others to 1; for example 4 gives 0 and 7 gives 1, and -3 gives 1
	 * because -3 % 2 is -1, not 0.
	 */
	public static int getSymbolforID(int id) {
	    if (id%2 == 0) {
	    	return 0;
	    } else {
	        return 1;
	    }
	}


	/**
	 * Consumes the buffer, leaving its position at the limit, so a second call on the same buffer
	 * reads zero bytes. Returns null when the data is not valid gzip, because textInput is never
	 * assigned on that path, and returns "" only when copying bytes out of the buffer fails.
	 */
	protected static String decodeString(ByteBuffer playerTurn) {
		String textInput = null;
		try{
			byte[] rawData =  new byte[playerTurn.remaining()];
			playerTurn.get(rawData);
			
			InputStream in = null;
			ByteArrayOutputStream baos = null;
			GZIPInputStream gzis = null;
			try{
				in = new ByteArrayInputStream(rawData); 
				gzis = new GZIPInputStream(in);
				baos = new ByteArrayOutputStream();
				// load file contents into buffer
				byte[] readBuffer = new byte[6000];
				int bytesRead = 0;
				try{
					while((bytesRead = gzis.read(readBuffer, 0, readBuffer.length)) != -1) {
						baos.write(readBuffer, 0, bytesRead);
					}
					byte[] unzippedBytes = baos.toByteArray();
					textInput = new String (unzippedBytes,ChannelUtils.MESSAGE_CHARSET);
					 
				}catch(java.util.zip.ZipException ze){
					ErrorHandler.handleException(ze);
				}
			}catch(Exception e){ ErrorHandler.handleException(e); }
			finally{
				try{in.close();}catch(Exception e){} 
				try{gzis.close();}catch(Exception e){}
				try{baos.close();}catch(Exception e){}
			}
		}catch(Exception e){ ErrorHandler.handleException(e); return "";}
		return textInput;
			
	}
	
	protected static ByteBuffer encodeString(String toEncode) {
	
		// A null or empty input is compressed as a single space, so decoding an encoded empty
		// string yields " ", not "".
		if(null==toEncode || toEncode.length() == 0) {
			toEncode = " ";
		}
		
		ByteArrayOutputStream baos = null;
		GZIPOutputStream gzos = null;
		try{
			baos = new ByteArrayOutputStream();
			gzos = new GZIPOutputStream(baos);
			
			byte[] inputBytes = toEncode.getBytes(ChannelUtils.MESSAGE_CHARSET);
			gzos.write(inputBytes);
			//close the zip output stream
			gzos.flush();
			// Closing the gzip stream writes its trailer; the bytes taken on the next line would
			// not form a complete gzip stream without it.
			gzos.close();	
			
			// The wrapped buffer starts at position 0; on any failure an empty buffer is returned
			// instead.
			return ByteBuffer.wrap(baos.toByteArray());		
		}catch(Exception e){ ErrorHandler.handleException(e);return ByteBuffer.wrap(new byte[0]); }
		finally{
			try{baos.close();}catch(Exception e){}
			try{gzos.close();}catch(Exception e){}
		}
	}

	
}
