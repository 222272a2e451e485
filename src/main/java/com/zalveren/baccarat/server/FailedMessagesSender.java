/*
 * Resends queued failed client messages one at a time through a RemoteGameServer. Under the
 * server's synchLock, sendFailedMessage checks that sending is enabled, no resend is in flight,
 * the server is connected and the failed list is not empty. It then marks a send active and starts
 * a thread that takes the first failed message, gives it a fresh id, registers it with a
 * ten-second timeout timer and sends it. sentSuccessfully or timerEndedOrFailedSending clears the
 * active flag and triggers the next send, so the list drains one message per round trip.
 */
package com.zalveren.baccarat.server;

import com.zalveren.baccarat.android.data.ClientMessage;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.zalveren.baccarat.utils.MyTimer;
import com.zalveren.baccarat.utils.TimeOutTimerTask;

public class FailedMessagesSender  {

	
	RemoteGameServer communicatingServer;
	
	private FailedMessagesSender(RemoteGameServer communicatingServer2 ) {
		this.communicatingServer = communicatingServer2;
	}
	
	private static FailedMessagesSender selfInstance = null;
	
	/**
	 * Only the first call builds the instance; later calls return it and ignore their argument, so
	 * start is where the server gets replaced.
	 */
	public static FailedMessagesSender getInstance(RemoteGameServer communicatingServer) {
		if(null==selfInstance) {
			selfInstance =new FailedMessagesSender(communicatingServer);
		}
		return selfInstance;
	}

 
	private boolean sendingActive = false;
	private boolean shouldSend = true;
	
	/**
	 * Re-enables sending after stopSending and immediately tries to resend the first failed
	 * message.
	 */
	public void start(RemoteGameServer comServer) {
		try {
			this.communicatingServer = comServer;
			
			synchronized (communicatingServer.synchLock) {
			
	    		shouldSend = true;
			}
			sendFailedMessage();
    	}catch (final Throwable t){ ErrorHandler.handleException(t); }
	}
	public void sendFailedMessage() {
	   	 try { 
		      		
			 synchronized (communicatingServer.synchLock) {
			
		       		// sendingActive keeps at most one resend in flight; only the two completion
		       		// methods clear it.
		       		if(shouldSend && !sendingActive  
		       				&& communicatingServer.isConnected()
		   					&&communicatingServer.callback.getGameBank().getFailedMessages().size() > 0) {
		       			sendingActive = true;
		       		
		       			new Thread() {
		       				public void run() {
		       					try {
	
		       						synchronized (communicatingServer.synchLock) {
		       			    			
				       					// The id joins the current millisecond count with the text
				       					// of a random fraction, so two messages built in the same
				       					// millisecond still differ with high probability.
				       					String newMsgId = String.valueOf(System.currentTimeMillis()) + String.valueOf(Math.random());
				       					  
				       		    		MyTimer timer = new MyTimer(newMsgId, null);
				       		    		communicatingServer.timers.add(timer);
				       					 
				       					ClientMessage clientMessage = (ClientMessage)communicatingServer.callback.getGameBank().getFailedMessages().remove(0);
				       					try {
											clientMessage.getPayload().put("msgid",newMsgId);
										} catch (final Throwable t) {  ErrorHandler.handleException(t);}
				       					
				       					clientMessage.setMsgId(newMsgId);
				       					clientMessage.setFromBackground(true);
				       					clientMessage.setNeedResending(true);
				       					
				       					communicatingServer.callback.getGameBank().addSendingMessage(clientMessage);
				       					timer.schedule(new TimeOutTimerTask(communicatingServer, timer), 10000L);
				       					
				       					try {
				       						communicatingServer.sendRequest(clientMessage.getOpCode(), clientMessage.getPayload());	
				       					}catch (final Throwable t){ 
				       						ErrorHandler.handleException(t);
				       						// If the send throws, the message is taken back out of
				       						// the sending set by its new id.
				       						communicatingServer.removeSendingMessage(clientMessage.getMsgId());
				       					}
		       						}
		       					
		       				}catch (final Throwable t){ ErrorHandler.handleException(t); }
		       				}
		       			}.start();
		       			
		       		}
			}
	   	 } catch (final Throwable t){ ErrorHandler.handleException(t); }
	}
	public void sentSuccessfully() {
		try {
			synchronized (communicatingServer.synchLock) {
				 sendingActive = false;
			}
			
			sendFailedMessage();
			
		} catch (final Throwable t){	 ErrorHandler.handleException(t); }
	}
	public void timerEndedOrFailedSending() {
		try {
			
			synchronized (communicatingServer.synchLock) {
					 sendingActive = false;
				}
			
			sendFailedMessage();
			
		} catch (final Throwable t){	 ErrorHandler.handleException(t); }
	}

	/**
	 * Only blocks later sends; a resend thread already started still finishes.
	 */
	public void stopSending() {
		synchronized (communicatingServer.synchLock) {
			shouldSend = false;	
		}
		
		
	}
	
}
