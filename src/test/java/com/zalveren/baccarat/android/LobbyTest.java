/*
 * Drives the lobby the way a user would, through the scripted StartApp runner, and checks the
 * bank, daily bonus, promotions, news, settings, server sync and crash reporting. Each test starts
 * from a fresh MainActivity launch that has waited five seconds, then reads the shared GameData
 * and GameBank that the app and the test both change. The local HTTP server that StartApp owns
 * serves the requests the app makes. The get helper lets a test write to that server directly.
 * @After stops the runner so the next test begins from a new app.
 */
package com.zalveren.baccarat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;

import com.zalveren.baccarat.android.common.NewsView;
import com.zalveren.baccarat.android.data.GameBank;
import com.zalveren.baccarat.android.data.GameData;
import com.zalveren.baccarat.android.data.Settingsdata;
import com.zalveren.baccarat.android.user.AccountManager;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The lobby's jobs beyond opening, run as a user does them through StartApp. */
@RunWith(StartApp.Runner.class)
public class LobbyTest {
	/**
	 * One runner per test instance. It holds the current activity, the activity stack, the last
	 * outside intent and the local server.
	 */
	StartApp app = new StartApp();
	GameData data;
	GameBank bank;

	@Before
	public void start() throws Exception {
		// The five-second wait lets the first screen settle, daily-bonus pop-up included, before
		// GameData is read.
		app.launch(MainActivity.class, null).run("wait 5");
		data = GameApplication.getInstance().getGameData();
		bank = data.getGameBank();
	}

	@After
	public void stop() {
		app.stop();
	}

	/**
	 * Sends a raw query to the same gameserver_brt endpoint the app uses and returns the body as
	 * UTF-8 text. Tests use it to change server state behind the app's back.
	 */
	String get(String query) throws Exception {
		return new String(new URL("http://127.0.0.1:" + app.server.port + "/gameserver_brt?" + query).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void balanceUnder1000IsSetBackAndChipsLeftAtTheTableAreMerged() throws Exception {
		// A balance of 999 is topped up to 1,000. A balance of exactly 1,000 stays as it is. With
		// 1,000 coins and 2,500 chips the lobby shows 1,000 + 2,500 = 3,500 and leaves no chips in
		// the bank.
		app.run("click ButtonBonusOk; bank 999 0; home");
		assertEquals("1,000", app.text("amount_coins"));
		app.run("bank 1000 0; home");
		assertEquals("1,000", app.text("amount_coins"));
		app.run("bank 1000 2500; home");
		assertEquals("3,500", app.text("amount_coins"));
		assertEquals(0, bank.getAvailableChips(), 0);
	}

	@Test
	public void dailyBonusIsPaidOncePerGmtDayWithItsPopUp() throws Exception {
		// The bonus date is stored as dd-MM-yyyy in GMT, so the expected value is formatted the
		// same way.
		SimpleDateFormat gmt = new SimpleDateFormat("dd-MM-yyyy");
		gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		assertEquals(gmt.format(new Date()), data.getBonusLastDate());
		assertEquals("5,000", app.text("BonusContentTextView2"));
		// The starting 50,000 plus the 5,000 bonus gives 55,000. Closing the pop-up hides it, and
		// on the next day returning home pays another 5,000 and shows it again.
		app.run("click ButtonBonusOk; home");
		assertEquals("55,000", app.text("amount_coins"));
		assertEquals(View.GONE, app.view("dailyBonusBackgroundRLayout").getVisibility());
		app.run("nextday; home");
		assertEquals("60,000", app.text("amount_coins"));
		assertEquals(View.VISIBLE, app.view("dailyBonusBackgroundRLayout").getVisibility());
	}

	@Test
	public void dailyBonusDayIsTheGmtDayWhateverTheLocalZone() throws Exception {
		// The default zone is JVM-wide, so it is restored in finally to keep later tests on the
		// real zone.
		TimeZone local = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati")); // GMT+14: another date for 14 hours a day
			// Clearing the stored date forces the home screen to pay and store a new one under the
			// changed zone.
			data.setBonusLastDate(null);
			app.run("home");
			SimpleDateFormat gmt = new SimpleDateFormat("dd-MM-yyyy");
			gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
			assertEquals(gmt.format(new Date()), data.getBonusLastDate());
		} finally {
			TimeZone.setDefault(local);
		}
	}

	@Test
	public void crossPromotionOpensTheStoreAndPaysOnceWhenThePackageIsInstalled() throws Exception {
		assertTrue(app.text("adTextview").contains("Bingo"));
		app.run("click ButtonOk; home");
		assertEquals("market://details?id=com.zalveren.tambola.android", app.outside.getDataString());
		assertEquals("55,000", app.text("amount_coins")); // not installed yet: nothing paid
		app.run("install com.zalveren.tambola.android; home");
		assertEquals("155,000", app.text("amount_coins")); // a tenth of 55,000 is raised to 100,000
		// The first home only settles the screen. The day change then pays just the regular 5,000
		// and no second promotion reward.
		app.run("home; nextday; home");
		assertEquals("160,000", app.text("amount_coins")); // the next day's bonus only
		assertFalse(app.text("adTextview").contains("Bingo")); // a rewarded app is not offered again
	}

	@Test
	public void giftIsATenthOfTheChipsBetween100000And10Pow11() {
		// getGiftAmount is called directly: a tenth of the argument, at least 100,000 and at most
		// 10^11. So 5,000,000 gives 500,000, 300,000 gives 30,000 raised to 100,000, and 5e12
		// gives 5e11 capped at 10^11.
		CurrentDownload download = new CurrentDownload((HomeActivity) app.current);
		assertEquals(500000, download.getGiftAmount(5000000));
		assertEquals(100000, download.getGiftAmount(300000));
		assertEquals(100000000000L, download.getGiftAmount(5e12));
	}

	@Test
	public void updatePromoOfALaunchWithNewOpensTheStoreAndPaysPlayersNeverAt50000() throws Exception {
		// Relaunching HomeActivity with the NEW extra makes the pop-up show the update notice
		// instead of the bonus.
		app.run("click ButtonBonusOk; launch HomeActivity NEW=true; wait 2");
		assertEquals("A new version is available on Google Play.", app.text("adTextview"));
		// A highest level of 40,000 lies under the 50,000 limit, so confirming pays. 55,000 +
		// 50,000 gives the 105,000 checked below.
		data.getGameStatistics().setHighestCoinLevel(40000);
		app.run("click ButtonBonusOk");
		assertEquals("market://details?id=com.zalveren.baccarat.android", app.outside.getDataString());
		assertEquals(105000, bank.getAvailableCoins(), 0);
		assertEquals(View.GONE, app.view("dailyBonusBackgroundLayout").getVisibility());
		// The first payment raised the highest coin level to 105,000, so a second update notice
		// pays nothing.
		app.run("launch HomeActivity NEW=true; wait 2; click ButtonBonusOk");
		assertEquals(105000, bank.getAvailableCoins(), 0); // highest is now 105,000
	}

	@Test
	public void updatePromoWithNoStoreClosesAndPaysNothing() throws Exception {
		app.run("click ButtonBonusOk; launch HomeActivity NEW=true; wait 2");
		// checkActivities(true) makes starting an intent nobody resolves fail, so the click meets
		// the missing store instead of recording the intent.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app takes market:// links
		app.run("click ButtonBonusOk");
		assertEquals("No app store found to install this game", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, app.view("dailyBonusBackgroundLayout").getVisibility());
		assertEquals(55000, bank.getAvailableCoins(), 0);
	}

	// A news item's age: hours from 60 minutes on, days of 1,440 minutes, months from 30 days on.
	@Test
	public void newsAgeCountsHoursDaysAndMonths() throws Exception {
		// The news box must be open for the activity's newsView to exist.
		app.run("click ButtonBonusOk; click newsbutton");
		NewsView news = ((AbstractMasterActivity) app.current).newsView;
		long now = System.currentTimeMillis(), minute = 60000;
		// lastLoginTimeStamp takes epoch milliseconds as a decimal string.
		assertEquals("1 Hrs Ago", news.lastLoginTimeStamp("" + (now - 60 * minute)));
		assertEquals("2 Days Ago", news.lastLoginTimeStamp("" + (now - 2 * 1440 * minute)));
		assertEquals("1 Months Ago", news.lastLoginTimeStamp("" + (now - 30 * 1440 * minute)));
	}

	@Test
	public void backClosesTheNewsBoxThenAsksBeforeLeaving() throws Exception {
		app.run("click ButtonBonusOk; click newsbutton");
		assertEquals(View.VISIBLE, app.view("newscontainer").getVisibility());
		// The first back closes only the news box and raises no dialog. The second back asks
		// before leaving.
		app.run("back");
		assertEquals(View.GONE, app.view("newscontainer").getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		app.run("back");
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leaving Application", shadowOf(leave).getTitle());
		// button1, button2 and button3 are the dialog's positive, negative and neutral buttons.
		// Negative dismisses, positive opens the app's own store page, neutral ends the app.
		app.run("click button2");
		assertFalse(leave.isShowing());
		app.run("back; click button1");
		assertEquals("market://details?id=" + app.current.getPackageName(), app.outside.getDataString());
		app.run("back; click button3");
		assertTrue(app.stack.isEmpty()); // System.exit(0): the app ended
	}

	@Test
	public void settingsTogglesAreSavedAndReadWhereTheyTakeEffect() throws Exception {
		app.run("click ButtonBonusOk; click button_settings");
		assertTrue(app.current instanceof SettingScreen1);
		// Each click flips one setting from its default on state to off. Leaving with back saves
		// them.
		app.run("click soundEffectsCB; click gameMusicCB; click showNewsCB; click showPopUpCB; click showNotificationsToggle; back");
		// Read back through Settingsdata, which is what the lobby consults.
		Settingsdata settings = Settingsdata.getInstance(app.current);
		assertFalse(settings.isSoundEffectsOn() || settings.isGameMusicOn() || settings.isShowNewsOn()
				|| settings.isShowPopUpsOn() || settings.isShowNotifyOn());
		assertTrue(app.current instanceof HomeActivity);
		assertEquals(View.GONE, app.view("newsbutton").getVisibility()); // news off: the lobby hides its news button
		assertNull(AbstractMasterActivity.menuMusicPlayer); // music off: the lobby starts none
		app.run("click button_settings");
		// The settings screen shows the saved state when reopened. showNewsToggle turns news on
		// again.
		assertFalse(((android.widget.CheckBox) app.view("showNewsCB")).isChecked());
		app.run("click showNewsToggle; back");
		assertEquals(View.VISIBLE, app.view("newsbutton").getVisibility());
	}

	@Test
	public void remoteConfigIsFetchedIntoTheDefaultPreferences() {
		// The key and value are whatever the remote config served. The test only checks that they
		// arrived in the default SharedPreferences.
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app.current).getString("mw_vr_shr", null));
	}

	@Test
	public void syncAdoptsAHigherNewerServerScoreOnly() throws Exception {
		// Creates a guest on the server and makes it the app's user, so the lobby's sync looks at
		// that account.
		String account = get("action=create_guest&udid=lobby-test");
		data.setUser(AccountManager.parseAccountResponse(account));
		String rdsid = new JSONObject(account).getJSONObject("ActResp").getString("rds_id");
		get("action=update_score&rdsid=" + rdsid + "&score=1000");
		// The server score of 1,000 is lower than the local 55,000, so syncing keeps the local
		// balance.
		app.run("click ButtonBonusOk; home; wait 2");
		assertEquals(55000, bank.getAvailableCoins(), 0);
		Thread.sleep(10); // a newer score_timestamp
		get("action=update_score&rdsid=" + rdsid + "&score=900000"); // played on another device
		app.run("home; wait 2");
		// The server score is now both newer and higher, so the lobby takes 900,000.
		assertEquals(900000, bank.getAvailableCoins(), 0);
	}

	@Test
	public void crashSendsItsTraceToTheServerAndOpensTheLobbyAgain() throws Exception {
		HomeActivity before = (HomeActivity) app.current;
		// The crash script throws in the app. The handler then uploads the trace and opens a new
		// HomeActivity instance.
		app.run("crash; wait 2");
		assertTrue(app.current instanceof HomeActivity && app.current != before);
		assertEquals(1, app.server.traces.size());
		assertTrue(app.server.traces.get(0).get("stacktrace").contains("IllegalStateException: forced crash"));
		// The parent of a child of getFilesDir() is the files directory itself. No .stacktrace
		// file may remain there once the trace has been sent.
		assertEquals(0, new File(app.current.getFilesDir(), "x").getParentFile().list((d, n) -> n.endsWith(".stacktrace")).length);
	}
}
