package com.zalveren.baccarat.components;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.mw.commonutils.ImageDownloader;
import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.PlayerInfo;
import com.zalveren.baccarat.PlayingScreen;
import com.zalveren.baccarat.PokerGame;
import com.zalveren.baccarat.TimerActor1;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The baccarat table of one PlayingScreen: its chairs and the spots on the felt, the players, the
 * bet limits, the two hands of the round and the round's result. Positions are given in the
 * 994 x 560 background layout that Utils.adjustX/adjustY map to the screen.
 *
 * A round: AllAnimations deals two cards to each hand, then startEvaluation applies the tableau
 * (third card to the player, then evalBankerThirdCardLogic for the banker), and
 * startWinAnimsDelayed settles every bet and moves the screen to GAMERESULTS. The rules
 * themselves are the static methods handTotal, hasPair, isNatural, playerDraws, bankerDraws,
 * getWinner and betResult, which need no libGDX.
 */
public class Table {

	public static int MAX_PLAYERS_ON_TABLE = 5;
	public static int TOTAL_NUMBER_OF_DECKS = 8;

	/**
	 * Winnings per unit staked, on top of the returned stake. The banker's win is cut by
	 * BANKER_COMMISION percent.
	 */
	public static double PLAYER_BET_WIN_FACTOR = 1;
	public static double BANKER_BET_WIN_FACTOR = 1;
	public static double TIE_BET_WIN_FACTOR = 8;
	public static double PLAYERPAIR_BET_WIN_FACTOR = 11;
	public static double BANKERPAIR_BET_WIN_FACTOR = 11;
	public static double BANKER_COMMISION = 5;

	/** betResult values. */
	public static final int BET_LOSES = -1;
	public static final int BET_PUSHES = 0;
	public static final int BET_WINS = 1;

	/**
	 * The delay given to changeGameState when the bets are settled. Its hidden tween waits twice
	 * this, 3 s, by which every paid or returned coin has landed and been credited (2 s).
	 */
	static final float RESULTS_DELAY = 1.5f;

	public static Vector2 shufflerPos = new Vector2();
	public static Actor result;

	public Vector2 playerCardPos, boardCardPos, bankerCoinsPos;
	public long minBet, maxBet, resetValue;

	/** board holds the banker's cards. */
	public ArrayList<Card> board = new ArrayList<Card>();
	public ArrayList<Card> playerCards = new ArrayList<Card>();
	public HashMap<Card, Image> img_board_cards_map = new HashMap<Card, Image>();
	public HashMap<Card, Image> img_player_cards_map = new HashMap<Card, Image>();

	public TextButton chatBubble;
	public ChatTable chatTable;
	public boolean fullScreenPanelON = false;

	public Chair[] chairs = new Chair[MAX_PLAYERS_ON_TABLE];
	private ArrayList<Player> players = new ArrayList<Player>();
	private TimerActor1 timer;
	private PlayingScreen screen;
	private Label playerCount, bankerCount;
	private Vector2 playerCountPos, bankerCountPos, resultPos;
	/** Cards of each hand that are face up on the table: 2 after the deal, 3 after a draw. */
	private int playerCardsShown = 2, bankerCardsShown = 2;

	/**
	 * Chair centres, left to right round the table; the bet spots of each chair lie on the felt
	 * between it and the table centre.
	 */
	static final float[][] CHAIRS = { { 185, 200 }, { 270, 360 }, { 498, 420 }, { 726, 360 }, { 811, 200 } };
	static final float CENTRE_X = 498, CENTRE_Y = 250;

	public Table(TimerActor1 timer, PlayerInfo pinfo, PlayingScreen screen) {
		this.timer = timer;
		this.screen = screen;
		PlayingScreen.stage.addActor(Assets.backgroundRegion);

		shufflerPos = at(760, 95);
		bankerCoinsPos = at(498, 110);
		playerCardPos = at(410, 190);
		boardCardPos = at(560, 190);

		for (int i = 0; i < chairs.length; i++) {
			chairs[i] = new Chair(i, this);
			float cx = CHAIRS[i][0], cy = CHAIRS[i][1];
			float dx = CENTRE_X - cx, dy = CENTRE_Y - cy;
			float len = (float) Math.sqrt(dx * dx + dy * dy);
			dx /= len;
			dy /= len;
			// b is the middle spot, p the sideways step along the row of spots.
			float bx = cx + dx * 85, by = cy + dy * 85, px = -dy, py = dx;
			chairs[i].playerChairPos = at(cx, cy);
			chairs[i].playerGiftPos = at(cx, cy);
			chairs[i].betOnPlayerPos = at(bx - px * 30, by - py * 30);
			chairs[i].betOnTiePos = at(bx, by);
			chairs[i].betOnBankerPos = at(bx + px * 30, by + py * 30);
			chairs[i].betOnPlayerPairPos = at(bx + dx * 30 - px * 15, by + dy * 30 - py * 15);
			chairs[i].betOnBankerPairPos = at(bx + dx * 30 + px * 15, by + dy * 30 + py * 15);
		}

		playerCountPos = at(440, 250);
		bankerCountPos = at(590, 250);
		resultPos = at(498, 300);
		playerCount = countLabel();
		bankerCount = countLabel();
		result = countLabel();

		TextButtonStyle style = new TextButtonStyle(Assets.chatbgyel, null, null, Assets.font2);
		style.fontColor = Color.BLACK;
		chatBubble = new TextButton("", style);
		chatBubble.getLabel().setFontScale(Utils.adjustHgt1(12) / chatBubble.getLabel().getStyle().font.getBounds("M").height);
		chatBubble.setPosition(Utils.adjustX(540), Utils.adjustY(80));
		chatBubble.setDisabled(true);

		chatTable = new ChatTable(screen);
		chatTable.drawChatPanel();
	}

	private static Vector2 at(float x, float y) {
		return new Vector2(Utils.adjustX(x), Utils.adjustY(y));
	}

	private Label countLabel() {
		LabelStyle style = new LabelStyle(Assets.font1, Color.valueOf("cccccc"));
		style.background = Assets.betBg;
		Label label = new Label("", style);
		label.setFontScale(Utils.adjustHgt1(15) / label.getStyle().font.getBounds("M").height);
		label.setVisible(false);
		PlayingScreen.stage.addActor(label);
		return label;
	}

	private static void showLabel(Label label, String text, Vector2 centre) {
		label.setText(text);
		label.pack();
		label.setPosition(centre.x - label.getWidth() / 2, centre.y - label.getHeight() / 2);
		label.toFront();
		label.setVisible(true);
	}

	// PLAYERS

	/**
	 * A copy of the seated players, so callers may leave players while going through it.
	 */
	public ArrayList<Player> getPlayers() {
		return new ArrayList<Player>(players);
	}

	public Player getPlayer(String rdsId) {
		for (Player player : players) {
			if (player.player_rds_id != null && player.player_rds_id.equals(rdsId)) {
				return player;
			}
		}
		return null;
	}

	public Player getYourPlayer() {
		for (Player player : players) {
			if (player.isYou()) {
				return player;
			}
		}
		return null;
	}

	/**
	 * Seats the player on chair chairpos (0 to MAX_PLAYERS_ON_TABLE - 1); a chair number out of
	 * range throws. You buy in with your coins up to the table's maximum (Player.buyChips).
	 */
	public void addPlayer(Player player, int chairpos) {
		chairs[chairpos].addPlayer(player);
		players.add(player);
		player.joinedTable(this);
		if (player.isYou())
			player.buyChips(Math.min(maxBet, player.getGameBank().getAvailableCoins()));
	}

	public void leavePlayer(Player player) {
		players.remove(player);
		Chair chair = player.getChair();
		player.cleanUp();
		if (chair != null && chair.getPlayer() == player) {
			chair.emptyChiar();
		}
	}

	public void fetchPlayerImages(ImageDownloader imageDownloader) {
		for (Player player : players) {
			try {
				if (player.playerImageURL != null && player.playerImageURL.startsWith("http")
						&& !player.usingDownloadedImage) {
					imageDownloader.insertIntoIms(player.playerImageURL);
				}
			} catch (Throwable t) {
				ErrorHandler.handleException(t);
			}
		}
		imageDownloader.startImageFetch(0);
	}

	public void showGiftsPanel(Chair chair) {
		fullScreenPanelON = true;
		((PokerGame) screen.game).platFormSpecific.showGiftsPanel(chair);
	}

	// LIMITS AND TIMER

	public void setMinMaxBuyIns(long min, long max) {
		minBet = min;
		maxBet = max;
	}

	public void setResetValue(long resetValue) {
		this.resetValue = resetValue;
	}

	public TimerActor1 getTimer() {
		return timer;
	}

	/**
	 * Runs the table's countdown, whose end reaches the listener set on the timer.
	 */
	public void showTableWait(int seconds) {
		timer.start(seconds);
	}

	// THE ROUND

	public void resetHand() {
		board.clear();
		playerCards.clear();
		img_board_cards_map.clear();
		img_player_cards_map.clear();
		playerCardsShown = 2;
		bankerCardsShown = 2;
		playerCount.setVisible(false);
		bankerCount.setVisible(false);
		result.setVisible(false);
	}

	public void showCounts() {
		showLabel(playerCount, "PLAYER " + handTotal(playerCards, playerCardsShown), playerCountPos);
		showLabel(bankerCount, "BANKER " + handTotal(board, bankerCardsShown), bankerCountPos);
	}

	/**
	 * Called once the first four cards are face up. A natural ends the drawing; otherwise the
	 * player draws on 0 to 5, and the banker's rule follows (after the player's third card has
	 * turned, through AllAnimations' CARDTURNSDONE).
	 */
	public void startEvaluation() {
		int playerTotal = handTotal(playerCards, 2);
		int bankerTotal = handTotal(board, 2);
		if (isNatural(playerTotal) || isNatural(bankerTotal)) {
			startWinAnimsDelayed();
		} else if (playerDraws(playerTotal, bankerTotal) && playerCards.size() > 2) {
			playerCardsShown = 3;
			screen.anims.playSound(Assets.s_one_card_to_player);
			screen.anims.throwCard(playerCards.get(2), 0.5f, screen.anims.speedforDeal, 2, true);
		} else {
			evalBankerThirdCardLogic();
		}
	}

	/**
	 * The banker draws or stands by its two-card total and the player's third card, if any; a
	 * drawn card leads to startWinAnimsDelayed once it has turned.
	 */
	public void evalBankerThirdCardLogic() {
		int playerThird = playerCardsShown > 2 ? playerCards.get(2).getBaccaratCardValue() : -1;
		if (bankerDraws(handTotal(board, 2), playerThird) && board.size() > 2) {
			bankerCardsShown = 3;
			screen.anims.playSound(Assets.s_one_card_to_banker);
			screen.anims.throwCard(board.get(2), 0.5f, screen.anims.speedforDeal, 2, false);
		} else {
			startWinAnimsDelayed();
		}
	}

	/**
	 * Settles the round half a second from now, so the last card is seen first.
	 */
	public void startWinAnimsDelayed() {
		Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				startWinAnims();
			}
		}).delay(0.5f).start(PlayingScreen.manager);
	}

	/**
	 * Shows the winner and moves every bet's coins: won bets are paid to the player, pushed ones
	 * returned and lost ones go to the banker. The screen turns to GAMERESULTS once the coins have
	 * landed.
	 */
	void startWinAnims() {
		try {
			int playerTotal = handTotal(playerCards, playerCardsShown);
			int bankerTotal = handTotal(board, bankerCardsShown);
			WinType winner = getWinner(playerTotal, bankerTotal);
			boolean playerPair = hasPair(playerCards);
			boolean bankerPair = hasPair(board);
			showCounts();
			showLabel((Label) result, winner == WinType.TIE ? "TIE" : winner.getDescription() + " WINS", resultPos);
			screen.anims.playSound(winner == WinType.PLAYER ? Assets.s_player_wins
					: winner == WinType.BANKER ? Assets.s_banker_wins : Assets.s_its_a_tie);
			for (Player player : getPlayers()) {
				for (BET_TYPE type : BET_TYPE.values()) {
					if (player.getPlayerBet(type) > 0) {
						settleBet(player, type, betResult(type, winner, playerPair, bankerPair));
					}
				}
				if (player.isWinner) {
					player.showWinner();
				}
			}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		PlayingScreen.changeGameState(PlayingScreen.GAMERESULTS, RESULTS_DELAY);
	}

	private void settleBet(Player player, BET_TYPE type, int outcome) {
		switch (type) {
		case BET_ON_PLAYER:
			if (outcome == BET_WINS) screen.anims.movePlayerBetCoinsToPlayer(player);
			else if (outcome == BET_PUSHES) screen.anims.returnPlayerBet(player);
			else screen.anims.movePlayerBetCoinstoBanker(player);
			break;
		case BET_ON_BANKER:
			if (outcome == BET_WINS) screen.anims.moveBankerBetCoinsToPlayer(player);
			else if (outcome == BET_PUSHES) screen.anims.returnBankerBet(player);
			else screen.anims.moveBankerBetCoinsToBanker(player);
			break;
		case BET_ON_TIE:
			if (outcome == BET_WINS) screen.anims.moveTieBetCoinsToPlayer(player);
			else screen.anims.moveTieBetCoinsToBanker(player);
			break;
		case BET_ON_PLAYERPAIR:
			if (outcome == BET_WINS) screen.anims.movePlayerPairBetCoinsToPlayer(player);
			else screen.anims.movePlayerPairBetCoinstoBanker(player);
			break;
		case BET_ON_BANKERPAIR:
			if (outcome == BET_WINS) screen.anims.moveBankerPairBetCoinsToPlayer(player);
			else screen.anims.moveBankerPairBetCoinsToBanker(player);
			break;
		}
	}

	public void cleanUp() {
		for (Player player : getPlayers()) {
			try {
				leavePlayer(player);
			} catch (Throwable t) {
				ErrorHandler.handleException(t);
			}
		}
		for (Chair chair : chairs) {
			chair.cleanUp();
		}
		try {
			chatTable.cleanUp();
			chatBubble.remove();
			playerCount.remove();
			bankerCount.remove();
			result.remove();
			timer.stop();
			timer.setCallBack(null);
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		board.clear();
		playerCards.clear();
		img_board_cards_map.clear();
		img_player_cards_map.clear();
	}

	// RULES (plain Java)

	/**
	 * Baccarat total of the first count cards (fewer if the hand is shorter): the card values
	 * summed, modulo 10.
	 */
	public static int handTotal(List<Card> cards, int count) {
		int n = Math.min(count, cards.size());
		if (n == 0) {
			return 0;
		}
		return new BaccaratHandValue(new BaccartHand(cards.subList(0, n))).getValue();
	}

	/** True when the hand's first two cards have the same rank. */
	public static boolean hasPair(List<Card> cards) {
		return cards.size() >= 2 && new BaccaratHandValue(new BaccartHand(cards.subList(0, 2))).hasPair();
	}

	/** An eight or nine on the first two cards. */
	public static boolean isNatural(int twoCardTotal) {
		return twoCardTotal >= 8;
	}

	/** Without a natural on either side the player draws on 0 to 5 and stands on 6 or 7. */
	public static boolean playerDraws(int playerTotal, int bankerTotal) {
		return !isNatural(playerTotal) && !isNatural(bankerTotal) && playerTotal <= 5;
	}

	/**
	 * The banker's rule, for a round without a natural. playerThirdCard is the baccarat value
	 * (0 to 9) of the player's third card, or -1 when the player stood; then the banker draws on 0
	 * to 5. Otherwise the banker draws on 0 to 2; on 3 unless the card is an 8; on 4 against 2 to
	 * 7; on 5 against 4 to 7; on 6 against 6 or 7; and stands on 7.
	 */
	public static boolean bankerDraws(int bankerTotal, int playerThirdCard) {
		if (playerThirdCard < 0) {
			return bankerTotal <= 5;
		}
		switch (bankerTotal) {
		case 0:
		case 1:
		case 2:
			return true;
		case 3:
			return playerThirdCard != 8;
		case 4:
			return playerThirdCard >= 2 && playerThirdCard <= 7;
		case 5:
			return playerThirdCard >= 4 && playerThirdCard <= 7;
		case 6:
			return playerThirdCard == 6 || playerThirdCard == 7;
		default:
			return false;
		}
	}

	public static WinType getWinner(int playerTotal, int bankerTotal) {
		if (playerTotal > bankerTotal) {
			return WinType.PLAYER;
		} else if (bankerTotal > playerTotal) {
			return WinType.BANKER;
		}
		return WinType.TIE;
	}

	/**
	 * What a won bet of the given type pays on top of the returned stake: the stake times the
	 * type's win factor, and for the banker less BANKER_COMMISION percent of that, the commission
	 * cut to a whole number (a stake of 33 wins 33 - 1 = 32). AllAnimations pays this out.
	 */
	public static double winAmount(BET_TYPE type, double stake) {
		switch (type) {
		case BET_ON_BANKER:
			double win = stake * BANKER_BET_WIN_FACTOR;
			return win - (long) (BANKER_COMMISION * win / 100);
		case BET_ON_TIE:
			return stake * TIE_BET_WIN_FACTOR;
		case BET_ON_PLAYERPAIR:
			return stake * PLAYERPAIR_BET_WIN_FACTOR;
		case BET_ON_BANKERPAIR:
			return stake * BANKERPAIR_BET_WIN_FACTOR;
		default:
			return stake * PLAYER_BET_WIN_FACTOR;
		}
	}

	/**
	 * BET_WINS, BET_PUSHES or BET_LOSES for a bet of the given type. Player and banker bets are
	 * returned on a tie; the pair bets depend only on the pairs.
	 */
	public static int betResult(BET_TYPE type, WinType winner, boolean playerPair, boolean bankerPair) {
		switch (type) {
		case BET_ON_PLAYER:
			return winner == WinType.PLAYER ? BET_WINS : winner == WinType.TIE ? BET_PUSHES : BET_LOSES;
		case BET_ON_BANKER:
			return winner == WinType.BANKER ? BET_WINS : winner == WinType.TIE ? BET_PUSHES : BET_LOSES;
		case BET_ON_TIE:
			return winner == WinType.TIE ? BET_WINS : BET_LOSES;
		case BET_ON_PLAYERPAIR:
			return playerPair ? BET_WINS : BET_LOSES;
		case BET_ON_BANKERPAIR:
			return bankerPair ? BET_WINS : BET_LOSES;
		default:
			return BET_LOSES;
		}
	}
}
