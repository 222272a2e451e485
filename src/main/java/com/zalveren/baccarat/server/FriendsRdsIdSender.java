/*
 * Sends each friend id in the game bank's failed list to the server as an add-friend HTTP request,
 * one request at a time, and removes each id whose request succeeds. start resets the retry count
 * and begins at a given index, and each callback clears the in-flight flag and calls
 * startSendingRdsId for the next index. All state changes happen under gameBank.synchLock;
 * callbacks call startSendingRdsId while already holding it, which Java monitors allow.
 */
package com.zalveren.baccarat.server;

import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.android.data.GameBank;
import com.zalveren.baccarat.utils.ErrorHandler;

public class FriendsRdsIdSender implements MWHttpCallback {

	 
	
private final GameBank gameBank; 

	 
	private final String myRdsId;
	
	private FriendsRdsIdSender( GameBank gameBank, String myRdsId) {
		this.gameBank = gameBank;
		 this.myRdsId = myRdsId;
	}
	
	private static FriendsRdsIdSender selfInstance = null;
	
	/**
	 * Later calls return the first instance and ignore their arguments, so the sender id is fixed
	 * by the first call.
	 */
	public static FriendsRdsIdSender getInstance( GameBank gameBank, String myRdsId) {
		if(null==selfInstance) {
			selfInstance =new FriendsRdsIdSender(gameBank, myRdsId);
		}
		return selfInstance;
	}

  
    public static final String SERVER_URL = "http://profile.cardgames.example/gameserver_brt?websocket=1&";
 
	MWHttpConnection mwHttpConnection = null;
	
	 
    
	private boolean sendingActive = false;
	private boolean shouldSend = false;
	
	public int retryCount = 0;
	
	public void stopSending() {
		synchronized (gameBank.synchLock) {
		
		   try{mwHttpConnection.stopAndCleanup();}catch(Throwable t){}
		   sendingActive = false;
		   mwHttpConnection = null;
		   shouldSend = false;
		}
	}
	public void start(int idStartNum) {

		synchronized (gameBank.synchLock) {
		
			shouldSend = true;
    		retryCount = 0;
    		
    		startSendingRdsId(idStartNum);
		}
	
	}
	public void startSendingRdsId(int idNum) {
	   
		try{
			 
			synchronized (gameBank.synchLock) {
			
				if(shouldSend && !sendingActive ) {
					sendingActive = true;
					
					// Running past the end wraps to index 0 and counts a retry, and the run stops
					// once retryCount exceeds 2. With two ids that always fail, the order is 0,1
					// followed by three more passes of 0,1, eight requests in all.
					if(idNum >= gameBank.getFriendsFailedRdsIds().size()) {
						
						
						if(gameBank.getFriendsFailedRdsIds().size() == 0 || retryCount > 2) {
							sendingActive = false;
							return;
						}
						retryCount++;
						idNum = 0;
					}
					
					String friendRdsId = (String) gameBank.getFriendsFailedRdsIds().get(idNum);
					
	    			// A null id ends the run without advancing, leaving the in-flight flag clear.
	    			if(null==friendRdsId || null==myRdsId) {
	    				sendingActive = false;
	    				return;
	    			}
	    			
					String url = SERVER_URL + "action=add_pkr_friend&req_sender=" + myRdsId + "&req_recv=" +  friendRdsId;
					mwHttpConnection = new MWHttpConnection(url, this);
					// The index travels on the connection so the callbacks know which entry a
					// response belongs to.
					mwHttpConnection.id = idNum;
					mwHttpConnection.fetch();
					 
				}
			}
		}
		catch(Exception e)
			{ErrorHandler.handleException(e);}
	}
	@Override
	public void connectionSuccessful(MWHttpConnection mwHttpConnection,
			String response) { 
		synchronized (gameBank.synchLock) {
		
			 this.mwHttpConnection = null;
			 
			 // Removing the entry shifts later ids down one place, so restarting at the same index
			 // moves on to the next id.
			 gameBank.getFriendsFailedRdsIds().remove(mwHttpConnection.id);
			 sendingActive = false;
			 
			 startSendingRdsId(mwHttpConnection.id);
		}
		 
		 
	}

	@Override
	public void connectionSuccessful(MWHttpConnection mwHttpConnection,
			byte[] response, int type) {
		 
		// A byte-array response only clears the flag and does not continue with the next id.
		synchronized (gameBank.synchLock) {
		 sendingActive = false;
		}
	 
	}

	@Override
	public void connectionFailed(MWHttpConnection mwHttpConnection, int errorCode,
			String message) { 
		
		synchronized (gameBank.synchLock) {
		
			 this.mwHttpConnection = null;
			 sendingActive = false;
			 
			 //This will increment index also
			 startSendingRdsId(mwHttpConnection.id + 1);
		}
		 
	}
 
	
}
