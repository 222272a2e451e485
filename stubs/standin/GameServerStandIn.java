/*
 * Stand-in for the game's Darkstar game server and chat ("communicating") server: not the real server, a
 * plain socket server on this machine that speaks the framing of the SimpleClient stand-in
 * (stubs/com/sun/sgs/client/simple/SimpleClient.java) and answers what RemoteGameServer and
 * ChannelCommunicator send, from its own state. Every message is gzip of UTF-8 text
 * (RemoteGameServer.encodeString/decodeString).
 *
 * Login: any user name; the name is the player's id (game logins are rdsId + connection counter, which is
 * the client's own pinfo.rdsid; chat logins are the bare rdsId).
 * Session messages in: "OP@@@{json}"; replies out: plain JSON {"op","msgid","status",...}:
 *   OP_SYNC_TIME                  -> {"op":"OP_SYNC_TIME","status":0,"server_time":ms}
 *   JOIN {channel,BET,NAME,SCORE,HIGHESTWORTH,IM,invited[,type:"Sitgo",time]}
 *                                 -> seats the player at the named table, else at a table of the same big blind
 *                                    (and Sitgo time) with a free chair, else a new one; joins the session to the
 *                                    table's channel (frame 0x20) and replies {"op":"JOIN","status":0,"channel"}
 *   OP_PKR_BLOCK_SEAT {channel,msgid} -> holds a chair for an invited friend: status 0, or 1 when the table is full;
 *                                    a JOIN naming that table takes the held chair
 *   OP_PKR_SEND_CHAT {myrdsid,opponentrdsid,my/opponent dpname/imgurl,msg,msgid} -> stores the line, replies
 *                                    status 0, and pushes OP_GAME_STATE {payload:{chat:1,p1:sender,p2,...}} to p2
 *   OP_PKR_GET_CHAT {myrdsid,opponentrdsid,msgid,all,lastMsgNum} -> {payload:{p1,p2,chat:{p1msgs,p2msgs:[{tse,msg}]}}}
 *                                    (all 0: every line; all 1: only the opponent's lines from index lastMsgNum on)
 *   OP_PKR_START_GAME {...,game_req_id,SCORE} -> status 0 (1: opponent not connected) and pushes OP_GAME_STATE
 *                                    {payload:{playreq:1,p1,p2,p1score,p1dpname,p1imgurl,p2dpname,p2imgurl,game_req_id}}
 *   OP_PKR_GAME_STARTED / OP_PKR_GAME_ROOM_DETAILS {...,game_req_id,req_accepted,bigBlind,minBuyIn,channel,server}
 *                                 -> status 0 and pushes OP_GAME_STATE {payload: the request's fields, p1, p2}
 * Table channel messages in: OP_ACK_CLIENT (ignored), OP_MOVE_CLIENT READY {SCORE,HIGHESTWORTH} and
 * PLACING_BETS {ACTION_PAYLOAD:{BET_ON_*}}, OP_CHAT_CLIENT and OP_POKER_FACE_CLIENT (relayed to the whole table
 * as OP_CHAT_SERVER / OP_POKER_FACE_SERVER with the same JSON). Out: OP_MOVE_SERVER@@@{game.md section 2}:
 * READY -> PLACING_BETS (WAIT_TIME betWait; the server waits 2 s longer) -> DEAL (3 player and 3 banker cards from an 8-deck MultiDeck; the
 * client draws the third cards by Table's rules) -> after dealWait the next READY. A step moves on when every
 * player of the round has answered or its wait is over. Public tables play from one player on; a Sitgo table
 * starts with two and then takes nobody new. Scores are what each client reports with READY, less its bets.
 */
package standin;

import com.zalveren.baccarat.components.Card;
import com.zalveren.baccarat.components.MultiDeck;
import com.zalveren.baccarat.components.Table;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.*;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServerStandIn {
	static final String[] BETS = { "BET_ON_PLAYER", "BET_ON_BANKER", "BET_ON_TIE", "BET_ON_PLAYERPAIR", "BET_ON_BANKERPAIR" };
	public final int port;
	public int readyWait = 5000, betWait = 15000, dealWait = 12000, holdWait = 60000;
	final ServerSocket socket;
	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	final Map<String, Session> sessions = new HashMap<>();
	final Map<String, TableState> tables = new LinkedHashMap<>();
	final Map<String, List<JSONObject>[]> chats = new HashMap<>(); // "p1|p2" (p1 < p2) -> {p1's lines, p2's}
	int nextTable = 1;

	class Session {
		Socket s; DataOutputStream out; String name; TableState table;
		int chair = -1, played; double score, highest; String nick = "", im = "0";
		double[] bets = new double[5]; boolean answered;
	}

	class TableState {
		String name, kind; int step = -1, packet, holds; boolean sitgo, started; ScheduledFuture<?> next;
		List<Session> seated = new ArrayList<>(), round = new ArrayList<>();
		MultiDeck deck = new MultiDeck(Table.TOTAL_NUMBER_OF_DECKS);
	}

	GameServerStandIn(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.port = socket.getLocalPort();
	}

	public static GameServerStandIn start(int port) throws IOException {
		final GameServerStandIn s = new GameServerStandIn(port);
		Thread t = new Thread(s::accept, "GameServerStandIn " + s.port);
		t.setDaemon(true);
		t.start();
		return s;
	}

	public void stop() {
		try { socket.close(); } catch (IOException e) {}
		timer.shutdownNow();
		synchronized (this) {
			for (Session x : new ArrayList<>(sessions.values())) try { x.s.close(); } catch (IOException e) {}
		}
	}

	public static void main(String[] args) throws Exception {
		GameServerStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 1747);
		System.out.println("game server stand-in on 127.0.0.1:" + s.port);
		Thread.currentThread().join();
	}

	void accept() {
		while (!socket.isClosed()) {
			try {
				final Session x = new Session();
				x.s = socket.accept();
				Thread t = new Thread(() -> serve(x), "GameServerStandIn session");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {}
		}
	}

	void serve(Session x) {
		try {
			x.out = new DataOutputStream(x.s.getOutputStream());
			DataInputStream in = new DataInputStream(x.s.getInputStream());
			while (true) {
				byte[] f = new byte[in.readInt()];
				in.readFully(f);
				DataInputStream body = new DataInputStream(new ByteArrayInputStream(f, 1, f.length - 1));
				int op = f[0] & 0xff;
				if (op == 0x01) {
					x.name = body.readUTF();
					synchronized (this) { sessions.put(x.name, x); }
					frame(x, 0x02, new byte[0]);
				} else if (op == 0x10) {
					synchronized (this) { try { request(x, unzip(Arrays.copyOfRange(f, 1, f.length))); } catch (Exception e) {} }
				} else if (op == 0x22) {
					body.readUTF();
					String m = unzip(Arrays.copyOfRange(f, f.length - body.available(), f.length));
					synchronized (this) { try { channel(x, m); } catch (Exception e) {} }
				} else if (op == 0x30) {
					frame(x, 0x31, new byte[0]);
					break;
				}
			}
		} catch (Exception e) {
		} finally {
			synchronized (this) {
				if (x.name != null && sessions.get(x.name) == x) sessions.remove(x.name);
				leave(x);
			}
			try { x.s.close(); } catch (IOException e) {}
		}
	}

	/* Session requests */

	void request(Session x, String text) throws Exception {
		int at = text.indexOf("@@@");
		String op = text.substring(0, at);
		JSONObject in = new JSONObject(text.substring(at + 3));
		JSONObject reply = new JSONObject().put("op", op).put("msgid", in.optString("msgid")).put("status", 0);
		String me = in.optString("myrdsid"), other = in.optString("opponentrdsid");
		if (op.equals("OP_SYNC_TIME")) {
			reply.put("server_time", System.currentTimeMillis());
		} else if (op.equals("JOIN")) {
			reply.put("channel", join(x, in).name);
		} else if (op.equals("OP_PKR_BLOCK_SEAT")) {
			TableState t = tables.get(in.optString("channel"));
			if (t != null && t.seated.size() + t.holds < Table.MAX_PLAYERS_ON_TABLE) {
				t.holds++;
				timer.schedule(() -> { synchronized (this) { if (t.holds > 0) t.holds--; } }, holdWait, TimeUnit.MILLISECONDS);
			} else {
				reply.put("status", 1);
			}
		} else if (op.equals("OP_PKR_SEND_CHAT")) {
			List<JSONObject>[] c = chat(me, other);
			c[me.compareTo(other) < 0 ? 0 : 1].add(new JSONObject().put("tse", System.currentTimeMillis()).put("msg", in.optString("msg")));
			push(other, people(new JSONObject().put("chat", 1), in));
		} else if (op.equals("OP_PKR_GET_CHAT")) {
			List<JSONObject>[] c = chat(me, other);
			boolean low = me.compareTo(other) < 0;
			if (in.optInt("all") == 1) { // only the friend's lines after the lastMsgNum the client shows already
				List<JSONObject> theirs = c[low ? 1 : 0];
				c = new List[] { new ArrayList<>(), new ArrayList<>() };
				c[low ? 1 : 0].addAll(theirs.subList(Math.min(in.optInt("lastMsgNum"), theirs.size()), theirs.size()));
			}
			reply.put("payload", new JSONObject().put("p1", low ? me : other).put("p2", low ? other : me)
					.put("chat", new JSONObject().put("p1msgs", new JSONArray(c[0])).put("p2msgs", new JSONArray(c[1]))));
		} else if (op.equals("OP_PKR_START_GAME")) {
			if (!push(other, people(new JSONObject().put("playreq", 1).put("p1score", in.optDouble("SCORE"))
					.put("game_req_id", in.optString("game_req_id")), in))) reply.put("status", 1);
		} else if (op.equals("OP_PKR_GAME_STARTED") || op.equals("OP_PKR_GAME_ROOM_DETAILS")) {
			JSONObject p = people(new JSONObject(), in);
			for (String k : new String[] { "game_req_id", "req_accepted", "bigBlind", "minBuyIn", "channel", "server" })
				p.put(k, in.opt(k));
			push(other, p);
		} else {
			return;
		}
		send(x, reply.toString());
	}

	/** Sender as p1 and addressee as p2, in the field names the client reads. */
	JSONObject people(JSONObject p, JSONObject in) throws Exception {
		return p.put("p1", in.optString("myrdsid")).put("p1dpname", in.optString("mydpname")).put("p1imgurl", in.optString("myimgurl"))
				.put("p2", in.optString("opponentrdsid")).put("p2dpname", in.optString("opponentdpname"))
				.put("p2imgurl", in.optString("opponentimgurl"));
	}

	boolean push(String to, JSONObject payload) throws Exception {
		Session s = sessions.get(to);
		if (s != null)
			send(s, new JSONObject().put("op", "OP_GAME_STATE").put("msgid", "").put("status", 0).put("payload", payload).toString());
		return s != null;
	}

	@SuppressWarnings("unchecked")
	List<JSONObject>[] chat(String a, String b) {
		return chats.computeIfAbsent(a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a, k -> new List[] { new ArrayList<>(), new ArrayList<>() });
	}

	TableState join(Session x, JSONObject in) throws Exception {
		leave(x);
		boolean sitgo = "Sitgo".equals(in.optString("type"));
		String kind = (sitgo ? "sitgo-" + in.optLong("time") + "-" : "table-") + in.optLong("BET");
		TableState t = tables.get(in.optString("channel"));
		if (t != null && t.holds > 0) t.holds--; // the friend a chair was held for joins it by name
		else if (t == null || t.seated.size() + t.holds >= Table.MAX_PLAYERS_ON_TABLE) {
			t = null;
			for (TableState o : tables.values())
				if (o.kind.equals(kind) && !o.started && o.seated.size() + o.holds < Table.MAX_PLAYERS_ON_TABLE) t = o;
			if (t == null) {
				t = new TableState();
				t.kind = kind;
				t.sitgo = sitgo;
				t.name = kind + "-" + nextTable++;
				tables.put(t.name, t);
			}
		}
		for (int c = 0; x.chair < 0; c++) {
			boolean free = true;
			for (Session o : t.seated) free &= o.chair != c;
			if (free) x.chair = c;
		}
		x.table = t;
		x.nick = in.optString("NAME");
		x.im = in.optString("IM", "0");
		x.score = in.optDouble("SCORE", 0);
		x.highest = in.optDouble("HIGHESTWORTH", x.score);
		x.played = 0;
		t.seated.add(x);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new DataOutputStream(b).writeUTF(t.name);
		frame(x, 0x20, b.toByteArray());
		if (t.step < 0 && t.seated.size() >= (t.sitgo ? 2 : 1)) {
			t.started = t.sitgo;
			later(t, 0, 300);
		}
		return t;
	}

	void leave(Session x) {
		TableState t = x.table;
		if (t == null) return;
		t.seated.remove(x);
		t.round.remove(x);
		x.table = null;
		x.chair = -1;
		if (t.seated.isEmpty()) {
			if (t.next != null) t.next.cancel(false);
			tables.remove(t.name);
		} else if (t.step >= 0 && all(t)) {
			later(t, t.step + 1, 0);
		}
	}

	/* Table channel */

	void channel(Session x, String text) throws Exception {
		TableState t = x.table;
		int at = text.indexOf("@@@");
		if (t == null || at < 0) return;
		String op = text.substring(0, at), json = text.substring(at + 3);
		if (op.equals("OP_CHAT_CLIENT") || op.equals("OP_POKER_FACE_CLIENT")) {
			String out = (op.equals("OP_CHAT_CLIENT") ? "OP_CHAT_SERVER@@@" : "OP_POKER_FACE_SERVER@@@") + json;
			for (Session o : t.seated) broadcast(o, out);
		} else if (op.equals("OP_MOVE_CLIENT")) {
			JSONObject in = new JSONObject(json);
			String action = in.optString("OP_ACTION");
			if (action.equals("READY") && t.step == 0) {
				x.score = in.optDouble("SCORE", x.score);
				x.highest = in.optDouble("HIGHESTWORTH", x.highest);
			} else if (action.equals("PLACING_BETS") && t.step == 1) {
				JSONObject p = in.optJSONObject("ACTION_PAYLOAD");
				for (int i = 0; i < 5; i++) x.bets[i] = p == null ? 0 : p.optDouble(BETS[i], 0);
			} else {
				return;
			}
			x.answered = true;
			if (all(t)) later(t, t.step + 1, 0);
		}
	}

	boolean all(TableState t) {
		for (Session o : t.round) if (!o.answered) return false;
		return true;
	}

	/** Runs step (0 READY, 1 PLACING_BETS, 2 DEAL) of table t after delay ms. */
	void later(TableState t, int step, long delay) {
		if (t.next != null) t.next.cancel(false);
		t.next = timer.schedule(() -> {
			synchronized (this) { if (tables.get(t.name) == t) step(t, step % 3); }
		}, delay, TimeUnit.MILLISECONDS);
	}

	void step(TableState t, int step) {
		t.step = step;
		JSONObject cards = new JSONObject();
		try {
			JSONArray player = new JSONArray(), banker = new JSONArray();
			if (step == 0) {
				t.round = new ArrayList<>(t.seated);
				for (Session o : t.round) Arrays.fill(o.bets, 0);
			} else if (step == 2) {
				for (int i = 0; i < 3; i++) player.put(t.deck.deal().getCardJson());
				for (int i = 0; i < 3; i++) banker.put(t.deck.deal().getCardJson());
				for (Session o : t.round) o.played++;
			}
			cards.put("player_cards", player).put("banker_cards", banker);
			for (Session o : t.round) o.answered = false;
			String msg = "OP_MOVE_SERVER@@@" + move(t, step, cards);
			for (Session o : t.seated) broadcast(o, msg);
		} catch (Exception e) {
		}
		if (step == 0) t.deck.shuffle(false);
		later(t, step + 1, step == 0 ? readyWait : step == 1 ? betWait + 2000 : dealWait); // bets: 2 s more for a client's own timeout bet
	}

	JSONObject move(TableState t, int step, JSONObject cards) throws Exception {
		JSONArray playing = new JSONArray(), players = new JSONArray();
		for (Session o : t.seated) {
			double bet = 0;
			JSONObject p = new JSONObject().put("NAME", o.nick).put("IM", o.im).put("chairpos", o.chair)
					.put("HIGHESTWORTH", o.highest).put("GAMESPLAYED", o.played);
			for (int i = 0; i < 5; i++) {
				p.put(BETS[i], o.bets[i]);
				bet += o.bets[i];
			}
			playing.put(o.name);
			players.put(new JSONObject().put(o.name, p.put("SCORE", o.score - bet)));
		}
		JSONObject poker = new JSONObject().put("WAIT_TIME_FOR_MSGS", readyWait + betWait + dealWait + 30000)
				.put("WAIT_TIME", step == 1 ? betWait : step == 0 ? readyWait : dealWait)
				.put("server_time", System.currentTimeMillis()).put("players", players).put("table", cards);
		return new JSONObject().put("OP_PACKETID", ++t.packet).put("OP_TOKEN", t.packet).put("OP_PLAYING", playing)
				.put("OP_LAST_MOVE", new JSONObject().put("status", 0).put("OP_ACTION", new String[] { "READY", "PLACING_BETS", "DEAL" }[step])
						.put("OP_GAME_STATE_DATA", new JSONObject().put("poker", poker)));
	}

	/* Wire */

	void broadcast(Session to, String text) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeUTF(to.table.name);
		d.write(zip(text));
		frame(to, 0x22, b.toByteArray());
	}

	void send(Session to, String text) throws IOException {
		frame(to, 0x10, zip(text));
	}

	void frame(Session to, int op, byte[] body) {
		synchronized (to) {
			try {
				to.out.writeInt(body.length + 1);
				to.out.writeByte(op);
				to.out.write(body);
				to.out.flush();
			} catch (IOException e) {
				try { to.s.close(); } catch (IOException e2) {}
			}
		}
	}

	static byte[] zip(String text) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (GZIPOutputStream z = new GZIPOutputStream(b)) { z.write(text.getBytes("UTF-8")); }
		return b.toByteArray();
	}

	static String unzip(byte[] data) throws IOException {
		try (GZIPInputStream z = new GZIPInputStream(new ByteArrayInputStream(data))) {
			return new String(z.readAllBytes(), "UTF-8");
		}
	}
}
