/*
 * Operations the shared game code asks of the Android side: playing sounds at once or after a
 * wait, showing and hiding busy dialogs, toasts, vibration and ads. It also opens and closes the
 * gift, news and friends panels, and reports server events such as a failed seat block or room and
 * request details. Two methods expose an Activity.
 */
package com.mw.libgdxgeneral;

import android.app.Activity;

import com.zalveren.baccarat.components.Chair;
import com.zalveren.baccarat.server.ServerMessage;

/**
 * Operations that the game needs from the platform it runs on.
 */
public interface PlatFormSpecific {

	int playSound(String resID);
	int playSound(String soundName,String soundRes);
	void playSoundDelayed(String resID, long wait);

	void imagesDownloaded();

	void hideBusyDialog();
	void setCommunicatingServerCallback();
	void disconnectedCurrentGame();

	public abstract Activity getActivity();
	public Activity getKnownActivity();

	/** Shows a busy indicator during server communication */
	void showBusyDialog();

	boolean busyDialogVisible();
	
	void blockSeatFailed(String betId, String serverId, String userId, String chairId, double blockAmount, long timestamp, ServerMessage serverMessage);

	void vibrateDevice();
	
	/** Handles the gift click */	
	void showGiftsPanel(Chair seat);	

	void removeGiftsPanel();	

	void removeNewsView(boolean b);

	void removeFbFriends();

	void uploadScoreToMW();
	void showFbFriends();

	void removeFullScreenPanels();	

	void showPD();
	void hidePD();
	void commitData();
	public void showAd();
	public void showAlertButton();

	void showToast(String text);
	
	public abstract void sendGameRoomDetails(String inRoom, String roomName, String roundID, String res);
	public abstract void sendGameAcceptRequest(String betID, String betStatus, String user,String headline,boolean b);
	public abstract void startSendingBuddyRequest(String string);	
	
}
