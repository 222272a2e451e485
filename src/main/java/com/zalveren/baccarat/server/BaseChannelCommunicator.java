/*
 * Holds the shared state of one multiplayer table connection: clock-sync timestamps, a queue of
 * JSON messages, waiting flags and the text shown while waiting. It also defines chat, gift, bet
 * and seat hooks whose bodies do nothing here. The constructor ties it to one playing screen and
 * that screen's game, so any real message handling must come from code that overrides these
 * methods.
 */
package com.zalveren.baccarat.server;

import com.zalveren.baccarat.MultiplayerGameStateUpdater;
import com.zalveren.baccarat.PlayingScreen;
import com.zalveren.baccarat.PokerGame;

import java.util.ArrayList;
import java.util.List;

public class BaseChannelCommunicator {
	
	public static  int WAIT_TIME_FOR_MSGS = 0;
	
	public static String waittillnextgame = "PLEASE WAIT TILL THE NEXT HAND...";
	/**
	 * The three variants differ only in the number of trailing dots; the friends texts below
	 * follow the same pattern.
	 */
	public static String waitforplayers1 = "PLEASE WAIT FOR OTHER PLAYERS TO JOIN.";
	public static String waitforplayers2 = "PLEASE WAIT FOR OTHER PLAYERS TO JOIN..";
	public static String waitforplayers3 = "PLEASE WAIT FOR OTHER PLAYERS TO JOIN...";
	
	public static String friendswaitforplayers1 = "WAITING FOR YOUR FRIENDS TO JOIN.";
	public static String friendswaitforplayers2 = "WAITING FOR YOUR FRIENDS TO JOIN..";
	public static String friendswaitforplayers3 = "WAITING FOR YOUR FRIENDS TO JOIN...";
	
	/**
	 * All four sync timestamps start at 1, and nothing in this class changes them.
	 */
	public long synctime_client_senttime = 1;
	public long synctime_client_receivedtime = 1;
	public long server_senttime = 1;
	public long time_at_client_when_server_sent_msg = 1;
	
	public long lastPacketReceivedAt = 0;
	
	protected List<org.json.JSONObject> msgsQueue = new ArrayList<org.json.JSONObject>();
	public boolean waitForNewGame = true;
	
	public boolean shouldShowGameWhileWaiting = true;
	public long resumedTime = 0;
	
	protected PlayingScreen playingScreen;
	protected PokerGame game;
	protected MultiplayerGameStateUpdater updater;
	public BaseChannelCommunicator(PlayingScreen playingScreen, MultiplayerGameStateUpdater updater) {
		 this.playingScreen = playingScreen;
		 // The screen's game is cast to PokerGame, so passing a screen that holds any other game
		 // type throws ClassCastException here.
		 this.game = (PokerGame)playingScreen.game;
	     this.updater = updater;
		
	}
	
	
	public void dequeueMsgsQueue() {
		 
		
	}
	
	/**
	 * Always reports false in this class.
	 */
	public boolean processSecondMsg() { 
		return false;	
	}
public void processFrontMessage() { 
	
	
}
public void sendWelcomeChatMessage(String remoteUserId) {
	
}
public void sendChatMessage(String remoteUserId) {
	
}


public void sendPokerFaceMessage(int seatId) {
	
}

public void sendGameGiftMessage(boolean blueCard, int seatID, String myname) {
	
}


public void sendBet(double bet, double ftbet, double bankerbet, double tiebet, double pairbet) {
	
}

 public void blockASeat(long seatIdNum, double amount, final ServerMessage serverMessage) {
		
		
	}


}
