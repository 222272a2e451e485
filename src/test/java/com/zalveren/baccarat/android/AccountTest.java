/*
 * Robolectric tests drive the app through StartApp script steps (click, type, back, wait, home),
 * then check the screen, the user held in GameData, and the account as the server reports it
 * through serverAccount. Each test starts from a guest with rds id 100001 who has returned to the
 * lobby, and the teardown clears the static login and server state that would otherwise carry into
 * the next test. Between them the tests cover name and e-mail editing, avatar and Facebook photo
 * choice, Facebook login and logout, a failed save, and how ValidatorSemaphore counts validators
 * and joins their errors.
 */
package com.zalveren.baccarat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.zalveren.baccarat.android.data.GameData;
import com.zalveren.baccarat.android.user.AccountUser;
import com.zalveren.baccarat.android.user.FacebookManager;
import com.zalveren.baccarat.server.GameServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screen (name, e-mail, Facebook) and the avatar screen, opened from the lobby's profile views. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	StartApp app = new StartApp();

	/** A guest logs in from the lobby's Friends button, which opens the friends list, then comes back to the lobby. */
	@Before
	public void guestInLobby() throws Exception {
		app.launch(HomeActivity.class, null);
		// The "wait 5" gives the guest login time to finish before back returns to the lobby; the
		// name Guest100001 matches the rdsid that serverAccount asks about.
		app.run("click button_play_friends; click btnGuestLogin; wait 5; back");
		assertEquals("Guest100001", app.text("player_name"));
	}

	@After
	public void stop() {
		app.stop();
		// Logging out of the Facebook SDK and clearing FacebookManager's user lets the next test's
		// account screen start without a Facebook user.
		LoginManager.getInstance().logOut();
		FacebookManager.getInstance().facebookUser = null;
		GameServer.communicatingServer = GameServer.remoteServer = null; // the next test's servers are new
		// Tests set this property before a Facebook login, so it is cleared for tests that expect
		// none.
		System.clearProperty("facebook.user");
	}

	/**
	 * Read again after each script step, so it always reflects the user the app currently holds.
	 */
	static AccountUser user() {
		return GameApplication.getInstance().getGameData().getUser();
	}

	String serverAccount() throws Exception {
		// Returns the raw sync_account reply for the fixed guest id 100001; callers search it for
		// JSON fragments such as "displayName":"Annie".
		return LoginTest.ask(app, "action=sync_account&rdsid=100001");
	}

	@Test
	public void nameChangeIsSentToServer() throws Exception {
		// Typing alone changes nothing; back saves, and "wait 1" lets the update reach the server
		// before serverAccount asks for it.
		app.run("click player_name; type namedata Annie; back; wait 1");

		assertTrue(app.current instanceof HomeActivity);
		assertEquals("Annie", user().getDisplayName());
		assertTrue(serverAccount().contains("\"displayName\":\"Annie\""));
		// Going home re-reads the name, which shows that the lobby picks up the change and not
		// just the account screen.
		app.run("home");
		assertEquals("Annie", app.text("player_name"));
	}

	@Test
	public void badEmailShowsErrorRowAndStays() throws Exception {
		app.run("click player_name");
		AccountActivity account = (AccountActivity) app.current;
		TableLayout table = account.findViewById(R.id.nameTable);
		// Taken before the bad address so that the error row, appended after the existing rows,
		// sits at index rows.
		int rows = table.getChildCount();
		app.run("type emailiddata ann@; back");

		TableRow row = (TableRow) table.getChildAt(rows);
		assertEquals("Email Address is invalid, choose another.", ((TextView) row.getChildAt(1)).getText().toString());
		assertFalse(account.isFinishing());
		// The dialog text is a header followed by one "- message\n" line per error, the same
		// format ValidatorSemaphore builds in the last test.
		assertEquals("Errors: \n- Email Address is invalid, choose another.\n",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// OK takes the row away and puts the stored address back
		app.run("click button1");
		assertEquals(rows, table.getChildCount());
		// The guest had no stored address, so putting the stored value back leaves the field
		// empty.
		assertEquals("", app.text("emailiddata"));
		assertFalse(serverAccount().contains("ann@"));
	}

	@Test
	public void avatarPickIsShownInLobby() throws Exception {
		app.run("click player_image");
		GridView grid = app.current.findViewById(R.id.gridview);
		// Positions are zero-based, so position 3 is expected to show as portrait4_small.
		grid.performItemClick(null, 3, 0);
		app.run("back");

		assertEquals(3, GameApplication.getInstance().getGameData().getPlayerAvatarId());
		Bitmap shown = ((BitmapDrawable) ((ImageView) app.view("player_image")).getDrawable()).getBitmap();
		assertTrue(shown.sameAs(BitmapFactory.decodeResource(app.current.getResources(), R.drawable.portrait4_small)));
		// Comparing against a second portrait shows that sameAs really tells the pictures apart.
		assertFalse(shown.sameAs(BitmapFactory.decodeResource(app.current.getResources(), R.drawable.portrait1_small)));
	}

	@Test
	public void facebookLoginOnAccountScreenUpdatesAccountThenLogout() throws Exception {
		// Set before the click, so this account's Facebook login has this user to work with.
		System.setProperty("facebook.user", LoginTest.ANN);
		app.run("click player_name; click facebookLoginButton; wait 2");

		// The rds id stays 100001 while fbid 1001 appears on the same server account.
		assertEquals("100001", user().getRdsId());
		assertEquals("1001", user().getFacebookId());
		assertTrue(serverAccount().contains("\"fbid\":\"1001\""));
		assertEquals("Ann Lee", app.text("namedata"));
		assertEquals(View.VISIBLE, app.view("facebookLogoutButton").getVisibility());
		app.run("back; wait 1");
		// The display name taken from Facebook reaches the server only once back saves the screen.
		assertTrue(serverAccount().contains("\"displayName\":\"Ann Lee\""));

		app.run("click player_name; click facebookLogoutButton; wait 1");
		assertEquals(null, AccessToken.getCurrentAccessToken());
		assertEquals(View.VISIBLE, app.view("facebookLoginButton").getVisibility());
		assertEquals(View.INVISIBLE, app.view("facebookLogoutButton").getVisibility());
	}
	@Test
	public void facebookPhotoAvatarIsShownInLobby() throws Exception {
		// Builds a 30x20 PNG and uploads it through /upload; the reply body is the URL the image
		// is served from, which then becomes the Facebook user's picture URL.
		BufferedImage photo = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(photo, "png", png);
		HttpURLConnection upload = (HttpURLConnection) new URL("http://127.0.0.1:" + app.server.port + "/upload").openConnection();
		upload.setDoOutput(true);
		upload.setRequestProperty("MW-uuid", "ann");
		try (OutputStream out = upload.getOutputStream()) {
			out.write(png.toByteArray());
		}
		String url = new String(upload.getInputStream().readAllBytes());
		System.setProperty("facebook.user", "{\"id\":\"1001\",\"name\":\"Ann Lee\",\"picture\":{\"data\":{\"url\":\"" + url + "\"}}}");
		app.run("click player_image; click btn_fb; wait 2; back; wait 2");

		GameData data = GameApplication.getInstance().getGameData();
		// Choosing the Facebook photo sets the avatar id to -1 and turns useFacebookImage on.
		assertEquals(-1, data.getPlayerAvatarId());
		assertTrue(data.isUseFacebookImage());
		assertEquals(url, user().getImageUrl());
		Bitmap shown = ((BitmapDrawable) ((ImageView) app.view("player_image")).getDrawable()).getBitmap();
		// assertSame requires the lobby to show the very bitmap the downloader holds for that URL,
		// not an equal copy.
		assertSame(GameApplication.getInstance().getImageDownloader().getBitmap(url).bitmap, shown);
	}
	@Test
	public void emailCheckOnFocusLossKeepsAtMostOneErrorRow() throws Exception {
		app.run("click player_name");
		AccountActivity account = (AccountActivity) app.current;
		TableLayout table = account.findViewById(R.id.nameTable);
		View email = app.view("emailiddata");
		int rows = table.getChildCount();
		// Each pair is an input and the number of error rows (0 or 1) expected after focus is
		// lost; the valid case that follows two bad ones also shows that an existing error row is
		// removed.
		String[][] cases = { { "a@b", "1" }, { "a b@x.org", "1" }, { "a.b+c_d%e@x-y.co.uk", "0" }, { "@x.org", "1" },
				{ "ann@-x.org", "1" }, { "", "0" } };
		for (String[] c : cases) {
			((EditText) email).setText(c[0]);
			// Losing focus twice checks that a second check of the same bad address does not add a
			// second row.
			email.getOnFocusChangeListener().onFocusChange(email, false);
			email.getOnFocusChangeListener().onFocusChange(email, false);
			// c[0] as the assertion message names the failing input.
			assertEquals(c[0], rows + Integer.parseInt(c[1]), table.getChildCount());
		}
		// the name field is not checked
		app.run("type namedata a@b");
		app.view("namedata").getOnFocusChangeListener().onFocusChange(app.view("namedata"), false);
		assertEquals(rows, table.getChildCount());
	}

	@Test
	public void nameEditRules() throws Exception {
		// a change of case only is no change: nothing is sent
		app.run("click player_name; type namedata GUEST100001; back; wait 1");
		// The server still holds Guest100001, so upper-casing the name sent no update.
		assertTrue(serverAccount().contains("\"displayName\":\"Guest100001\""));
		// an empty name becomes the user id
		app.run("click player_name");
		((EditText) app.view("namedata")).setText("");
		app.run("back; wait 1");
		// The empty name becomes "user" plus the rds id, for example user100001.
		assertEquals("user100001", user().getDisplayName());
		assertTrue(serverAccount().contains("\"displayName\":\"user100001\""));
	}

	@Test
	public void failedUpdateKeepsStoredUser() throws Exception {
		app.run("click player_name; type namedata Annie");
		// With the HTTP server stopped before back, the save's request fails.
		app.server.stop();
		app.run("back; wait 2");

		assertEquals("update failed", ShadowToast.getTextOfLatestToast());
		// The local user keeps its old name, so it is not changed before the server accepts the
		// update.
		assertEquals("Guest100001", user().getDisplayName());
	}

	@Test
	public void validatorSemaphoreCompletesWhenAllValidatorsAreDone() throws Exception {
		int[] completions = { 0 };
		// The callback counts completions; it must fire once, and only after every validationBegin
		// has been matched by a validationDone.
		ValidatorSemaphore semaphore = new ValidatorSemaphore(null, v -> completions[0]++);
		semaphore.validationBegin();
		semaphore.validationBegin();
		// One of the two validators is still pending, so nothing completes yet.
		semaphore.validationDone();
		assertEquals(0, completions[0]);
		semaphore.validationDone();
		assertEquals(1, completions[0]);
		semaphore.appendErrorMessage("one");
		semaphore.appendErrorMessage("two");
		// Each appended error becomes its own "- " line, in the order it was appended.
		assertEquals("- one\n- two\n", semaphore.getErrorMessage());
	}
}
