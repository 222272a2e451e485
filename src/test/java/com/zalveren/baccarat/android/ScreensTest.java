/*
 * Opens the leaderboard, statistics and help screens from the lobby and checks what they show.
 * Scores reach the board through the ScoreloopSDKManager score listener, as a finished round sends
 * them. Statistics are fed by playRound, which changes the shared GameStatistics just as a table
 * round does. Help pages are turned by swipe, which sends synthetic touch events to the
 * ViewFlipper. lobby launches the app and clears scores kept in a static, so each test starts with
 * an empty board.
 */
package com.zalveren.baccarat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalveren.baccarat.GameStatistics;
import com.zalveren.baccarat.android.scoreloop.ScoreloopSDKManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Leaderboard, statistics and help, each opened from the lobby. */
@RunWith(StartApp.Runner.class)
public class ScreensTest {
	StartApp app = new StartApp();

	@After
	public void stop() {
		// One test never launches the app, so server is null and there is nothing to stop.
		if (app.server != null)
			app.stop();
	}

	StartApp lobby() throws Exception {
		ScoreloopSDKManager.getInstance().submittedScores.clear(); // kept in a static across tests
		app.launch(MainActivity.class, null);
		app.run("wait 5");
		return app;
	}

	/** The text the board shows in its first (best) row. */
	static String firstRow(LeaderboardActivity board) {
		// The board's ListView is the first child of the activity's content view.
		ListView list = (ListView) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
		// Row 0 is built through the adapter with no view to reuse, the same way the list would
		// build it.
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
		// Only the bank coins, 987654, appear in the row. The 1,200 chips on the table do not.
		assertEquals("987654 in level 0(Career)", firstRow((LeaderboardActivity) app.current));
	}

	// The studio leaderboard, which another app opens by an intent: the chosen name is put to the server and comes back.
	@Test
	public void chosenNameComesBackOnTheStudioBoard() throws Exception {
		// The studio board is launched by its class name. The typed name is confirmed with the
		// dialog's positive button and then sent to the server.
		lobby().run("click ButtonBonusOk; launch com.mw.activity.MWLeaderBoard; wait 3; type username_edit Zora; click button1; wait 3");
		app.run("item ldbd_gridview 0; wait 3"); // the screen fires its put and its first get at once: fetch again
		assertEquals("Zora", app.text("hof_item_tv"));
		app.run("item ldbd_gridview 1; wait 3");
		assertEquals("Zora", app.text("ldbd_un"));
		// The only entry on the board ranks first of one.
		assertEquals("You Stand - 1/1", app.text("ldbd_rank_view"));
	}

	@Test
	public void statisticsAfterTwoRounds() throws Exception {
		lobby();
		GameStatistics stats = GameApplication.getInstance().getGameData().getGameStatistics();
		// The second round's worth of 57,000 is below 58,000, so the highest level stays 58,000.
		// Only one round is won, so its 2,500 is the biggest win.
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
			// Only a win larger than the stored one replaces it. Likewise below, only a higher
			// worth replaces the highest coin level.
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
		// A swipe to the left moves to the next page and one to the right moves back.
		swipe(flipper, -200, 0);
		assertEquals(1, flipper.getDisplayedChild());
		swipe(flipper, -200, 0);
		assertEquals(2, flipper.getDisplayedChild());
		swipe(flipper, 200, 0);
		assertEquals(1, flipper.getDisplayedChild());

		app.view("buttonRateHelp").performClick();
		// The rate button starts a VIEW intent for the store page instead of opening a screen in
		// the app.
		Intent store = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.zalveren.baccarat.android", store.getDataString());
	}

	static void swipe(View v, float dx, float dy) {
		// Down, move and up are 40 ms apart and all start from (300, 200). The move reaches
		// halfway and the up lands at the full offset, so the flipper's gesture handling sees one
		// fling.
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
		// Before any score arrives, the open board's intent has no IS_SYNCHED extra.
		assertFalse(board.getIntent().hasExtra("IS_SYNCHED"));
		// A score sent while the board is open marks its intent as synced and shows at once.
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
		// With no hands played, the percentage is 0 and the division by zero hands is avoided.
		assertEquals("0 (0%)", app.text("playerwonval"));
		GameStatistics stats = GameApplication.getInstance().getGameData().getGameStatistics();
		playRound(stats, true, 100, 0);
		playRound(stats, false, 0, 0);
		playRound(stats, false, 0, 0);
		((StatisticsActivity) app.current).setvals();
		// 1 of 3 hands is 33.3%, shown rounded down as 33.
		assertEquals("1 (33%)", app.text("playerwonval"));
		assertEquals("2", app.text("bankerwonval"));
	}

	@Test
	public void statisticsSurviveTheSavedGameData() throws Exception {
		GameStatistics stats = new GameStatistics();
		playRound(stats, true, 700, 61000);
		stats.setNaturalBanker(3);
		stats.setNaturalPlayer(4);
		// A round trip through the JSON that GameData saves must keep all six fields.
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
		// A swipe of 80 is too short, and one moving 150 across but 200 down is mostly vertical.
		// Neither turns the page.
		swipe(flipper, -80, 0);
		swipe(flipper, -150, 200);
		assertEquals(0, flipper.getDisplayedChild());
		swipe(flipper, 200, 0); // back from the first page wraps to the last
		assertEquals(2, flipper.getDisplayedChild());
	}
}
