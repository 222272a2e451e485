package com.zalveren.baccarat.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.zalveren.baccarat.MultiplayerGameStateUpdater;
import com.zalveren.baccarat.PlayingScreen;
import com.zalveren.baccarat.android.MainActivity;
import com.zalveren.baccarat.android.R;
import com.zalveren.baccarat.android.StartApp;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mw.libgdxgeneral.RoundedCornerImage;
import com.zalveren.baccarat.components.Chair;
import com.zalveren.baccarat.components.GiftClickListener;
import com.zalveren.baccarat.components.Player;
import com.zalveren.baccarat.components.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * From the lobby to the tables: guest login, the room and sit-and-go lists of the HTTP stand-in, buy-in checks
 * and the sit-and-go's prizes. MainGameActivity runs without libGDX natives (the table itself is not drawn).
 */
@RunWith(StartApp.Runner.class)
public class TablesTest {
	StartApp app = new StartApp();

	@Before
	public void start() throws Exception {
		app.launch(MainActivity.class, null);
		app.run("wait 5; click button_play_holdem_tables; wait 2; click btnGuestLogin; wait 4");
	}

	@After
	public void stop() {
		app.stop();
	}

	MainGameActivity game() {
		return (MainGameActivity) app.current;
	}

	void chooseRoom(int position) {
		ListView list = (ListView) app.current.findViewById(R.id.tournamentList);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The table screen of another game type, as launchMultiplayer starts it. */
	MainGameActivity open(String type, long bigBlind) throws Exception {
		Intent intent = new Intent(app.current, MainGameActivity.class).putExtra("GAMETYPE", type).putExtra("bigBlind", bigBlind);
		app.current = Robolectric.buildActivity(MainGameActivity.class, intent).setup().get();
		app.run("wait 2");
		return game();
	}

	// Job 3: Tables -> guest login (game server from the account) -> room list -> a room.
	@Test
	public void tablesButtonLogsInAsGuestAndOpensTheChosenRoom() throws Exception {
		assertEquals("HOLDEMTABLES", game().gameType.toString());
		assertEquals("Beginners", app.text("name"));
		chooseRoom(0);
		assertEquals(1000, game().params.pinfo.tableInfo.minBuyIn);
		assertEquals(10000, game().params.pinfo.tableInfo.maxBuyIn);
		assertTrue(game().params.gameServer.isConnected());
		assertEquals(String.valueOf(app.games.port), game().params.gameServer.connectedToPort);
	}

	// Buy-in checks: a room or sit-and-go above the player's coins is refused; an affordable sit-and-go takes its
	// fee and sets the prizes for ranks 1-3.
	@Test
	public void buyInAboveTheCoinsIsRefused() throws Exception {
		chooseRoom(2); // High Rollers: min buy-in 100K > 55,000
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(alert);
		assertEquals("Not Enough Credits", shadowOf(alert).getTitle().toString());
		assertEquals(0, game().params.pinfo.tableInfo.minBuyIn);

		MainGameActivity sitgo = open("TOURNAMENT", -1);
		double coins = sitgo.gameBank.getAvailableCoins();
		sitgo.findViewById(R.id.tourt3).performClick(); // Ultimate: 1M + 100K fee
		assertEquals(coins, sitgo.gameBank.getAvailableCoins(), 0);
		sitgo.findViewById(R.id.tourt).performClick(); // Mini: 1K + 100 fee
		assertEquals(coins - 100, sitgo.gameBank.getAvailableCoins(), 0);
		assertEquals(Arrays.asList(250L, 150L, 100L), Arrays.asList(sitgo.params.pinfo.tournamentInfo.firstPrize,
				sitgo.params.pinfo.tournamentInfo.secondPrize, sitgo.params.pinfo.tournamentInfo.thirdPrize));
	}

	// Random table: the largest room whose min buy-in is within a tenth of the coins, from the room list last
	// fetched (else roomsdata.txt); a friend's table names its big blind.
	@Test
	public void randomTablePicksARoomForTheCoins() throws Exception {
		assertEquals(1000, open("RANDOMTABLE", -1).params.pinfo.tableInfo.minBuyIn); // 55,000 / 10 -> Beginners
		assertEquals(10000, game().params.pinfo.tableInfo.maxBuyIn);
		assertEquals(100000, open("RANDOMTABLE", 10000).params.pinfo.tableInfo.maxBuyIn); // Classic
	}

	// The sit-and-go's end pays by rank: 1 + players with more chips; only ranks 1-3 win.
	@Test
	public void sitAndGoEndPaysByRank() throws Exception {
		MainGameActivity sitgo = open("TOURNAMENT", -1);
		sitgo.findViewById(R.id.tourt).performClick();
		PlayingScreen screen = bare(PlayingScreen.class);
		screen.game = sitgo.pokerGame;
		screen.pokerTable = bare(Table.class);
		Player me = player(true, 300);
		set(screen.pokerTable, "players", new ArrayList<>(Arrays.asList(player(false, 500), me, player(false, 300), player(false, 100))));
		assertEquals(2, screen.getRankInTheTournament());
		assertEquals(150, screen.getTournamentWinAmount(screen.getRankInTheTournament()));
		set(me, "chipsInHand", 600.0);
		assertEquals(250, screen.getTournamentWinAmount(screen.getRankInTheTournament()));
		set(me, "chipsInHand", 50.0);
		assertEquals(4, screen.getRankInTheTournament());
		assertEquals(0, screen.getTournamentWinAmount(4));
	}

	// Another player's score update at a public table moves that player's chips, never the bank's, which are ours.
	@Test
	public void anotherPlayersScoreLeavesTheBankAlone() throws Exception {
		chooseRoom(0);
		PlayingScreen screen = bare(PlayingScreen.class);
		screen.game = game().pokerGame;
		screen.pokerTable = bare(Table.class);
		Player me = player(true, 995), ann = player(false, 500);
		set(ann, "player_rds_id", "ann1");
		set(ann, "screen", screen);
		set(screen.pokerTable, "players", new ArrayList<>(Arrays.asList(me, ann)));
		game().gameBank.setAvailableChips(995);
		JSONObject annInfo = new JSONObject("{SCORE:980,BET_ON_BANKER:0,BET_ON_PLAYER:20,BET_ON_TIE:0,BET_ON_BANKERPAIR:0,"
				+ "BET_ON_PLAYERPAIR:0,HIGHESTWORTH:1000,GAMESPLAYED:1}");
		new MultiplayerGameStateUpdater(screen).updateScores(new JSONArray().put(new JSONObject().put("ann1", annInfo)),
				new JSONArray().put("ann1"));
		assertEquals(1000, ann.getPlayerChips(), 0);
		assertEquals(995, game().gameBank.getAvailableChips(), 0);
	}

	// Gifts between players: the gift icon at another player's seat opens the gifts panel for that seat.
	@Test
	public void giftIconAtASeatOpensTheGiftsPanel() throws Exception {
		PlayingScreen screen = bare(PlayingScreen.class);
		screen.game = game().pokerGame;
		screen.pokerTable = bare(Table.class);
		set(screen.pokerTable, "screen", screen);
		Player ann = player(false, 1000);
		set(ann, "screen", screen);
		ann.useChair(new Chair(1, screen.pokerTable));
		set(ann, "playerRoundedImage", bare(RoundedCornerImage.class));
		set(ann, "PlayerTimerTable", new com.badlogic.gdx.scenes.scene2d.ui.Table());
		set(ann, "playerBG", new Image());
		set(ann, "playerPlace", new com.badlogic.gdx.scenes.scene2d.ui.Table());
		Constructor<GiftClickListener> gift = GiftClickListener.class.getDeclaredConstructor(Player.class);
		gift.setAccessible(true);
		set(ann, "giftClickListener", gift.newInstance(ann));
		ann.showSendGiftImage();
		assertSame(ann.playerPlace, ann.sendgift.getParent());
		((ClickListener) ann.sendgift.getListeners().first()).clicked(null, 0, 0);
		app.run("wait 1");
		assertNotNull(app.current.findViewById(R.id.gifts_gridView));
	}

	/** An object made without its constructor: the screen and table need libGDX natives to be built. */
	static <T> T bare(Class<T> c) throws Exception {
		Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return c.cast(((sun.misc.Unsafe) f.get(null)).allocateInstance(c));
	}

	static Player player(boolean you, double chips) throws Exception {
		Player p = bare(Player.class);
		set(p, "isYou", you);
		set(p, "chipsInHand", chips);
		return p;
	}

	static void set(Object o, String field, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(o, value);
	}
}
