/*
 * Holds one player's ids, name, image, cash, highest worth and chips, plus the table and
 * tournament joining info. addPlayer builds one for each remote player, passing the same id for
 * both id fields and 0 chips.
 */
package com.zalveren.baccarat;

public class PlayerInfo {
	public String unAlteredRdsId;
	public String rdsid;	
	public String playername;
	public String imgurl;
	public double playertotalcash;
	public double highestWorth;
	public double playertotalchips;
	public JoiningTableInfo tableInfo;
	public JoiningTournamentInfo tournamentInfo;
	
	public PlayerInfo(String unAlteredRdsId,String rdsid,String playername,String imgurl,double playertotalcash,double highestWorth,double playertotalchips,JoiningTableInfo tableInfo, JoiningTournamentInfo tournamentInfo){
		this.unAlteredRdsId = unAlteredRdsId;
		this.rdsid = rdsid;
		this.playername = playername;
		this.imgurl = imgurl;
		this.playertotalcash = playertotalcash;
		this.highestWorth = highestWorth;
		this.playertotalchips = playertotalchips;
		this.tableInfo = tableInfo;
		this.tournamentInfo = tournamentInfo;
	}
}
