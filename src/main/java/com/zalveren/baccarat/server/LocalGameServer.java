/*
 * A GameServer that opens no connection: isConnected returns false, getCallback returns null, and
 * every send or receive does nothing except sendJoinChannelMessage. That method at once calls the
 * stored listener's joinedChannel with a null channel and listener. A listener registered through
 * setCallback, such as LocalChannelCommunicator, can thus start play right after joining, with no
 * network traffic.
 */
package com.zalveren.baccarat.server;

import com.zalveren.baccarat.PlayerInfo;
import com.zalveren.baccarat.components.Player;
import com.zalveren.baccarat.utils.MyTimer;

public class LocalGameServer extends GameServer {

	/**
	 * Read only by sendJoinChannelMessage; getCallback returns null whatever is stored here.
	 */
	public GameServerListener callback;

	protected LocalGameServer() {
	}

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public void disconnect() {
	}

	@Override
	public void sendChatMessages() {
	}

	@Override
	public void receiveChatMessages() {
	}

	@Override
	public GameServerListener getCallback() {
		return null;
	}

	@Override
	public void setCallback(GameServerListener callback) {
		this.callback = callback;
	}

	@Override
	public void timerEnded(MyTimer timer) {
	}

	@Override
	public void sendChatMessage(PlayerDetails playerDetails, ChatMessage message, String channelName) {
	}

	@Override
	public void receiveChatSession(PlayerDetails playerDetails, ChatSession receiveChatSession, String channelName) {
	}

	@Override
	public void sendGameRequest(PlayerDetails playerDetails, String channelName, String playerId, double bigBlind) {
	}

	@Override
	public void connect(String channelName) {
	}

	@Override
	public void findPlayer() {

	}

	@Override
	public void createGame(Player player) {

	}

	@Override
	public void sendJoinChannelMessage(PlayerInfo data, long value, String sitgoTournamentId, int joinType, boolean invited, String channelName) {
		// setCallback must be called first, or callback is null and this throws; all join
		// arguments are ignored.
		callback.joinedChannel(null, null);
	}

	@Override
	public void sendSyncTimeMessage() {
		
	}

	@Override
	public void sendGameRoomDetails(PlayerDetails tmp, String ichannelname, String roomName, boolean invited, long bigBlind, long tournamentTime, String gacts, String sitgoTournamentId) {

	}

	@Override
	public void sendGameAcceptRequest(PlayerDetails playerDetails, String invitetxnid, String ichannelname, boolean invited, long bigBlind, long tournamentTime, String gacts, String sitgoTournamentId) {

	}

	@Override
	public void blockASeat(String oppdisplayname, String ichannelname, String gacts, long letsdripset, double amount1, ServerMessage smsg) {
		
	}

}
