/*
 * Holds the settings a game session starts with: its type, server, player and statistics objects,
 * optional listeners and image downloader, and details of an invited opponent. All fields are
 * public and are set by the constructors. Both constructors turn each null string argument into an
 * empty string, so the string fields are never null right after construction. The offline flag
 * starts false and changes only through its setter or direct assignment.
 */
package com.zalveren.baccarat;

import com.mw.commonutils.ImageDownloader;
import com.zalveren.baccarat.server.GameServer;

public class GameParams {
	public GameType gameType;
	public GameServer gameServer;
	public PlayerInfo pinfo;
	public GameStatistics stats;
	public ScoreListener scoreListener;
	public ChatListener chatListener;
	public ImageDownloader imageDownloader;
	public String channelName;
	public boolean invited;
	public String opponentName;
	public String opponentDisplayName;
	public String opponentImgurl;
    public String reqid;
	/**
	 * Set when the game has been paused so long that its table is taken as left.
	 */
	public boolean gameofflinestatus = false;
	
	public GameParams(GameType gameType, GameServer gameServer,
			PlayerInfo pinfo, GameStatistics stats) {
	
		// Delegates with null listeners and downloader, invited set to false, and empty strings
		// for the channel and opponent details.
		this(gameType, gameServer, pinfo, stats,
				null, null, null, "", false, "", "", "", "");
	}
	
	public GameParams(GameType gameType, GameServer gameServer,
			PlayerInfo pinfo, GameStatistics stats, ScoreListener scoreListener,
			ChatListener chatListener, ImageDownloader imageDownloader, String channelName,
			boolean invited, String opponentName, String opponentDisplayName,  String opponentImgUrl,
			String reqinvitationid) {
	
		this.gameType = gameType;
		this.gameServer = gameServer;
		this.pinfo = pinfo;
		this.stats = stats;
		this.scoreListener = scoreListener;
		this.chatListener = chatListener;
		this.imageDownloader = imageDownloader;
		
		if (channelName != null)
		this.channelName = channelName;
		else
		this.channelName = "";
		
		this.invited = invited;
		
		if(opponentName != null)
		this.opponentName = opponentName;
		else
		this.opponentName ="";
		
		if(opponentDisplayName != null)
		this.opponentDisplayName = opponentDisplayName;
		else
		this.opponentDisplayName ="";
		
		if(opponentImgUrl != null)
		this.opponentImgurl = opponentImgUrl;
		else
		this.opponentImgurl ="";

		if(reqinvitationid != null)
		this.reqid = reqinvitationid;
		else
		this.reqid = "";

	}

	public void setGameofflinestatus(boolean gameofflinestatus) {
		this.gameofflinestatus = gameofflinestatus;
	}
}
