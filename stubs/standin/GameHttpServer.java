/*
 * Stand-in for the game's HTTP server (profile, friends, scores, config, coupons, rooms, crash reports, leaderboard).
 * It is not the real server: it keeps what the client sends in memory and answers each request in the form the
 * client parses. It listens on 127.0.0.1 only; every path is served by its parameters.
 *
 * action=create_guest | create_fb | sync_account | update_user  -> {"ActResp":{"id","fbid","displayName","emailid",
 *        "imgurl","rds_id","server":{"name":"host:port","status","msg"},"chat_server":"host:port","score","score_timestamp"}}
 *        (host:port from system property gameserver.address, default 127.0.0.1:1747); unknown rdsid -> 404
 * action=unique_uid_check                -> "Available" | "Unavailable"
 * action=get_user_details                -> {"ActResp":[{"rds_id","displayName","imgurl","last_login_timestamp"}]}
 * action=get_rdsid_for_fbid | get_rdsid_for_uid -> {"rds_id":"..."} ({} when unknown)
 * action=get_pkr_friends | get_pkr_online_friends | get_pkr_friend_requests -> {"data":[{"rds_id","name","pic_square"}]}
 * action=update_timestamp | update_score -> server time in seconds (an int)
 * action=add_pkr_friend | add_fb_friends | send_notification | save_gcm_regid | stack_trace -> "0"
 * action=get_pkr_tournaments | get_pkr_sit_go_tournaments -> {"tournaments":[...]} (the server's room lists)
 * action=get_new_update                  -> {"imurl","text","package"}; GET /im/update.png is its image
 * action=coup (my, fr, first)            -> "0" valid coupon, "1" not
 * /config                                -> {"settings":{"mw_vr_shr"},"cfg":{"download_ad_cfg2"}}; /rdr -> redirect to the store
 * leaderboard (no action): uniq=NAME&uuid= -> {"NameSuggest":"<<>>NONE<<>>" | suggestion};
 *        sel=..&uuid=&un=&isocc= (scores put) -> "0"; type=toppers&all=&isocc= and st=TYPE&uuid=&all=&isocc= (fetch)
 *        -> {"sd":{"yr","tc","msg","data":["un<<>>cc<<>>score[<<>>type<<>>uuid<<>>imurl]",...]}}
 * POST /upload (header MW-uuid, picture bytes) -> the picture's URL; GET /im/<uuid>.jpg serves it
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameHttpServer implements HttpHandler {
	static final long ONLINE_MS = 5 * 60 * 1000L;
	static final String SEP = "<<>>", PICS = "http://uploads.example/im/";

	public static class Account { public String rdsId, udid = "", uid = "", fbid = "", name = "", email = "", img = "", regid = "", ot = ""; long score, scoreTime, lastSeen; }
	static class Player { String un = "", isocc = "", fbid = "", hash = "", playStartDay = ""; Map<String, String> scores = new LinkedHashMap<>(); }

	final HttpServer http;
	public final int port;
	public final Map<String, Account> accounts = new LinkedHashMap<>();
	final Map<String, Set<String>> added = new HashMap<>();      // rdsid -> rdsids it asked to befriend; both ways = friends
	public final List<String[]> notifications = new ArrayList<>(); // {rdsid, fbid, msg, time}
	final Set<String> devices = new LinkedHashSet<>();          // device ids seen (udid / uuid): coupon owners
	final Set<String> redeemed = new HashSet<>();               // "my|CODE"
	public final List<Map<String, String>> traces = new ArrayList<>();  // crash reports (stack_trace)
	final Map<String, Player> players = new LinkedHashMap<>();  // leaderboard, by uuid
	final Map<String, String> names = new HashMap<>();          // leaderboard name (lower case) -> uuid
	final Map<String, byte[]> pictures = new HashMap<>();       // uuid -> uploaded picture
	int nextId = 100000;
	byte[] promoImage;

	GameHttpServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		this.port = http.getAddress().getPort();
	}

	public static GameHttpServer start(int port) throws IOException {
		GameHttpServer s = new GameHttpServer(port);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		GameHttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("game HTTP stand-in on 127.0.0.1:" + s.port);
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "text/plain; charset=utf-8";
		byte[] out;
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> p = params(ex.getRequestURI().getRawQuery());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("application/x-www-form-urlencoded"))
				p.putAll(params(new String(body, StandardCharsets.ISO_8859_1)));
			if (path.startsWith("/im/")) {
				out = path.equals("/im/update.png") ? promoImage() : pictures.get(URLDecoder.decode(path.substring(4).replaceFirst("\\.jpg$", ""), "UTF-8"));
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			} else if (path.startsWith("/upload")) {
				String uuid = ex.getRequestHeaders().getFirst("MW-uuid");
				pictures.put(uuid, body);
				out = bytes(PICS + URLEncoder.encode(uuid, "UTF-8") + ".jpg");
			} else if (path.startsWith("/rdr")) {
				ex.getResponseHeaders().set("Location", "https://play.google.com/store/apps/details?id=com.zalveren.baccarat.android");
				code = 302;
				out = new byte[0];
			} else {
				String s = path.startsWith("/config") ? config() : answer(p);
				out = s == null ? null : bytes(s);
			}
			if (out == null) {
				code = 404;
				out = bytes("not found");
			}
		} catch (Exception e) {
			code = 500;
			out = bytes(String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	String answer(Map<String, String> p) throws Exception {
		String action = p.getOrDefault("action", ""), rdsid = p.get("rdsid");
		long now = System.currentTimeMillis();
		Account a = rdsid == null ? null : accounts.get(rdsid);
		if (a != null) a.lastSeen = now;
		if (p.containsKey("udid")) devices.add(p.get("udid"));
		switch (action) {
		case "create_guest":
		case "create_fb": {
			String fbid = p.getOrDefault("fbid", "");
			for (Account x : accounts.values())
				if (fbid.isEmpty() ? x.fbid.isEmpty() && x.udid.equals(p.get("udid")) : fbid.equals(x.fbid)) a = x;
			if (a == null) {
				a = new Account();
				a.rdsId = String.valueOf(++nextId);
				a.uid = "user" + a.rdsId;
				a.name = "Guest" + a.rdsId;
				accounts.put(a.rdsId, a);
			}
			a.udid = p.get("udid");
			a.lastSeen = now;
			if (!fbid.isEmpty()) {
				a.fbid = fbid;
				a.name = val(p, "fbname", a.name);
				a.img = val(p, "imgurl", a.img);
			}
			return account(a);
		}
		case "sync_account":
			if (a == null) return null;
			if (p.containsKey("udid")) a.udid = p.get("udid");
			return account(a);
		case "update_user":
			if (a == null) return null;
			a.udid = val(p, "udid", a.udid);
			a.regid = val(p, "regid", a.regid);
			a.uid = val(p, "uid", a.uid);
			a.fbid = val(p, "fbid", a.fbid);
			a.img = val(p, "imgurl", a.img);
			a.name = val(p, "displayname", a.name);
			a.email = p.getOrDefault("emailid", a.email);
			return account(a);
		case "unique_uid_check":
			for (Account x : accounts.values())
				if (x.uid.equalsIgnoreCase(p.get("uid"))) return "Unavailable";
			return "Available";
		case "get_user_details": {
			JSONArray arr = new JSONArray();
			for (String id : p.getOrDefault("rdsids", "").split(",")) {
				Account x = accounts.get(id.trim());
				if (x != null) arr.put(new JSONObject().put("rds_id", x.rdsId).put("displayName", x.name).put("imgurl", x.img).put("last_login_timestamp", String.valueOf(x.lastSeen)));
			}
			return new JSONObject().put("ActResp", arr).toString();
		}
		case "get_rdsid_for_fbid":
		case "get_rdsid_for_uid":
			for (Account x : accounts.values())
				if (action.endsWith("fbid") ? x.fbid.equals(p.get("fbid")) : x.uid.equalsIgnoreCase(p.get("uid")))
					return new JSONObject().put("rds_id", x.rdsId).toString();
			return "{}";
		case "get_pkr_friends":
		case "get_pkr_online_friends":
		case "get_pkr_friend_requests": {
			if (a == null) return null;
			JSONArray arr = new JSONArray();
			for (Account x : accounts.values()) {
				boolean out = added(a.rdsId).contains(x.rdsId), in = added(x.rdsId).contains(a.rdsId);
				boolean show = action.equals("get_pkr_friend_requests") ? in && !out
						: in && out && (action.equals("get_pkr_friends") || now - x.lastSeen < ONLINE_MS);
				if (show) arr.put(new JSONObject().put("rds_id", x.rdsId).put("name", x.name).put("pic_square", x.img));
			}
			return new JSONObject().put("data", arr).toString();
		}
		case "update_timestamp":
			if (a == null) return null;
			return String.valueOf(now / 1000);
		case "update_score":
			if (a == null) return null;
			a.score = (long) Double.parseDouble(p.get("score"));
			a.scoreTime = now;
			a.ot = p.getOrDefault("ot", "");
			return String.valueOf(now / 1000);
		case "add_pkr_friend":
			if (!accounts.containsKey(p.get("req_sender")) || !accounts.containsKey(p.get("req_recv"))) return null;
			accounts.get(p.get("req_sender")).lastSeen = now;
			added(p.get("req_sender")).add(p.get("req_recv"));
			return "0";
		case "add_fb_friends": {
			String me = p.get("req_sender");
			if (!accounts.containsKey(me)) return null;
			JSONArray ids = new JSONObject(p.get("fbids")).getJSONArray("fbids");
			for (int i = 0; i < ids.length(); i++)
				for (Account x : accounts.values())
					if (x.fbid.equals(ids.getString(i)) && !x.rdsId.equals(me)) {
						added(me).add(x.rdsId);
						added(x.rdsId).add(me);
					}
			return "0";
		}
		case "send_notification":
			notifications.add(new String[] { p.getOrDefault("rdsid", ""), p.getOrDefault("fbid", ""), p.get("msg"), String.valueOf(now) });
			return "0";
		case "save_gcm_regid":
			if (a == null) return null;
			a.regid = p.get("regid");
			return "0";
		case "stack_trace":
			traces.add(p);
			return "0";
		case "get_pkr_tournaments":
			return rooms(new Object[][] { { "Beginners", 1000, 10000, 0 }, { "Classic", 10000, 100000, 1 },
					{ "High Rollers", 100000, 1000000, 2 }, { "VIP", 1000000, 10000000, 3 } }, false);
		case "get_pkr_sit_go_tournaments":
			return rooms(new Object[][] { { "Sit & Go Mini", 100, 1000, 0, 300 }, { "Sit & Go Small", 1000, 10000, 1, 600 },
					{ "Sit & Go Mega", 10000, 100000, 2, 900 }, { "Sit & Go Ultimate", 100000, 1000000, 3, 1200 } }, true);
		case "get_new_update":
			return new JSONObject().put("imurl", "http://profile.example/im/update.png")
					.put("text", "A new version is available on Google Play.").put("package", "com.zalveren.baccarat.android").toString();
		case "coup": {
			String my = p.getOrDefault("my", ""), code = p.getOrDefault("fr", "").trim().toUpperCase();
			devices.add(my);
			for (String d : devices)
				if (d.length() >= 7 && d.substring(0, 7).toUpperCase().equals(code) && !d.startsWith(my) && redeemed.add(my + "|" + code))
					return "0";
			return "1";
		}
		case "":
			return leaderboard(p);
		}
		return null;
	}

	static String val(Map<String, String> p, String key, String old) {
		String v = p.get(key);
		return v == null || v.isEmpty() ? old : v;
	}

	Set<String> added(String rdsId) {
		return added.computeIfAbsent(rdsId, k -> new LinkedHashSet<>());
	}

	String account(Account a) throws Exception {
		String addr = System.getProperty("gameserver.address", "127.0.0.1:1747");
		return new JSONObject().put("ActResp", new JSONObject().put("id", a.uid).put("fbid", a.fbid).put("displayName", a.name)
				.put("emailid", a.email).put("imgurl", a.img).put("rds_id", a.rdsId)
				.put("server", new JSONObject().put("name", addr).put("status", "0").put("msg", "")).put("chat_server", addr)
				.put("score", a.score).put("score_timestamp", a.scoreTime)).toString();
	}

	String rooms(Object[][] list, boolean sitAndGo) throws Exception {
		int online = 0;
		for (Account x : accounts.values())
			if (System.currentTimeMillis() - x.lastSeen < ONLINE_MS) online++;
		JSONArray arr = new JSONArray();
		for (Object[] r : list) {
			JSONObject o = new JSONObject().put("tournament_name", r[0]).put("min_buyin", r[1]).put("max_buyin", r[2])
					.put("tournament_image", r[3]).put("online_players", online);
			arr.put(sitAndGo ? o.put("time", r[4]) : o);
		}
		return new JSONObject().put("tournaments", arr).toString();
	}

	String config() throws Exception {
		return new JSONObject().put("settings", new JSONObject().put("mw_vr_shr", "1"))
				.put("cfg", new JSONObject().put("download_ad_cfg2", "0:6,1,3,2,4,0,5")).toString();
	}

	String leaderboard(Map<String, String> p) throws Exception {
		String uuid = p.getOrDefault("uuid", "");
		if (!uuid.isEmpty()) devices.add(uuid);
		if (p.containsKey("uniq")) {
			String name = p.get("uniq").trim(), owner = names.get(name.toLowerCase());
			if (!name.isEmpty() && (owner == null || owner.equals(uuid))) {
				Player me = player(uuid);
				names.remove(me.un.toLowerCase());
				names.put(name.toLowerCase(), uuid);
				me.un = name;
				return new JSONObject().put("NameSuggest", SEP + "NONE" + SEP).toString();
			}
			String base = name.isEmpty() ? "Player" : name, s = base;
			for (int i = 1; names.containsKey(s.toLowerCase()); i++) s = base + i;
			return new JSONObject().put("NameSuggest", s).toString();
		}
		if (p.containsKey("sel")) {
			Player me = player(uuid);
			me.un = p.getOrDefault("un", me.un);
			names.putIfAbsent(me.un.toLowerCase(), uuid);
			me.isocc = p.getOrDefault("isocc", me.isocc);
			me.fbid = p.getOrDefault("fbid", me.fbid);
			me.hash = p.getOrDefault("hash", "");
			me.playStartDay = p.getOrDefault("playStartDay", me.playStartDay);
			for (String e : p.get("sel").split("\\*\\*\\*")) {
				String[] kv = e.split(SEP, 2);
				if (kv.length == 2) me.scores.put(kv[0], kv[1]);
			}
			return "0";
		}
		boolean toppers = "toppers".equals(p.get("type"));
		if (!toppers && !p.containsKey("st")) return null;
		List<Map.Entry<String, Player>> list = new ArrayList<>();
		for (Map.Entry<String, Player> e : players.entrySet())
			if (!"N".equals(p.get("all")) || e.getValue().isocc.equals(p.getOrDefault("isocc", ""))) list.add(e);
		JSONArray data = new JSONArray();
		JSONObject sd = new JSONObject().put("tc", String.valueOf(list.size())).put("data", data);
		if (toppers) {
			Set<String> types = new LinkedHashSet<>();
			for (Map.Entry<String, Player> e : list) types.addAll(e.getValue().scores.keySet());
			for (String t : types) {
				Map.Entry<String, Player> best = null;
				for (Map.Entry<String, Player> e : list)
					if (e.getValue().scores.containsKey(t) && (best == null || num(e.getValue().scores.get(t)) > num(best.getValue().scores.get(t)))) best = e;
				Player b = best.getValue();
				data.put(b.un + SEP + b.isocc + SEP + b.scores.get(t) + SEP + t + SEP + best.getKey() + SEP
						+ (pictures.containsKey(best.getKey()) ? PICS + URLEncoder.encode(best.getKey(), "UTF-8") + ".jpg" : ""));
			}
			return new JSONObject().put("sd", sd.put("yr", "-").put("msg", "Hall of Fame")).toString();
		}
		String t = p.get("st");
		list.removeIf(e -> !e.getValue().scores.containsKey(t));
		list.sort((x, y) -> Double.compare(num(y.getValue().scores.get(t)), num(x.getValue().scores.get(t))));
		Player me = players.get(uuid);
		double mine = num(me != null && me.scores.containsKey(t) ? me.scores.get(t) : p.get("score"));
		int rank = 1;
		for (Map.Entry<String, Player> e : list) {
			if (num(e.getValue().scores.get(t)) > mine) rank++;
			if (data.length() < 100) data.put(e.getValue().un + SEP + e.getValue().isocc + SEP + e.getValue().scores.get(t));
		}
		return new JSONObject().put("sd", sd.put("tc", String.valueOf(list.size())).put("yr", String.valueOf(rank))).toString();
	}

	Player player(String uuid) {
		return players.computeIfAbsent(uuid, k -> new Player());
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	byte[] promoImage() throws IOException {
		if (promoImage == null) {
			BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 64; x++)
				for (int y = 0; y < 64; y++) im.setRGB(x, y, new Color(0, 100, 0).getRGB());
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(im, "png", b);
			promoImage = b.toByteArray();
		}
		return promoImage;
	}

	static Map<String, String> params(String query) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		if (query != null)
			for (String kv : query.split("&")) {
				if (kv.isEmpty()) continue;
				int i = kv.indexOf('=');
				p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		return p;
	}

	static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
