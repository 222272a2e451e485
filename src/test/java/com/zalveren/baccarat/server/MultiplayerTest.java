/*
 * Runs RemoteGameServer clients against a GameServerStandIn that is started before each test with
 * port 0 and stopped after it. Each Client wraps a RemoteGameServer whose GameServerListener is a
 * dynamic proxy. That proxy puts responseJSON replies in one queue and points the
 * RemoteChannelListener from joinedChannel back at the Client, so channel texts fill a second
 * queue. A test calls connect, then join, then reads the table queue with move or next. Those poll
 * with timeouts and throw AssertionError when nothing matches; answers go back over the channel as
 * op@@@json texts.
 */
package com.zalveren.baccarat.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.sgs.client.ClientChannel;
import com.zalveren.baccarat.MultiplayerGameStateUpdater;
import com.zalveren.baccarat.PlayerInfo;
import com.zalveren.baccarat.android.data.GameBank;
import com.zalveren.baccarat.components.BET_TYPE;

import java.lang.reflect.Proxy;
import java.util.StringTokenizer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServerStandIn;

/**
 * Game-server clients as the table drives them (RemoteGameServer, its RemoteChannelListener, the texts
 * ChannelCommunicator sends) against the stand-in game server, with no libGDX natives.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {
	GameServerStandIn server;
	/**
	 * Built with null and used here only to find a player's entry and bets in a move's players
	 * array.
	 */
	final MultiplayerGameStateUpdater updater = new MultiplayerGameStateUpdater(null);

	/** One player's connection: what reaches GameServerListener and the channel listener (the start command's seat step uses it too). */
	public static class Client implements ServerMessageReceiver {
		final RemoteGameServer remote;
		/**
		 * Filled on the client's callback thread and drained by reply, so the queue hands replies
		 * across threads.
		 */
		final LinkedBlockingQueue<JSONObject> replies = new LinkedBlockingQueue<>();
		public final LinkedBlockingQueue<String> table = new LinkedBlockingQueue<>();
		final GameBank bank = new GameBank();
		/**
		 * Null until joinedChannel fires; join and seatHeldForAnInvitedFriend poll on it turning
		 * non-null.
		 */
		ClientChannel channel;
		/**
		 * Set by connect; the same id goes into PlayerInfo and is what getPlayerInfo looks up in
		 * the players array.
		 */
		public String id;

		public Client(String rdsId, RdsServerInfo info) {
			remote = new RemoteGameServer(rdsId, info, GameServer.GAME_SERVER);
			remote.setCallback((GameServerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { GameServerListener.class }, (p, m, a) -> {
						if (m.getName().equals("responseJSON")) replies.add((JSONObject) a[0]);
						if (m.getName().equals("joinedChannel")) {
							channel = (ClientChannel) a[0];
							((RemoteChannelListener) a[1]).setCallback(this);
						}
						// getGameBank gets this client's bank and any boolean-returning method
						// gets true, because a proxy returning null for a primitive boolean would
						// throw; all else gets null.
						return m.getName().equals("getGameBank") ? bank : m.getReturnType() == boolean.class ? (Object) true : null;
					}));
		}

		public Client connect(String hostAndPort) throws Exception {
			remote.connect(hostAndPort);
			// Polls up to 250 times 20 ms, about 5 s, before the assertion decides.
			for (int i = 0; i < 250 && !remote.isConnected(); i++) Thread.sleep(20);
			assertTrue(remote.isConnected());
			// The id is playerId with connectionId appended, so two connections of one player
			// still differ.
			id = remote.playerId + remote.simpleCallbacks.connectionId;
			return this;
		}

		public void join(long bigBlind, String type, int time, String channelName) throws Exception {
			PlayerInfo info = new PlayerInfo(remote.playerId, id, "Name" + id, "3", 1000, 1500, 1000, null, null);
			remote.sendJoinChannelMessage(info, bigBlind, type, time, false, channelName);
			// Same 5 s poll as connect, waiting for joinedChannel to set channel.
			for (int i = 0; i < 250 && channel == null; i++) Thread.sleep(20);
			assertNotNull(channel);
		}

		public void receivedMessageFromServer(String message) {
			table.add(message);
		}

		public void removedFromChannel() {
		}

		/**
		 * Replies with another op are dropped; each poll waits up to 5 s, so it fails only after 5
		 * s with no reply at all.
		 */
		JSONObject reply(String op) throws Exception {
			for (JSONObject r; (r = replies.poll(5, TimeUnit.SECONDS)) != null;)
				if (r.getString("op").equals(op)) return r;
			throw new AssertionError("no " + op + " reply");
		}

		/** The next OP_MOVE_SERVER of this action for `players` players, read as ChannelCommunicator splits it;
		 * earlier rounds are answered with READY and no bets so that they move on. */
		JSONObject move(String action, int players) throws Exception {
			for (String m; (m = table.poll(10, TimeUnit.SECONDS)) != null;) {
				// StringTokenizer treats "@@@" as a set of delimiter characters, so each '@'
				// splits: the first token is the op and the second is the JSON body.
				StringTokenizer st = new StringTokenizer(m, "@@@");
				if (!st.nextToken().equals("OP_MOVE_SERVER")) continue;
				JSONObject msg = new JSONObject(st.nextToken());
				String a = msg.getJSONObject("OP_LAST_MOVE").getString("OP_ACTION");
				// Both must match: move("READY", 2) skips a READY sent while only one player was
				// seated.
				if (a.equals(action) && msg.getJSONArray("OP_PLAYING").length() == players) return msg;
				// DEAL moves get no answer; any other action is answered with that same action, a
				// READY in the READY form and bets as zeros.
				if (!a.equals("DEAL")) send("OP_MOVE_CLIENT", moveText(msg, a, 0, 0));
			}
			throw new AssertionError("no " + action + " for " + players);
		}

		/** The text ChannelCommunicator.sendClientMoveMsg builds. */
		public String moveText(JSONObject msg, String action, long banker, long player) throws Exception {
			// The packet id gets "_MOVE" appended and the token is echoed, e.g. OP_PACKETID 7
			// gives "7_MOVE".
			String s = "{ \"OP_PACKETID\" : \"" + msg.getInt("OP_PACKETID") + "_MOVE\",\"OP_TOKEN\" : " + msg.getInt("OP_TOKEN")
					+ ",\"OP_ACTION\" : \"" + action + "\"";
			// READY carries score and highest worth instead of a bet payload.
			if (action.equals("READY")) return s + ",\"SCORE\":1000.0,\"HIGHESTWORTH\":1500.0}";
			// Any other action carries all five bet fields, and only banker and player can be
			// nonzero.
			return s + ",\"ACTION_PAYLOAD\":" + new JSONObject().put("BET_ON_BANKER", banker).put("BET_ON_PLAYER", player)
					.put("BET_ON_TIE", 0).put("BET_ON_BANKERPAIR", 0).put("BET_ON_PLAYERPAIR", 0) + "}";
		}

		public void send(String op, String json) {
			channel.send(RemoteGameServer.encodeString(op + "@@@" + json));
		}

		/**
		 * Returns "op|body": the op token, a bar, then everything after op plus the three '@'
		 * characters. "OP_CHAT_SERVER@@@{...}" gives "OP_CHAT_SERVER|{...}".
		 */
		String next(String op) throws Exception {
			for (String m; (m = table.poll(5, TimeUnit.SECONDS)) != null;)
				if (m.startsWith(op + "@@@")) return new StringTokenizer(m, "@@@").nextToken() + "|" + m.substring(op.length() + 3);
			throw new AssertionError("no " + op);
		}
	}

	@Before
	public void startServer() throws Exception {
		server = GameServerStandIn.start(0);
		server.readyWait = 300;
		server.betWait = 5000;
		server.dealWait = 300;
	}

	@After
	public void stopServer() {
		server.stop();
		// fallbackAddressIsThisMachine sets this property; clearing it keeps it out of later tests
		// in the same JVM.
		System.clearProperty("gameserver.port");
	}

	Client client(String rdsId) throws Exception {
		// No RdsServerInfo; the address is loopback at the port the server reported.
		return new Client(rdsId, null).connect("127.0.0.1:" + server.port);
	}

	JSONArray players(JSONObject move) throws Exception {
		return move.getJSONObject("OP_LAST_MOVE").getJSONObject("OP_GAME_STATE_DATA").getJSONObject("poker").getJSONArray("players");
	}

	// Job 1: two clients share a table: seats, bets, the deal and chat reach both.
	@Test
	public void twoPlayersShareATablePlayARoundAndChat() throws Exception {
		Client a = client("100001"), b = client("100002");
		a.remote.sendSyncTimeMessage();
		assertTrue(a.reply("OP_SYNC_TIME").getLong("server_time") > 0);
		a.join(100, null, -1, "");
		b.join(100, null, -1, "");
		assertEquals(a.channel.getName(), b.channel.getName());

		// Each client reads its own copy of the READY for two players, and both must show two
		// distinct chairs.
		for (Client c : new Client[] { a, b }) {
			JSONObject ready = c.move("READY", 2);
			assertNotNull(updater.getPlayerInfo(a.id, players(ready)));
			assertTrue(updater.getPlayerInfo(a.id, players(ready)).getInt("chairpos") != updater.getPlayerInfo(b.id, players(ready)).getInt("chairpos"));
			c.send("OP_MOVE_CLIENT", c.moveText(ready, "READY", 0, 0));
		}
		for (Client c : new Client[] { a, b }) {
			JSONObject bets = c.move("PLACING_BETS", 2);
			// a bets 50 on banker and b bets 20 on player; the other fields are zero.
			c.send("OP_MOVE_CLIENT", c.moveText(bets, "PLACING_BETS", c == a ? 50 : 0, c == b ? 20 : 0));
		}
		for (Client c : new Client[] { a, b }) {
			JSONObject deal = c.move("DEAL", 2);
			assertEquals(50, updater.getPlayerBet(a.id, players(deal), BET_TYPE.BET_ON_BANKER), 0);
			assertEquals(20, updater.getPlayerBet(b.id, players(deal), BET_TYPE.BET_ON_PLAYER), 0);
			// b started with SCORE 1000 in its READY answer; minus its 20 bet that leaves 980.
			assertEquals(980, updater.getPlayerInfo(b.id, players(deal)).getDouble("SCORE"), 0);
			JSONObject cards = deal.getJSONObject("OP_LAST_MOVE").getJSONObject("OP_GAME_STATE_DATA").getJSONObject("poker").getJSONObject("table");
			assertEquals(3, cards.getJSONArray("player_cards").length());
			assertEquals(3, cards.getJSONArray("banker_cards").length());
		}

		a.send("OP_CHAT_CLIENT", "{ \"OP_ACTION\" : \"CHAT\", \"OP_CHAT_MESSAGE\" : \"hello\", \"OP_CHAT_SENDER\" : \"" + a.id + "\" }");
		// The split limit of 2 keeps any '|' inside the JSON body.
		JSONObject chat = new JSONObject(b.next("OP_CHAT_SERVER").split("\\|", 2)[1]);
		assertEquals(a.id, chat.getString("OP_CHAT_SENDER"));
		assertEquals("hello", chat.getString("OP_CHAT_MESSAGE"));
	}

	// Job 2: with no server named by the account, the client falls back to this machine (setting gameserver.port).
	@Test
	public void fallbackAddressIsThisMachine() throws Exception {
		System.setProperty("gameserver.port", String.valueOf(server.port));
		// No RdsServerInfo and a null address, so the host must come from the fallback path and
		// the gameserver.port property.
		Client c = new Client("100009", null).connect(null);
		assertEquals("127.0.0.1", c.remote.connectedToHost);
	}
	// Holding a seat for an invited friend: the hold is accepted and the friend joins that very table.
	@Test
	public void seatHeldForAnInvitedFriend() throws Exception {
		Client a = client("100001");
		a.join(100, null, -1, "");
		a.remote.blockASeat(a.id, a.channel.getName(), "hold1", 1, 500, null);
		// Status 0 is the reply this test treats as the hold being accepted.
		assertEquals(0, a.reply("OP_PKR_BLOCK_SEAT").getInt("status"));
		Client friend = client("100002");
		// Joins directly instead of through join(), passing true for the boolean argument and a's
		// channel name.
		friend.remote.sendJoinChannelMessage(new PlayerInfo("100002", friend.id, "F", "0", 900, 900, 900, null, null), 100, null, -1, true, a.channel.getName());
		for (int i = 0; i < 250 && friend.channel == null; i++) Thread.sleep(20);
		assertEquals(a.channel.getName(), friend.channel.getName());
	}
}
