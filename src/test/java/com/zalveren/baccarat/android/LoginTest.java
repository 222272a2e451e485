/*
 * Checks guest and Facebook login from the lobby's buttons. Each button opens LoginActivity, which
 * creates the account on the local server and then starts the screen that button leads to. Tests
 * wait with nextStarted, which advances the main looper until an activity is started, and read
 * results through the app's AccountUser and through ask requests to the server. System properties
 * supply the Facebook profile and friends. @After clears them, logs out of the Facebook SDK and
 * resets the static FacebookManager user and GameServer fields, so no test sees the last one's
 * session or servers.
 */
package com.zalveren.baccarat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.zalveren.baccarat.android.game.MainGameActivity;
import com.zalveren.baccarat.android.user.AccountUser;
import com.zalveren.baccarat.android.user.FacebookManager;
import com.zalveren.baccarat.server.GameServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Guest and Facebook login (LoginActivity, FacebookResponseHandler, the Facebook stand-in). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * JSON profile with id, name, email and picture URL, in the shape the Facebook login reads.
	 */
	static final String ANN = "{\"id\":\"1001\",\"name\":\"Ann Lee\",\"email\":\"ann@x.org\",\"picture\":{\"data\":{\"url\":\"http://img.example/ann.png\"}}}";
	StartApp app = new StartApp();

	@After
	public void stop() throws Exception {
		app.stop();
		LoginManager.getInstance().logOut();
		FacebookManager.getInstance().facebookUser = null;
		// These statics outlive a test. Left set, they would point the next test at a stopped
		// server.
		GameServer.communicatingServer = GameServer.remoteServer = null; // the next test's servers are new
		System.clearProperty("facebook.user");
		System.clearProperty("facebook.friends");
	}

	/** Runs the clock until the activity starts another one (null after 10 s of app time). */
	static Intent nextStarted(Activity activity) throws Exception {
		// Up to 100 rounds of 100 ms looper time make the 10 seconds of app time. The 20 ms real
		// sleep lets background threads post their results before the looper is idled.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
		}
		return null;
	}

	/** A request to the HTTP stand-in, as the app sends it. */
	static String ask(StartApp app, String query) throws Exception {
		// try-with-resources closes the connection once the whole body has been read.
		try (InputStream in = new URL("http://127.0.0.1:" + app.server.port + "/gameserver_brt?" + query).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Opens the lobby without the start screen and clicks the named play button. That button is
	 * expected to lead to LoginActivity.
	 */
	LoginActivity openLogin(String button) throws Exception {
		app.launch(HomeActivity.class, null);
		app.run("click " + button);
		return (LoginActivity) app.current;
	}

	static AccountUser user() {
		return GameApplication.getInstance().getGameData().getUser();
	}

	@Test
	public void guestLoginCreatesAccountAndOpensTheTables() throws Exception {
		LoginActivity login = openLogin("button_play_holdem_tables");
		login.findViewById(R.id.btnGuestLogin).performClick();
		Intent next = nextStarted(login);

		// The first account the fresh server creates gets rds id 100001. The server's own sync
		// reply confirms that it stored the account.
		assertEquals("100001", user().getRdsId());
		assertTrue(ask(app, "action=sync_account&rdsid=100001").contains("\"rds_id\":\"100001\""));
		assertEquals(MainGameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("HOLDEMTABLES", next.getStringExtra("GAMETYPE"));
		assertTrue(login.isFinishing());
		// Another 10 seconds start nothing more, so the login opened exactly one activity.
		assertNull("one table only", nextStarted(login));
	}

	@Test
	public void loginFromSitAndGoButtonOpensTheSitAndGoList() throws Exception {
		LoginActivity login = openLogin("button_play_tournament");
		login.findViewById(R.id.btnGuestLogin).performClick();

		assertEquals("TOURNAMENT", nextStarted(login).getStringExtra("GAMETYPE"));
	}

	@Test
	public void facebookLoginCreatesAccountFromProfileAndImportsFriends() throws Exception {
		app.launch(HomeActivity.class, null);
		// A second Facebook account, 1002, is created from another device first, so the friend
		// entry below matches an account that plays.
		ask(app, "action=create_fb&udid=other&fbid=1002&fbname=Bob%20Ray");
		System.setProperty("facebook.user", ANN);
		System.setProperty("facebook.friends", "[{\"id\":\"1002\",\"name\":\"Bob Ray\"}]");
		app.run("click button_play_holdem_tables");
		LoginActivity login = (LoginActivity) app.current;
		login.findViewById(R.id.btnFacebookLogin).performClick();
		Intent next = nextStarted(login);

		assertEquals("HOLDEMTABLES", next.getStringExtra("GAMETYPE"));
		assertEquals("1001", user().getFacebookId());
		assertEquals("Ann Lee", user().getDisplayName());
		assertEquals("http://img.example/ann.png", user().getImageUrl());
		// back in the lobby, the Facebook friends who play become buddies
		app.run("back; wait 2");
		assertTrue(ask(app, "action=get_pkr_friends&rdsid=" + user().getRdsId()).contains("Bob Ray"));
	}

	@Test
	public void loginFromFriendsButtonOpensFriends() throws Exception {
		LoginActivity login = openLogin("button_play_friends");
		login.findViewById(R.id.btnGuestLogin).performClick();
		Intent next = nextStarted(login);

		assertEquals(FriendsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void facebookLoginWithoutUserFailsAndCreatesNoAccount() throws Exception {
		LoginActivity login = openLogin("button_play_holdem_tables");
		// No facebook.user property is set here, so the login has no profile to read and fails.
		login.findViewById(R.id.btnFacebookLogin).performClick();
		app.run("wait 2");

		assertEquals("Logging into Facebook failed", ShadowToast.getTextOfLatestToast());
		// The rds id stays empty, which shows no account was created on failure.
		assertEquals("", user().getRdsId());
		assertFalse(login.isFinishing());
	}

	@Test
	public void accountCreationRetriesThreeTimesThenShowsNetworkError() throws Exception {
		LoginActivity login = openLogin("button_play_holdem_tables");
		// With the server stopped, every account request fails, and the activity counts its
		// attempts up to three.
		app.server.stop();
		login.findViewById(R.id.btnGuestLogin).performClick();
		app.run("wait 3");

		assertEquals(3, login.connectionAttempts);
		assertEquals("", user().getRdsId());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
	}
}
