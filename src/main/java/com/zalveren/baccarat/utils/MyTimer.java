/*
 * A java.util.Timer that also records a message id, the listener to call back and whether it
 * should be cancelled.
 */
package com.zalveren.baccarat.utils;

import com.zalveren.baccarat.server.GameServerListener;

import java.util.Timer;

public class MyTimer extends Timer {
	public String msgid;
	
	public GameServerListener callbackAct;
	public boolean needCancellation;
	public MyTimer(String msgId,GameServerListener act,boolean needsCancellation){
		this.msgid = msgId;
		callbackAct = act;
		needCancellation = needsCancellation;
	}

	/**
	 * Defaults needCancellation to true.
	 */
	public MyTimer(String msgId,GameServerListener act){
		this(msgId, act, true);
	}
}
