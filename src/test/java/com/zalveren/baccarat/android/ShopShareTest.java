/*
 * Drives the app from MainActivity into the gift shop, the share screen and the coupon redeem
 * dialog, using StartApp's step runner, then checks the bank, gift counts, dialogs, toasts and
 * started intents. Each test launches first, either directly or through shop(). The helpers read
 * the live GameData through the GameApplication singleton, so assertions see the state the
 * activities just changed. facebookReportsPost feeds ShopActivity's private share callback the
 * reply Facebook's share dialog would give, and @After ends the servers and any Facebook session
 * between tests.
 */
package com.zalveren.baccarat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.mw.commonutils.MWDeviceGlobals;
import com.zalveren.baccarat.android.data.GameBank;
import com.zalveren.baccarat.android.data.ShopData;
import com.zalveren.baccarat.android.scoreloop.ScoreloopSDKManager;

import java.lang.reflect.Field;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gift shop, share and invite, coupons: each opened from the lobby. */
@RunWith(StartApp.Runner.class)
public class ShopShareTest {
	/**
	 * JUnit makes a new test instance per test method, so each test gets its own runner, activity
	 * stack and servers.
	 */
	StartApp app = new StartApp();

	/**
	 * Runs after every test, failing ones too; the logout and cleared property keep a later test
	 * from starting signed in.
	 */
	@After
	public void stop() {
		app.stop();
		System.clearProperty("facebook.user");
		LoginManager.getInstance().logOut();
	}

	/**
	 * Fetched on each call, not cached, so every assertion reads the bank as it is at that moment.
	 */
	GameBank bank() {
		return GameApplication.getInstance().getGameData().getGameBank();
	}

	/**
	 * Indexes match the shop grid's positions: the tests use 0 for the rolex and 3 for the yacht.
	 */
	ShopData.GiftItem gift(int i) {
		return GameApplication.getInstance().getGameData().getShopData().getItem(i);
	}

	/**
	 * "wait 5" idles the looper 50 times for 100 ms each, letting the lobby settle; the final wait
	 * lets follow() move current to the shop, and the cast fails if the click opened anything
	 * else.
	 */
	ShopActivity shop() throws Exception {
		app.launch(MainActivity.class, null);
		app.run("wait 5; click button_shop; wait 1");
		return (ShopActivity) app.current;
	}

	/** A tap on the shop grid's cell. */
	void buy(int position) {
		// The click passes a null view and id 0, so the shop's item listener can rely only on the
		// position.
		GridView grid = (GridView) app.view("shop_grid");
		grid.performItemClick(null, position, 0);
	}

	/**
	 * The id must name a TextView inside the dialog; otherwise this throws.
	 */
	static String dialogText(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	// --- the jobs, from the lobby ---

	@Test
	public void giftBoughtWithChipsAndOneRefused() throws Exception {
		shop();
		// The bank starts at 55000, so 55000 − 4000 leaves the 51000 asserted below.
		buy(0); // rolex, $4000
		AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Purchase Successful", shadowOf(ok).getTitle().toString());
		assertEquals("You have just spent $4,000 to buy a rolex. You are left with $51,000.", dialogText(ok, R.id.msg_detail));
		assertEquals(51000, bank().getAvailableCoins(), 0);
		assertEquals(1, gift(0).getCount());

		// 100000 exceeds the 51000 left, so the purchase is refused and neither the bank nor the
		// yacht count moves.
		buy(3); // yacht, $100000
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Purchase Failed", shadowOf(refused).getTitle().toString());
		assertTrue(shadowOf(refused).getMessage().toString().startsWith("You do not have enough moeny to buy a yacht. You have $51,000 left."));
		assertEquals(51000, bank().getAvailableCoins(), 0);
		assertEquals(0, gift(3).getCount());
	}

	@Test
	public void ownedGiftIsSentToAFriendThroughFacebook() throws Exception {
		// Set before launch so it is in place when sending the gift asks for a Facebook sign-in;
		// @After clears it.
		System.setProperty("facebook.user", "{\"id\":\"1001\",\"name\":\"Ann Lee\"}");
		ShopActivity shop = shop();
		buy(0);
		app.run("click btn_close_alert; wait 1");
		// Closing the success alert leaves the send-gift list; rows are built straight from its
		// adapter, not from laid-out children.
		ListView list = (ListView) app.view("sendgift_list");
		View rolex = list.getAdapter().getView(0, null, list);
		View pendant = list.getAdapter().getView(1, null, list);
		assertEquals("You own 1 rolex", ((TextView) rolex.findViewById(R.id.player_name_and_score)).getText().toString());
		// A row's gift icon is enabled only while that gift's count is above zero: rolex 1 is
		// enabled, pendant 0 is not.
		assertTrue(rolex.findViewById(R.id.gift_icon).isEnabled());
		assertEquals("You don't own any pendant", ((TextView) pendant.findViewById(R.id.player_name_and_score)).getText().toString());
		assertFalse(pendant.findViewById(R.id.gift_icon).isEnabled());

		rolex.findViewById(R.id.gift_icon).performClick();
		app.run("wait 1");
		// The click signs in and records the gift's name, but the count stays 1 until a post is
		// reported.
		assertNotNull("sending signs in to Facebook first", AccessToken.getCurrentAccessToken());
		assertEquals("rolex", ShopActivity.giftName);
		assertEquals(1, gift(0).getCount()); // nothing is posted yet

		// The reported post uses one rolex (1 → 0), and a freshly built row shows the new count.
		facebookReportsPost(shop, "post-1");
		assertEquals(0, gift(0).getCount());
		assertEquals("You don't own any rolex",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.player_name_and_score)).getText().toString());
	}

	/** What Facebook's share dialog reports to the shop when the gift post went out. */
	@SuppressWarnings("unchecked")
	static void facebookReportsPost(ShopActivity shop, String postId) throws Exception {
		// postId is a private field of Sharer.Result and shareCallback a private field of the
		// activity, so both are reached by reflection; onSuccess runs synchronously on the test
		// thread.
		Sharer.Result result = new Sharer.Result();
		Field id = Sharer.Result.class.getDeclaredField("postId");
		id.setAccessible(true);
		id.set(result, postId);
		Field cb = ShopActivity.class.getDeclaredField("shareCallback");
		cb.setAccessible(true);
		((FacebookCallback<Sharer.Result>) cb.get(shop)).onSuccess(result);
	}

	@Test
	public void shareShowsTheCouponCodeAndTweetsIt() throws Exception {
		app.launch(MainActivity.class, null);
		app.run("wait 5; click inviteButton; wait 1");
		// The coupon code is the device UUID's first seven characters upper-cased; for example
		// "FRIENDA9f3c" gives "FRIENDA".
		String code = MWDeviceGlobals.UUID.substring(0, 7).toUpperCase();
		assertEquals(code, app.text("couponCodeText"));
		assertEquals("1. Share your coupon code - " + code + " & Invite friends to play!", app.text("share_header_text"));

		Activity share = app.current;
		// The click only records an intent for TwitActivity, so the test builds that activity
		// itself; it then starts an ACTION_VIEW to twitter.com carrying the tweet text and
		// finishes.
		app.view("twitter_button").performClick();
		Intent twit = shadowOf(share).getNextStartedActivity();
		Activity twitter = Robolectric.buildActivity(TwitActivity.class, twit).setup().get();
		Intent tweet = shadowOf(twitter).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertEquals("twitter.com", tweet.getData().getHost());
		assertTrue(tweet.getData().getQueryParameter("text").contains("Use my coupon - " + code + " to get 50,000 chips."));
		assertTrue(twitter.isFinishing());
	}

	/** Opens the redeem dialog, or uses the one shown again after an error, and enters the code. */
	void redeem(String code, boolean openDialog) throws Exception {
		// With openDialog false, the dialog re-shown after an error is reused; two seconds of
		// looper time let the server's answer arrive.
		if (openDialog)
			app.run("click redeem_button");
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.mw_uniqnum_inpt_txtedt)).setText(code);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.run("wait 2");
	}

	String redeemError() {
		// After a refusal the latest dialog is the re-shown redeem dialog, which holds the error
		// text.
		return dialogText(ShadowDialog.getLatestDialog(), R.id.mw_uniqueenum_error_text);
	}

	/** Another player's device asks the server once, so its coupon code is known there. */
	void friendDevice(String uuid) throws Exception {
		// Opening and closing the stream is enough to send the GET that registers this UUID's code
		// with the local HTTP server.
		new URL("http://127.0.0.1:" + app.server.port + "/gameserver_brt?action=coup&my=" + uuid + "&fr=X&first=1").openStream().close();
	}

	@Test
	public void couponOfAFriendRedeemedAndAWrongOneRefused() throws Exception {
		app.launch(MainActivity.class, null);
		app.run("wait 5; click button_share_news; wait 1");
		// UUID "FRIENDA9f3c" yields code "FRIENDA", the one redeemed below.
		friendDevice("FRIENDA9f3c");

		redeem("NOPE123", true);
		assertTrue(redeemError().startsWith("Invalid Coupon!"));
		assertEquals(55000, bank().getAvailableCoins(), 0);

		// 55000 + 50000 = 105000; the accepted-coupon count becomes 1 and the share screen
		// finishes.
		redeem("FRIENDA", false);
		assertEquals("Coupon Code Valid. Awarding 50,000 Chips.", ShadowToast.getTextOfLatestToast());
		assertEquals(105000, bank().getAvailableCoins(), 0);
		assertEquals(1, MWDeviceGlobals.config.getInt(NewShareActivity.NUM_INVITE_ACCEPT_COUPONS));
		assertTrue(app.current.isFinishing());
	}

	// --- rules the jobs rest on ---

	@Test
	public void exactlyEnoughChipsBuysTheGiftThenNoneLeftRefuses() throws Exception {
		shop();
		// Coins equal to the price must still buy: 4000 − 4000 leaves 0.
		bank().setAvailableCoins(4000);
		// Noting the list size first locates this purchase's score whatever earlier tests
		// submitted.
		int sent = ScoreloopSDKManager.getInstance().submittedScores.size();
		buy(0);
		assertEquals(0, bank().getAvailableCoins(), 0);
		assertEquals(1, gift(0).getCount());
		ScoreloopSDKManager.SubmittedScore item = ScoreloopSDKManager.getInstance().submittedScores.get(sent);
		assertEquals(1, item.mode); // rolex's own leaderboard
		assertEquals(1, item.minorResult, 0);
		// With 0 coins left, the second purchase is refused and the count stays 1.
		buy(0);
		assertEquals("Purchase Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(1, gift(0).getCount());
	}

	@Test
	public void giftIsUsedOnlyForAPostAndNeverBelowNone() throws Exception {
		ShopActivity shop = shop();
		buy(0);
		// Set directly, as no gift icon was clicked, so the reported posts are charged to gift 0.
		ShopActivity.giftPosition = 0;
		// A result without a post id leaves the count at 1.
		facebookReportsPost(shop, null); // a share without a post
		assertEquals(1, gift(0).getCount());
		facebookReportsPost(shop, "post-1");
		// A second post with none left keeps the count at 0 rather than going negative.
		facebookReportsPost(shop, "post-2");
		assertEquals(0, gift(0).getCount());
	}

	@Test
	public void localCouponPaysOnceAndEmptyOrUnreachableAreRefused() throws Exception {
		app.launch(MainActivity.class, null);
		app.run("wait 5; click button_share_news; wait 1");
		// The code is accepted without any friend device registering it and pays 50000: 55000 →
		// 105000.
		redeem("BACCA1", true);
		assertEquals(105000, bank().getAvailableCoins(), 0);
		redeem("BACCA1", true);
		assertEquals("Coupon Already Used!", redeemError());
		redeem("", false);
		assertEquals("Coupon Empty!", redeemError());
		// Stopping the servers leaves the activity open, so the next redeem meets the
		// unreachable-server error and pays nothing.
		app.stop();
		redeem("FRIENDB", false);
		assertEquals("Please Check your Internet Connection. Server unreachable", redeemError());
		assertEquals(105000, bank().getAvailableCoins(), 0);
	}

	@Test
	public void fifthFriendCouponPaysTheJackpotAndEndsIt() throws Exception {
		app.launch(MainActivity.class, null);
		app.run("wait 5");
		// Presetting the count to 3 means two more accepted friend coupons reach 5 of "x/5".
		MWDeviceGlobals.config.put(NewShareActivity.NUM_INVITE_ACCEPT_COUPONS, 3);
		friendDevice("FRIENDC0001");
		friendDevice("FRIENDD0001");
		app.run("click button_share_news; wait 1");
		assertEquals("3/5 ", app.text("mw_invite_accept_count_text"));
		redeem("FRIENDC", true);
		assertEquals(105000, bank().getAvailableCoins(), 0);

		// The previous share screen finished after the redeem, so a new one is built with the same
		// intent to reread the count.
		app.current = Robolectric.buildActivity(NewShareActivity.class, app.current.getIntent()).setup().get();
		assertEquals("4/5 ", app.text("mw_invite_accept_count_text"));
		redeem("FRIENDD", true);
		// The fifth coupon pays 1,050,000: 105000 + 1050000 = 1155000.
		assertEquals("JACKPOT! Awarding 1,050,000 Chips.", ShadowToast.getTextOfLatestToast());
		assertEquals(1155000, bank().getAvailableCoins(), 0);

		app.current = Robolectric.buildActivity(NewShareActivity.class, app.current.getIntent()).setup().get();
		// Once the jackpot is paid, a rebuilt screen hides the counter and shortens the header.
		assertEquals(View.GONE, app.view("invite_share_count_holder").getVisibility());
		assertEquals("50K+ CHIPS!", app.text("share_reward_text"));
		assertTrue(app.text("share_header_text").endsWith(" & Invite friends"));
	}

	@Test
	public void whatsAppOnlyWhenInstalledAndGooglePlusShareReportsTheOutcome() throws Exception {
		app.launch(MainActivity.class, null);
		app.run("wait 5; click inviteButton; wait 1");
		// The WhatsApp row stays hidden until com.whatsapp is installed; the screen checks at
		// creation, so it is rebuilt after installing.
		assertEquals(View.GONE, app.view("whatsapp_sharebtn_holder").getVisibility());

		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		shadowOf(app.current.getPackageManager()).installPackage(whatsapp);
		Intent intent = app.current.getIntent();
		app.current = Robolectric.buildActivity(NewShareActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, app.view("whatsapp_sharebtn_holder").getVisibility());
		app.view("whatsapp_button").performClick();
		Intent send = shadowOf(app.current).getNextStartedActivity();
		assertEquals("com.whatsapp", send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Baccarat Live - Punto Banco is terrific."));

		// Kept in a local so activity results can be delivered to this instance.
		NewShareActivity share = Robolectric.buildActivity(NewShareActivity.class, intent).setup().get();
		app.current = share;
		app.view("googlePlus_button").performClick();
		Intent plus = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, plus.getAction());
		// A cancelled share shows the failure toast and keeps the screen open; RESULT_OK then
		// finishes it.
		shadowOf(share).receiveResult(plus, Activity.RESULT_CANCELED, null);
		assertEquals("Sharing Coupon code Failed!", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());
		shadowOf(share).receiveResult(plus, Activity.RESULT_OK, null);
		assertTrue(share.isFinishing());
	}
}
