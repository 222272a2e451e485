/*
 * Holds the id, display name and image URL of the local player and of an opponent, set once by the
 * constructor in argument order; the fields stay public and can be changed later.
 */
package com.zalveren.baccarat.server;

public class PlayerDetails {

	public String myrdsid, mydisplayname, myimgurl, opponentrdsid, opponentdisplayname, opponentimgurl;

	public PlayerDetails(String id, String name, String imgurl, String opponentid, String opponentname, String opponentimgurl) {
		this.myrdsid = id;
		this.mydisplayname = name;
		this.myimgurl = imgurl;
		this.opponentrdsid = opponentid;
		this.opponentdisplayname = opponentname;
		this.opponentimgurl = opponentimgurl;
	}

}
