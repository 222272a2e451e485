package com.zalveren.baccarat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.zalveren.baccarat.server.FriendsRdsIdSender;
import com.zalveren.baccarat.server.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Friends, challenges and chat between the app's player and a second player on the same stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class FriendsChatTest {
	StartApp app = new StartApp();
	Friend ann;
	String me;

	/**
	 * The second player: an account on the HTTP stand-in and a session on the chat ("communicating") server, driven by
	 * raw requests in the stand-ins' framing (stubs/com/sun/sgs/client/simple/SimpleClient.java).
	 */
	public static class Friend {
		public final String rdsId, name;
		final StartApp app;
		final Socket socket;
		final DataOutputStream out;
		final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();

		public Friend(StartApp app, String name) throws Exception {
			this.app = app;
			this.name = name;
			rdsId = new JSONObject(http("action=create_guest&udid=" + name)).getJSONObject("ActResp").getString("rds_id");
			http("action=update_user&rdsid=" + rdsId + "&displayname=" + name);
			socket = new Socket("127.0.0.1", app.games.port);
			out = new DataOutputStream(socket.getOutputStream());
			ByteArrayOutputStream login = new ByteArrayOutputStream();
			new DataOutputStream(login).writeUTF(rdsId);
			new DataOutputStream(login).writeUTF("guest");
			frame(0x01, login.toByteArray());
			DataInputStream in = new DataInputStream(socket.getInputStream());
			in.readFully(new byte[in.readInt()]); // login accepted
			Thread reader = new Thread(() -> {
				try {
					while (true) {
						byte[] f = new byte[in.readInt()];
						in.readFully(f);
						if (f[0] == 0x10)
							received.add(new JSONObject(new String(new GZIPInputStream(new ByteArrayInputStream(f, 1, f.length - 1)).readAllBytes(), "UTF-8")));
					}
				} catch (Exception e) {
				}
			});
			reader.setDaemon(true);
			reader.start();
		}

		public String http(String query) throws Exception {
			return new String(new URL("http://127.0.0.1:" + app.server.port + "/gameserver_brt?" + query).openStream().readAllBytes(), "UTF-8");
		}

		/** Sends OP@@@json to the chat server, with this player as "my" and the app's player as the opponent. */
		public void send(String op, JSONObject json) throws Exception {
			json.put("myrdsid", rdsId).put("mydpname", name).put("myimgurl", "")
					.put("opponentrdsid", GameApplication.getInstance().getGameData().getUser().getRdsId()).put("opponentimgurl", "")
					.put("msgid", "ann" + System.nanoTime());
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (GZIPOutputStream z = new GZIPOutputStream(b)) {
				z.write((op + "@@@" + json).getBytes("UTF-8"));
			}
			frame(0x10, b.toByteArray());
		}

		void frame(int op, byte[] body) throws Exception {
			synchronized (out) {
				out.writeInt(body.length + 1);
				out.writeByte(op);
				out.write(body);
				out.flush();
			}
		}

		/** The next message with that op (a reply, or OP_GAME_STATE: a push), null after 10 s. */
		public JSONObject next(String op) throws Exception {
			return next(op, 10);
		}

		public JSONObject next(String op, int seconds) throws Exception {
			for (JSONObject m; (m = received.poll(seconds, TimeUnit.SECONDS)) != null;)
				if (m.getString("op").equals(op))
					return m;
			return null;
		}
	}

	/** A new app process: the servers and senders the app keeps in static fields start empty. */
	public static void freshProcess() throws Exception {
		GameServer.communicatingServer = GameServer.remoteServer = null;
		AbstractMasterActivity.gameRequestDialog = null;
		Field sender = FriendsRdsIdSender.class.getDeclaredField("selfInstance");
		sender.setAccessible(true);
		sender.set(null, null);
	}

	@Before
	public void start() throws Exception {
		freshProcess();
		app.launch(MainActivity.class, null);
		app.run("wait 5; click button_play_friends; wait 2; click btnGuestLogin; wait 4");
		me = GameApplication.getInstance().getGameData().getUser().getRdsId();
		ann = new Friend(app, "Ann");
	}

	@After
	public void stop() throws Exception {
		app.server.stop();
		app.games.stop();
	}

	FriendsActivity friends() {
		return (FriendsActivity) app.current;
	}

	/** Picks tab n (0 online, 1 all, 2 requests; Robolectric's TabHost keeps no tab views to tap) and waits for its list. */
	void tab(int n) throws Exception {
		friends().tabHost.setCurrentTab(n);
		app.run("wait 2");
	}

	/** Row n of a friends list, with its listeners, and the friend's name in it. */
	View row(ListView list, int n) {
		return list.getAdapter().getView(n, null, list);
	}

	/** Ann and the app's player befriend each other; the online tab is read again. */
	void befriend() throws Exception {
		ann.http("action=add_pkr_friend&req_sender=" + ann.rdsId + "&req_recv=" + me);
		ann.http("action=add_pkr_friend&req_sender=" + me + "&req_recv=" + ann.rdsId);
		tab(1);
		tab(0);
	}

	/** Challenges Ann from the online tab; returns the invitation as it reaches her. */
	JSONObject challenge() throws Exception {
		row(friends().onlineFriendsList, 0).findViewById(R.id.btn_play_against).performClick();
		app.run("wait 1");
		return ann.next("OP_GAME_STATE").getJSONObject("payload");
	}

	void answer(String gameReqId, int accepted, long minBuyIn, String channel) throws Exception {
		ann.send("OP_PKR_GAME_STARTED", new JSONObject().put("game_req_id", gameReqId).put("req_accepted", accepted).put("bigBlind", 1000)
				.put("minBuyIn", minBuyIn).put("channel", channel).put("server", "127.0.0.1:" + app.games.port));
		app.run("wait 3");
	}

	/** The chat screen's lines in order: "--" a time stamp, "L:text" / "R:text" a bubble on the left / right. */
	List<String> lines() {
		List<String> out = new ArrayList<>();
		ViewGroup container = (ViewGroup) app.view("chat_session_container");
		for (int i = 0; i < container.getChildCount(); i++) {
			ViewGroup session = container.getChildAt(i).findViewById(R.id.chat_session_text);
			if (session == null)
				out.add("--");
			for (int j = 0; session != null && j < session.getChildCount(); j++) {
				TextView bubble = (TextView) session.getChildAt(j);
				boolean left = shadowOf(bubble.getBackground()).getCreatedFromResId() == R.drawable.left_session_text_bg;
				out.add((left ? "L:" : "R:") + bubble.getText());
			}
		}
		return out;
	}

	String name(ListView list, int n) {
		return ((TextView) row(list, n).findViewById(R.id.Label)).getText().toString();
	}

	@Test
	public void friendRequestAcceptedThenBothSeeEachOtherOnline() throws Exception {
		ann.http("action=add_pkr_friend&req_sender=" + ann.rdsId + "&req_recv=" + me);
		tab(2);
		assertEquals(1, friends().friendRequestsList.getCount());
		assertEquals("Ann", name(friends().friendRequestsList, 0));
		row(friends().friendRequestsList, 0).findViewById(R.id.btn_add_friend).performClick();
		app.run("wait 2");
		assertEquals("Ann has been added to your friend list.", ShadowToast.getTextOfLatestToast());
		tab(0);
		assertEquals("Ann", name(friends().onlineFriendsList, 0));
		assertTrue(ann.http("action=get_pkr_online_friends&rdsid=" + ann.rdsId).contains("\"rds_id\":\"" + me + "\""));
		app.run("click share_friends; wait 1"); // invite friends
		assertEquals(2, ((NewShareActivity) app.current).getIntent().getIntExtra("##intent_from##", 0));
	}

	@Test
	public void challengeAcceptedBringsBothToTheSameTable() throws Exception {
		befriend();
		JSONObject invitation = challenge();
		assertTrue(friends().notCancellableDialog.isShowing());
		assertEquals(1, invitation.getInt("playreq"));
		assertEquals(me, invitation.getString("p1"));
		ann.send("JOIN", new JSONObject().put("BET", 1000).put("NAME", "Ann").put("SCORE", 50000));
		String channel = ann.next("JOIN").getString("channel");
		answer(invitation.getString("game_req_id"), 1, 1000, channel);
		assertEquals("MainGameActivity", app.current.getClass().getSimpleName());
		assertEquals(channel, app.current.getIntent().getStringExtra("channel"));
		assertEquals(1000, app.current.getIntent().getLongExtra("bigBlind", 0));
	}

	@Test
	public void chatBothWaysWithTimeStampBubblesAndAPushToTheFriend() throws Exception {
		Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent(); // this device's push id
		befriend();
		row(friends().onlineFriendsList, 0).findViewById(R.id.btn_message_friend).performClick();
		app.run("wait 2; type chat_edittext Hi Ann; click chat_button; wait 2");
		JSONObject push = ann.next("OP_GAME_STATE").getJSONObject("payload");
		assertEquals(1, push.getInt("chat"));
		assertEquals(me, push.getString("p1"));
		assertEquals("", app.text("chat_edittext"));
		ann.send("OP_PKR_SEND_CHAT", new JSONObject().put("msg", "Hello"));
		app.run("wait 2");
		assertEquals(Arrays.asList("--", "L:Hi Ann", "R:Hello"), lines());
		String[] note = app.server.notifications.get(0);
		assertEquals(ann.rdsId, note[0]);
		assertTrue(note[2], note[2].contains("\"title\": \"CHAT\""));
		// back to the screen: the history fetched again replaces what it showed, and a new line still comes in
		app.run("home; wait 2");
		ann.send("OP_PKR_SEND_CHAT", new JSONObject().put("msg", "Again"));
		app.run("wait 2");
		assertEquals(Arrays.asList("--", "L:Hi Ann", "R:Hello", "R:Again"), lines());
	}

	@Test
	public void emptyChatMessageIsNotSent() throws Exception {
		befriend();
		row(friends().onlineFriendsList, 0).findViewById(R.id.btn_message_friend).performClick();
		app.run("wait 2");
		((EditText) app.view("chat_edittext")).setText("   ");
		app.run("click chat_button; wait 2");
		assertEquals(Arrays.asList(), lines());
		assertEquals("   ", app.text("chat_edittext"));
		assertNull(ann.next("OP_GAME_STATE", 2));
	}

	// The invited side (AbstractMasterActivity's dialog): NO answers "rejected" with the request's id, YES takes the app to a table
	// as the invited player, to be seated with Ann once it has one.
	@Test
	public void invitationDialogNoRejectsYesGoesToTheTable() throws Exception {
		ann.send("OP_PKR_START_GAME", new JSONObject().put("game_req_id", "g1").put("SCORE", 50000));
		app.run("wait 1");
		assertEquals("Ann has sent a request to play with you. Would you like to join?", app.text("message_body"));
		app.run("click button_right; wait 1");
		JSONObject no = ann.next("OP_GAME_STATE").getJSONObject("payload");
		assertEquals("g1", no.getString("game_req_id"));
		assertEquals(0, no.getInt("req_accepted"));
		ann.send("OP_PKR_START_GAME", new JSONObject().put("game_req_id", "g2").put("SCORE", 50000));
		app.run("wait 1; click button_left; wait 3");
		Intent table = app.current.getIntent();
		assertEquals("MainGameActivity", app.current.getClass().getSimpleName());
		assertTrue(table.getBooleanExtra("invited", false));
		assertEquals(ann.rdsId, table.getStringExtra("opponentrdsid"));
		assertEquals("g2", table.getStringExtra("game_req_id"));
	}

	// Answers to the app's challenge: another request's answer is not this one's; a rejection says so; an acceptance at a
	// table the player can't afford takes him nowhere.
	@Test
	public void challengeAnswersOnlyTheirOwnRequestAndNeedTheBuyIn() throws Exception {
		befriend();
		JSONObject invitation = challenge();
		answer("another", 1, 1000, "table-1000-9");
		assertTrue(friends().notCancellableDialog.isShowing());
		answer(invitation.getString("game_req_id"), 0, 0, "");
		assertEquals("Request Rejected!", app.text("message_title"));
		assertEquals("Your request has been rejected. You can try with other friends.", app.text("message_body"));
		app.run("click button_left");
		invitation = challenge();
		answer(invitation.getString("game_req_id"), 1, (long) friends().gameBank.getAvailableCoins() + 1, "table-1000-9");
		assertTrue(app.current instanceof FriendsActivity);
		assertTrue(!friends().notCancellableDialog.isShowing());
	}

	// Nobody answers (Ann has gone offline): after 15 s the wait ends with "Timed Out!", and a late acceptance is ignored.
	@Test
	public void unansweredChallengeTimesOutAfter15Seconds() throws Exception {
		befriend();
		ann.socket.close();
		row(friends().onlineFriendsList, 0).findViewById(R.id.btn_play_against).performClick();
		long sent = System.currentTimeMillis();
		while (System.currentTimeMillis() - sent < 14000)
			app.run("wait 1");
		assertTrue(friends().notCancellableDialog.isShowing());
		while (System.currentTimeMillis() - sent < 16000)
			app.run("wait 1");
		assertEquals("Timed Out!", app.text("message_title"));
		assertEquals("", friends().gamereqid);
	}

	String heading(int n) {
		ListView news = (ListView) app.view("mList");
		return ((TextView) row(news, n).findViewById(R.id.heading_message)).getText().toString();
	}

	@Test
	public void newsBoxListsChatsAndGameRequestsOpensClearsAndHides() throws Exception {
		app.run("back; wait 2"); // the lobby
		ann.send("OP_PKR_SEND_CHAT", new JSONObject().put("msg", "Hi"));
		app.run("wait 1");
		assertEquals(View.VISIBLE, app.view("newNews").getVisibility());
		app.run("click newsbutton");
		assertEquals(View.VISIBLE, app.view("newscontainer").getVisibility());
		assertEquals("Message (Ann)", heading(0));
		app.run("item mList 0; wait 2");
		assertEquals(ann.rdsId, ((ChatActivity) app.current).getIntent().getStringExtra("frndsRdsId"));
		app.run("back; wait 1");

		GameApplication.getInstance().getSettingsData().setShowPopUps(false);
		ann.send("OP_PKR_START_GAME", new JSONObject().put("game_req_id", "g3").put("SCORE", 50000));
		app.run("wait 1");
		assertEquals("Game Request (Ann)", heading(0));
		app.run("item mList 0; wait 1");
		assertEquals("Ann has sent a request to play with you. Would you like to join?", app.text("message_body"));
		app.run("click button_right; wait 1; click newsbutton; click clear");
		assertEquals(0, ((ListView) app.view("mList")).getCount());
		app.run("click backBtn");
		assertEquals(View.GONE, app.view("newsbutton").getVisibility());
		assertTrue(!GameApplication.getInstance().getSettingsData().isShowNewsOn());
	}
}
