/*
 * Plain holder that bundles a dialog with the activity, player, request id, messages and time it
 * relates to. GameRequestsHandler passes it to AbstractMasterActivity.dismissDialog for
 * REMOVE_DIALOG. The constructor copies each argument into its field unchanged.
 */
package com.zalveren.baccarat.android.utils;

import android.app.Activity;
import android.app.Dialog;

import com.zalveren.baccarat.server.PlayerDetails;
import com.zalveren.baccarat.server.ServerMessage;
import com.zalveren.baccarat.utils.GameMessage;

public class DialogStructure
{

	public Activity act;
	public Dialog dialog;
	public PlayerDetails pd;
	public String reqid;
	public ServerMessage serverMsg;
	public GameMessage gameMsg;
	public long time;
	
	public DialogStructure(long tm, Dialog dg, PlayerDetails p, String r, Activity a, ServerMessage s, GameMessage ms)
	{
		time = tm;
		dialog = dg;
		pd = p;
		reqid = r;
		act =a;
		serverMsg = s;
		gameMsg = ms;
	}
}
