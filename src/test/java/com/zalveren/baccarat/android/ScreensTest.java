package com.zalveren.baccarat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mw.commonutils.MWDeviceGlobals;
import com.sun.net.httpserver.HttpServer;
import com.zalveren.baccarat.GameStatistics;
import com.zalveren.baccarat.android.scoreloop.ScoreloopSDKManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import standin.GameHttpServer;

/** Leaderboard, statistics and help, each opened from the lobby. */
@RunWith(StartApp.Runner.class)
public class ScreensTest {
	StartApp app = new StartApp();

	@After
	public void stop() {
		if (app.server != null)
			app.stop();
	}

	StartApp lobby() throws Exception {
		ScoreloopSDKManager.getInstance().submittedScores.clear(); // kept in a static across tests
		MWDeviceGlobals.config = new org.json.JSONObject(); // so is the studio board's chosen name
		MWDeviceGlobals.UN = "";
		app.launch(MainActivity.class, null);
		app.run("wait 5");
		return app;
	}

	/** The text the board shows in its first (best) row. */
	static String firstRow(LeaderboardActivity board) {
		ListView list = (ListView) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(R.id.sl_list_item_score_result)).getText().toString();
	}

	// --- the jobs, from the lobby ---

	@Test
	public void scoreOfARoundIsShownOnTheBoard() throws Exception {
		lobby();
		// the table ends a round with updateScore(bank coins, chips on the table)
		ScoreloopSDKManager.getInstance().getScoreListener().updateScore(987654, 1200);
		app.run("click button_leaderboard; wait 1");
		assertEquals("987654 in level 0(Career)", firstRow((LeaderboardActivity) app.current));
	}

	// The studio leaderboard, which another app opens by an intent: the chosen name is put to the server and comes back.
	@Test
	public void chosenNameComesBackOnTheStudioBoard() throws Exception {
		lobby().run("click ButtonBonusOk; launch com.mw.activity.MWLeaderBoard; wait 3; type username_edit Zora; click button1; wait 3");
		app.run("item ldbd_gridview 0; wait 3"); // the screen fires its put and its first get at once: fetch again
		assertEquals("Zora", app.text("hof_item_tv"));
		app.run("item ldbd_gridview 1; wait 3");
		assertEquals("Zora", app.text("ldbd_un"));
		assertEquals("You Stand - 1/1", app.text("ldbd_rank_view"));
	}

	/** A gallery app: content://pictures/photo has the picked file in its data column, content://pictures/doc has no such column. */
	public static class Pictures extends ContentProvider {
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			boolean photo = uri.getLastPathSegment().equals("photo");
			MatrixCursor c = new MatrixCursor(new String[] { photo ? "_data" : "_display_name" });
			c.addRow(new Object[] { photo ? path : "cloud.jpg" });
			return c;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps the hall of fame's last picture, the user's own, and picks the gallery's item uri. */
	void pickPicture(String uri) throws Exception {
		AdapterView<?> gallery = (AdapterView<?>) app.view("hof_gallery");
		app.run("item hof_gallery " + (gallery.getAdapter().getCount() - 1));
		ShadowActivity board = shadowOf(app.current);
		board.receiveResult(board.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
		app.run("wait 3");
	}

	// The picked picture is cut to its largest top-left square, made 150 x 150 and uploaded for the hall of fame.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedPictureIsUploadedAsASquare() throws Exception {
		Robolectric.setupContentProvider(Pictures.class, "pictures");
		lobby().run("click ButtonBonusOk; launch com.mw.activity.MWLeaderBoard; wait 3; type username_edit Zora; click button1; wait 3");
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888); // red, then blue from x 150 on
		photo.eraseColor(Color.RED);
		for (int x = 150; x < 300; x++)
			for (int y = 0; y < 200; y++)
				photo.setPixel(x, y, Color.BLUE);
		File file = new File(app.current.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Pictures.path = file.getPath();
		pickPicture("content://pictures/photo");

		byte[] jpeg = new URL("http://127.0.0.1:" + app.server.port + "/im/" + MWDeviceGlobals.UUID + ".jpg").openStream().readAllBytes();
		Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(150, sent.getWidth());
		assertEquals(150, sent.getHeight());
		int left = sent.getPixel(20, 75), right = sent.getPixel(140, 75); // the photo's x 27 and x 187
		assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
		assertTrue(Color.blue(right) > 200 && Color.red(right) < 60);

		// a picker with no file behind its item does nothing; a file that is no picture says the upload failed
		pickPicture("content://pictures/doc");
		assertFalse(app.current.isFinishing());
		java.nio.file.Files.write(file.toPath(), "not a picture".getBytes());
		pickPicture("content://pictures/photo");
		assertEquals("Unable to upload picture.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}

	// A name check answered with nonsense lets go of the please-wait box; a score list that failed is fetched again.
	@Test
	public void studioBoardRecoversFromAFailingServer() throws Exception {
		lobby().run("click ButtonBonusOk");
		int port = app.server.port;
		app.server.stop();
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		broken.createContext("/", ex -> {
			boolean nameCheck = ex.getRequestURI().getRawQuery().contains("uniq=");
			ex.sendResponseHeaders(nameCheck ? 200 : 500, 4);
			ex.getResponseBody().write("oops".getBytes());
			ex.close();
		});
		broken.start();
		app.run("launch com.mw.activity.MWLeaderBoard; wait 3; type username_edit Zora; click button1; wait 3");
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d instanceof ProgressDialog && d.isShowing());
		app.run("item ldbd_gridview 1; wait 3");
		assertEquals("", app.text("ldbd_rank_view"));

		broken.stop(0);
		app.server = GameHttpServer.start(port);
		app.run("item ldbd_gridview 1; wait 3");
		assertEquals("You Stand - 1/0", app.text("ldbd_rank_view"));
	}

	@Test
	public void statisticsAfterTwoRounds() throws Exception {
		lobby();
		GameStatistics stats = GameApplication.getInstance().getGameData().getGameStatistics();
		playRound(stats, true, 2500, 58000);  // player wins 2,500
		playRound(stats, false, 0, 57000);    // banker wins
		app.run("click button_statistics; wait 1");
		assertEquals("2", app.text("totalhandsval"));
		assertEquals("1 (50%)", app.text("playerwonval"));
		assertEquals("1", app.text("bankerwonval"));
		assertEquals("$2500", app.text("biggestwonval"));
		assertEquals("$58000", app.text("highestcoinlevelval"));
	}

	/** What the table does per round: LocalChannelCommunicator counts the hand, PlayingScreen.updateStats the rest. */
	static void playRound(GameStatistics stats, boolean playerWon, long win, double worth) {
		stats.setGamesPlayed(stats.getGamesPlayed() + 1);
		if (playerWon) {
			stats.setPlayerWon(stats.getPlayerWon() + 1);
			if (stats.isBiggestWon(win))
				stats.setBiggestWon(win);
		}
		if (stats.isHighestCoinLevel(worth))
			stats.setHighestCoinLevel(worth);
	}

	@Test
	public void helpPagesSwipeAndRateOpensTheStore() throws Exception {
		lobby();
		app.run("click showNews; wait 1");
		HelpActivity help = (HelpActivity) app.current;
		ViewFlipper flipper = (ViewFlipper) app.view("help_view_flipper");
		swipe(flipper, -200, 0);
		assertEquals(1, flipper.getDisplayedChild());
		swipe(flipper, -200, 0);
		assertEquals(2, flipper.getDisplayedChild());
		swipe(flipper, 200, 0);
		assertEquals(1, flipper.getDisplayedChild());

		app.view("buttonRateHelp").performClick();
		Intent store = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.zalveren.baccarat.android", store.getDataString());
	}

	static void swipe(View v, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = 300, y = 200;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	// --- rules the jobs rest on ---

	@Test
	public void boardTakesScoresWhileOpenButListsNoShopItems() throws Exception {
		lobby();
		app.run("click button_leaderboard; wait 1");
		LeaderboardActivity board = (LeaderboardActivity) app.current;
		assertFalse(board.getIntent().hasExtra("IS_SYNCHED"));
		ScoreloopSDKManager.getInstance().getScoreListener().updateScore(9876543, 800);
		assertTrue(board.getIntent().getBooleanExtra("IS_SYNCHED", false));
		assertEquals("9876543 in level 0(Career)", firstRow(board));
		// a gift bought in the shop is sent in its own mode, not to the game's board
		ScoreloopSDKManager.getInstance().sendShopItem(99999999L, 1, com.zalveren.baccarat.android.data.ShopData.ShopItemMode.ROLEX);
		assertEquals("9876543 in level 0(Career)", firstRow(board));
	}

	@Test
	public void winPercentRoundsDownAndNoHandsShowsZero() throws Exception {
		lobby();
		app.run("click button_statistics; wait 1");
		assertEquals("0 (0%)", app.text("playerwonval"));
		GameStatistics stats = GameApplication.getInstance().getGameData().getGameStatistics();
		playRound(stats, true, 100, 0);
		playRound(stats, false, 0, 0);
		playRound(stats, false, 0, 0);
		((StatisticsActivity) app.current).setvals();
		assertEquals("1 (33%)", app.text("playerwonval"));
		assertEquals("2", app.text("bankerwonval"));
	}

	@Test
	public void statisticsSurviveTheSavedGameData() throws Exception {
		GameStatistics stats = new GameStatistics();
		playRound(stats, true, 700, 61000);
		stats.setNaturalBanker(3);
		stats.setNaturalPlayer(4);
		GameStatistics back = GameStatistics.parseJsonString(stats.toJsonString());
		assertEquals(1, back.getGamesPlayed());
		assertEquals(1, back.getPlayerWon());
		assertEquals(700, back.getBiggestWon());
		assertEquals(61000, back.getHighestCoinsLevel(), 0);
		assertEquals(3, back.getNaturalBanker());
		assertEquals(4, back.getNaturalPlayer());
	}

	@Test
	public void shortOrMostlyVerticalSwipesDoNotTurnThePage() throws Exception {
		lobby();
		app.run("click showNews; wait 1");
		ViewFlipper flipper = (ViewFlipper) app.view("help_view_flipper");
		swipe(flipper, -80, 0);
		swipe(flipper, -150, 200);
		assertEquals(0, flipper.getDisplayedChild());
		swipe(flipper, 200, 0); // back from the first page wraps to the last
		assertEquals(2, flipper.getDisplayedChild());
	}
}
