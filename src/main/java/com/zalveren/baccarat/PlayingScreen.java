/*
 * Runs one baccarat table screen on libGDX: it builds a table stage and a button stage over a
 * shared static TweenManager, and a communicator (local in single player, channel-based otherwise)
 * that feeds a MultiplayerGameStateUpdater. Each render frame calls update, which watches for two
 * minutes of server silence and, on the first frame after changeGameState sets stateTime to 0,
 * runs that state's entry steps once. Finished animations come back through tweenCallback as
 * UserData messages, which fill the card maps, move coin images into per-bet lists and credit
 * winnings. Network loss, inactivity, bankruptcy, tournament end and the back key all end in
 * getOutOfGame's dialog and usually in disconnectToGameServer. The static stage, stageButtons,
 * manager, gameState and stateTime are shared with static helpers, so a screen must be constructed
 * before changeGameState or fakeDelay are used, and they stop working once dispose nulls them.
 */
package com.zalveren.baccarat;

import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.mw.commonutils.ImageDownloader;
import com.mw.commonutils.ImageDownloader.ImageDownloadCallback;
import com.mw.commonutils.MWActivity;
import com.mw.libgdxgeneral.AlphaAnim;
import com.mw.libgdxgeneral.GameScreen;
import com.mw.libgdxgeneral.GameScreen.KeyCode;
import com.mw.libgdxgeneral.GiftImageDer;
import com.mw.libgdxgeneral.LibgdxDialog;
import com.mw.libgdxgeneral.MyImage;
import com.mw.libgdxgeneral.MyImageDer;
import com.mw.libgdxgeneral.TimerListener;
import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.android.data.GameBank;
import com.zalveren.baccarat.android.trace.G;
import com.zalveren.baccarat.components.BET_TYPE;
import com.zalveren.baccarat.components.Card;
import com.zalveren.baccarat.components.Chair;
import com.zalveren.baccarat.components.Player;
import com.zalveren.baccarat.server.BaseChannelCommunicator;
import com.zalveren.baccarat.server.ChannelCommunicator;
import com.zalveren.baccarat.server.LocalChannelCommunicator;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayingScreen extends GameScreen implements ImageDownloadCallback,
		TimerListener, ChatSenderInterface {
	/**
	 * Scales every chip denomination in betValues and bet_imValues; setMultiplier recomputes it
	 * from the player's chips at each results phase, and it starts at 1 so the unscaled values
	 * apply before the first round ends.
	 */
	public int BET_MULTIPLIER = 1;
	/**
	 * Taken from the game parameters in the constructor, with this screen registered as its
	 * callback, so finished downloads arrive through dataChanged.
	 */
	public static ImageDownloader imageDownloader;
	public static final int DEFAULT_MIN_BUYIN = 1000;
	public static final int DEFAULT_MAX_BUYIN = 10000;
	public static final int DEFAULT_BIG_BLIND = 40;
	/**
	 * Holds the table actors (cards, player infos, timer, chat bubbles); it is static so static
	 * helpers and other classes can add actors without a screen reference, and dispose sets it to
	 * null.
	 */
	public static Stage stage;
	/**
	 * Registered first in the input multiplexer, so its actors see touches before anything on the
	 * table stage.
	 */
	public static Stage stageButtons;// only use for buttons

	LibgdxDialog resetDialog;
	public com.zalveren.baccarat.components.Table pokerTable = null;
	public GameStatistics stats = null;
	public Label actionString = null;
	public MyImageDer imgderived = null;
	private ScoreListener scoreListener = null;
	/**
	 * Set while the voluntary quit dialog is showing, so a second back press cancels that dialog
	 * instead of opening another one.
	 */
	boolean isExitFromGameDialogOn = false;
	/**
	 * When false, the back key exits the app at once; every forced-exit path (network loss,
	 * inactivity, bankruptcy, tournament end) clears it so the user cannot reopen a quit prompt.
	 */
	public boolean needExitDialog = true;
	/**
	 * At most one exit dialog is kept; getOutOfGame removes the previous one before it builds a
	 * new one.
	 */
	LibgdxDialog finishDialog = null;
	/**
	 * These three containers are added to the table stage by addingAllActors and emptied by reset,
	 * resetGame1 and the error cleanup paths.
	 */
	public Table playerInfos = new Table();
	public Table closedCardsParent = new Table();
	public Table openCardsParent = new Table();
	public static TweenManager manager;
	/**
	 * Rebuilt by each initializeGame call and handed to the new Table; the teardown paths set it
	 * to null before the stages are cleared.
	 */
	private TimerActor1 timerActor = null;
	/**
	 * Bet area the next chip goes to; enableBettingPanel treats null as the player area.
	 */
	public BET_TYPE bettype = null;
	public boolean clearedBets = false;
	public boolean rebetClicked = false;

	/**
	 * Per-gift reference counts indexed by gift id, matching the loadedMyImages slots; the
	 * GIFT_MOVED handling decrements a count and cleanupGiftsDB frees the image once it reaches
	 * zero.
	 */
	public int[] giftidref = null;
	public MyImage[] loadedMyImages = null;
	public AllAnimations anims;
	public boolean invited = false;
	public boolean writeToDisc = true;
	public Label waitforplayers = null;
	/**
	 * Its value in the range 0 to 1 picks one of three waiting texts in render; reInitScreen
	 * replaces it with a new instance so the cycle starts over.
	 */
	public AlphaAnim alphaAnim = new AlphaAnim(0f, 1f, 3000, 10000);

	/**
	 * Shown as 5th by getRankString until finishTournament stores the rank computed from chip
	 * counts.
	 */
	private int rankinthetournament = 5;
	public Timer tournamentTimer = null;
	public long sysmillis = -1l;
	public Timer.Task endTournamentTask = null;

	/**
	 * Read together with roundRunning inside synchronized (this) in update, so a tournament end
	 * requested mid-round is acted on at the results phase.
	 */
	public boolean endTournament = false;
	public boolean roundRunning = false;
	public boolean setChipsToZero = false;
	/**
	 * Set by getOutOfGame for the network, error and inactivity titles; pause consumes it once,
	 * handing back the stake or the buy-in before saving the score, then clears it.
	 */
	public boolean addBetsToBank = false;
	public boolean currentGameEnded = false;
	public boolean disconnectionStarted = false;
	/**
	 * Starts true; resetGame1 does the full per-player reset while it is true and then clears it.
	 */
	public boolean shouldReset = true;
	/**
	 * Emptied at each reset and rebuild so cards from an earlier hand are not carried over.
	 */
	public ArrayList<Card> thrownCardsTillNow = new ArrayList<Card>();

	boolean prefold = false;
	boolean removeCards_via_deal = false;
	String callText = "";

	/**
	 * Seven chip denominations in ascending order; the five bet buttons show the first five scaled
	 * by BET_MULTIPLIER, and getCoinsFromValue uses all seven when it splits an amount into coins.
	 */
	public static int[] betValues = new int[] { 1, 5, 20, 100, 500, 1000, 5000 };
	/**
	 * Parallel to betValues with one extra top value; an index here is also an index into
	 * Assets.coin, which is how getCoinImage maps a value to a picture.
	 */
	public static int[] bet_imValues = new int[] { 1, 5, 20, 100, 500, 1000,
			5000, 10000 };
	/**
	 * Starts at -1, which matches none of the state constants, so update only advances stateTime
	 * until the first changeGameState call.
	 */
	public static int gameState = -1;
	/**
	 * One shared GameStateListener, built in the static block, receives every delayed state change
	 * that fakeDelay schedules, so no screen instance is needed to finish one.
	 */
	static TweenCallback fakeDelayCallback;
	// gameStates
	public static final int PLAYSTATE = 1;
	public static final int WAITSTATE = 2;
	public static final int GAMERESULTS = 5;
	public static final int RESETGAME = 8;
	public static final int DUMMYGAMESTATE = 1000;
	/**
	 * Seconds spent in the current gameState; 0 marks the first frame after a change, and update
	 * runs a state's entry steps only on that frame.
	 */
	public static float stateTime = 0;
	/**
	 * Tag stored in the UserData of delayed state-change tweens; it shares its name with the
	 * changeGameState method but is a plain int of value 0.
	 */
	public static int changeGameState = 0;
	/**
	 * Position given to each new TimerActor1 in initializeGame.
	 */
	public static int timerStartX = 100;
	public static int timerStartY = 300;

	static {
		fakeDelayCallback = new GameStateListener();
	}

	/**
	 * One ButtonClickListener is attached to every bet, area, deal, rebet, settings, sound, music
	 * and face button, so it must handle each of them.
	 */
	ClickListener clickListener = new ButtonClickListener(this);

	public PlayingScreen(PokerGame game) {
		super(game);
		// Both arrays are sized to Utils.images.length so a gift id can index either one directly.
		giftidref = new int[Utils.images.length];
		loadedMyImages = new MyImage[Utils.images.length];

		if (game.gameParameters.invited) {
			invited = true;
		}
		writeToDisc = true;
		stats = game.gameParameters.stats;
		scoreListener = game.gameParameters.scoreListener;
		openCardsParent.reset();
		closedCardsParent.reset();
		playerInfos.reset();
		// Reads the sound and music preferences before any button is built, so
		// setSettingsButtonState in initializeTopPanel shows the stored choice.
		initialiseRules();
		imageDownloader = game.gameParameters.imageDownloader;
		imageDownloader.setImageDownloadCallback(this);
		// The order matters: the static stages must exist before actors are added, initializeGame
		// creates timerActor and pokerTable that addingAllActors adds, initializeTween creates
		// anims, and initializeTopPanel creates actionString, which setActionString uses below.
		initializeStage();
		initializeGame();
		initializeTween();
		initializeButtonTouch();
		addingAllActors();
		initializeTopPanel();

		// The updater exists before the communicator because the communicator is built with it;
		// Assets.isSinglePlayer decides whether messages come from a local simulation or a network
		// channel.
		stateUpdater = new MultiplayerGameStateUpdater(this);
		if (Assets.isSinglePlayer) {
			communicator = new LocalChannelCommunicator(this, stateUpdater);
		} else {
			communicator = new ChannelCommunicator(this, stateUpdater);
		}
		disconnectedDueToNetworkIssue = false;
		// Restarts the silence clock at construction, so update's two-minute check measures from
		// now rather than from an old packet time.
		communicator.lastPacketReceivedAt = System.currentTimeMillis();

		// A tournament prepares a libGDX Timer and a TournamentEndTask here but does not schedule
		// the task in this constructor, and shows a please-wait prompt in the action label.
		if (game.gameParameters.gameType == GameType.TOURNAMENT) {
			tournamentTimer = new Timer();
			endTournamentTask = new TournamentEndTask(this);
			anims.showMessageDialog("MAX BET : $" + pokerTable.maxBet, 1f);
			setActionString("PLEASE WAIT...");
		} else {
			anims.showMessageDialog("MAX BET : $" + pokerTable.maxBet, 1f);

		}
		// Tournaments and invited games get a waiting label whose text render changes every frame
		// from alphaAnim.
		if (game.gameParameters.gameType == GameType.TOURNAMENT
				|| game.gameParameters.invited) {
			LabelStyle labelStyle = new LabelStyle();
			labelStyle.font = Assets.font1;
			labelStyle.fontColor = Color.valueOf("cccccc");
			labelStyle.background = Assets.betBg;
			float dummyActionWid = Assets.openCardWidth * 7;
			waitforplayers = new Label("", labelStyle);
			// The scale sets the height of a capital M to Utils.adjustHgt1(15): if M is 30 high at
			// scale 1 and adjustHgt1 returns 15, the scale is 0.5.
			waitforplayers.setFontScale(Utils.adjustHgt1(15)
					/ waitforplayers.getStyle().font.getBounds("M").height);
			waitforplayers.pack();
			waitforplayers.setPosition(Utils.adjustX(303)
					- Assets.openCardWidth / 2, Utils.adjustY(200));
			waitforplayers.setSize(dummyActionWid, 40);
			waitforplayers.setAlignment(1);
			stage.addActor(waitforplayers);
			alphaAnim.start();

		}
	}// end constructor

	/**
	 * Moves the table chips back into the bank, empties the table and both stages, and rebuilds
	 * only the top panel; initTableOnError then restores the table. Example: 5000 bank coins and
	 * 800 table chips become 5800 coins and 0 chips. Any throwable stops the rest silently.
	 */
	public void cleanuptableOnError() {
		try {
			getGameBank().setAvailableCoins(getGameBank().getAvailableCoins()+pokerTable.getYourPlayer().getChips());
			getGameBank().setAvailableChips(0);
			pokerTable.cleanUp();
			timerActor = null;
			try {
				// Killing tweens has its own try so a failure there does not keep the panels and
				// stages from being cleared.
				manager.killAll();
			} catch (Throwable e) {
				ErrorHandler.handleException(e);
			}
			localClosePanels();
			openCardsParent.reset();
			closedCardsParent.reset();
			playerInfos.reset();
			stageButtons.clear();
			// Clearing both stages also drops the top bar and action label, which is why
			// initializeTopPanel runs right after.
			stage.clear();
			initializeTopPanel();
		} catch (Throwable errorObj1) {
		}
	}

	/**
	 * Builds a fresh Table and TimerActor1 and re-adds the table containers; it expects the stages
	 * from initializeStage to still exist. Any throwable is swallowed.
	 */
	public void initTableOnError() {
		try {
			thrownCardsTillNow.clear();
			initializeGame();
			addingAllActors();
		} catch (Throwable errorObj2) {
		}
	}

	/**
	 * Moves to a random table reached through the network communicator whatever
	 * Assets.isSinglePlayer says, and sets invited so render keeps cycling the friends-waiting
	 * text.
	 */
	public void reInitScreen() {
		((PokerGame) game).gameParameters.gameType = GameType.RANDOMTABLE;
		thrownCardsTillNow.clear();
		initializeGame();
		addingAllActors();
		invited = true;
		stateUpdater = new MultiplayerGameStateUpdater(this);
		communicator = new ChannelCommunicator(this, stateUpdater);
		currentGameEnded = false;
		disconnectedDueToNetworkIssue = false;
		communicator.lastPacketReceivedAt = System.currentTimeMillis();
		anims.showMessageDialog("MAX BET : $" + pokerTable.maxBet, 1f);
		try {
			LabelStyle labelStyle = new LabelStyle();
			labelStyle.font = Assets.font1;
			labelStyle.fontColor = Color.valueOf("cccccc");
			labelStyle.background = Assets.betBg;
			float dummyActionWid = Assets.openCardWidth * 7;
			waitforplayers = new Label("", labelStyle);
			waitforplayers.setFontScale(Utils.adjustHgt1(15)
					/ waitforplayers.getStyle().font.getBounds("M").height);
			waitforplayers.pack();
			waitforplayers.setPosition(Utils.adjustX(303)
					- Assets.openCardWidth / 2, Utils.adjustY(200));
			waitforplayers.setSize(dummyActionWid, 40);
			waitforplayers.setAlignment(1);
			stage.addActor(waitforplayers);
			// A new AlphaAnim restarts the three-phase waiting text from its first phase.
			alphaAnim = new AlphaAnim(0f, 1f, 3000, 10000);
			alphaAnim.start();
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}

	Vector2 settingPanelPos = null;

	/**
	 * Saves the score when the app pauses. If bets must go back, a tournament player's cash is set
	 * to the buy-in, while other games add the player's total bet back to the chips: 900 chips
	 * with a 100 bet on the table are saved as 1000.
	 */
	@Override
	public void pause() {
		super.pause();
		try {
			if (writeToDisc && scoreListener != null) {
				if (((PokerGame) game).gameParameters.gameType == GameType.TOURNAMENT) {
					if (addBetsToBank) {
						try {
							pokerTable
									.getYourPlayer()
									.setPlayerCashWithOutUpdatingUI(
											((PokerGame) game).gameParameters.pinfo.tournamentInfo.buyIn);
						} catch (Exception e) {
							ErrorHandler.handleException(e);
						}
						updateScore(getGameBank().getAvailableCoins(),
								pokerTable.getYourPlayer().getChips());
						// Clearing the flag keeps a second pause from refunding the same bets
						// twice.
						addBetsToBank = false;
					} else {
						updateScore(getGameBank().getAvailableCoins(),
								pokerTable.getYourPlayer().getChips());
					}

				} else {
					if (addBetsToBank) {
						pokerTable
								.getYourPlayer()
								.gainPlayerCashWithOutUpdatingUI(
										pokerTable.getYourPlayer()
												.getTotalBet());
						updateScore(getGameBank().getAvailableCoins(),
								pokerTable.getYourPlayer().getChips());
						addBetsToBank = false;
					} else {
						updateScore(getGameBank().getAvailableCoins(),
								pokerTable.getYourPlayer().getChips());
					}
				}
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}

	/**
	 * Drops the table timer callback so no timeout dialog follows, marks the screen as
	 * disconnected so update stops its checks, and computes the rank from chips before those chips
	 * are overwritten by the prize. A rank above 3 sets the cash to 0.
	 */
	public void finishTournament() {
		pokerTable.getTimer().setCallBack(null);
		needExitDialog = false;
		disconnectedDueToNetworkIssue = true;
		disconnectToGameServer(true);
		rankinthetournament = getRankInTheTournament();
		try {
			pokerTable.getYourPlayer().setPlayerCashWithOutUpdatingUI(
					getTournamentWinAmount(rankinthetournament));
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		showTournamentEndedDialog();
	}

	/**
	 * Records when the app came back; if that fails the time is set to 0 instead.
	 */
	@Override
	public void resume() {
		super.resume();
		try {
			communicator.resumedTime = System.currentTimeMillis();
		} catch (Throwable e) {
			try {
				communicator.resumedTime = 0;
			} catch (Exception e2) {
				ErrorHandler.handleException(e2);
			}
			ErrorHandler.handleException(e);
		}
	}

	/**
	 * Shows a message in the top-right label, or the wait-for-next-game text when the communicator
	 * is waiting for a new game; it returns null if anything fails. Height is one and a half
	 * gold-coin heights: a 20-high coin gives a 30-high label.
	 */
	public Label setActionString(String msg) {
		Label label = null;
		try {
			// Clearing the image on imgderived stops it from showing over the text.
			imgderived.img = null;
			actionString.setVisible(true);
			if (communicator.waitForNewGame) {
				actionString.setText(ChannelCommunicator.waittillnextgame);
			} else {
				actionString.setText("" + msg);
			}
			try {
				actionString.setWidth(actionString.getPrefWidth());
				actionString.setHeight(Assets.topBar.goldCoin.getHeight()
						+ Assets.topBar.goldCoin.getHeight() / 2);
			} catch (Exception e) {
			}
			// labels wider than the screen stay anchored at the left edge
			float overflow = actionString.getWidth() > Assets.CAMERA_WIDTH
					? actionString.getWidth() - Assets.CAMERA_WIDTH : 0;
			// Worked numbers on an 800-wide camera: a 300-wide label lands at x 500, flush with
			// the right edge. A 900-wide label has overflow 100 and lands at 100 - 100 = 0, the
			// left edge.
			actionString.setPosition(overflow + (Assets.CAMERA_WIDTH - actionString.getWidth()),
					Assets.CAMERA_HEIGHT - actionString.getHeight());
			label = actionString;
		} catch (Exception e) {
		}
		return label;
	}

	/**
	 * Both the normal and the pressed image of each bet area get the listener, because
	 * hideAllButtons and the enable methods show just one of the pair at a time. A failure while
	 * attaching face listeners is ignored and the earlier listeners stay.
	 */
	private void initializeButtonTouch() {
		Assets.bet[0].addListener(clickListener);
		Assets.bet[1].addListener(clickListener);
		Assets.bet[2].addListener(clickListener);
		Assets.bet[3].addListener(clickListener);
		Assets.bet[4].addListener(clickListener);

		Assets.btn_playerpair.addListener(clickListener);
		Assets.btn_playerpair_pressed.addListener(clickListener);
		Assets.btn_bankerpair.addListener(clickListener);
		Assets.btn_bankerpair_pressed.addListener(clickListener);
		Assets.btn_player.addListener(clickListener);
		Assets.btn_player_pressed.addListener(clickListener);
		Assets.btn_banker.addListener(clickListener);
		Assets.btn_banker_pressed.addListener(clickListener);
		Assets.btn_tie.addListener(clickListener);
		Assets.btn_tie_pressed.addListener(clickListener);
		Assets.btn_deal.addListener(clickListener);
		Assets.btn_clearbets.addListener(clickListener);
		Assets.btn_rebet.addListener(clickListener);
		Assets.btn_sound.addListener(clickListener);
		Assets.btn_music.addListener(clickListener);
		try {
			Assets.choosePokerFacePanel.pokerface1.addListener(clickListener);
			Assets.choosePokerFacePanel.pokerface2.addListener(clickListener);
			Assets.choosePokerFacePanel.pokerface3.addListener(clickListener);
			Assets.choosePokerFacePanel.pokerface4.addListener(clickListener);
			Assets.choosePokerFacePanel.pokerface5.addListener(clickListener);
			Assets.choosePokerFacePanel.pokerface6.addListener(clickListener);
			Assets.choosePokerFacePanel.pokerface7.addListener(clickListener);
			Assets.choosePokerFacePanel.pokerface8.addListener(clickListener);
			Assets.choosePokerFacePanel.pokerface9.addListener(clickListener);
		} catch (Exception e) {
		}
	}//end of initializeButtonTouch

	/**
	 * The dim and deal panels go on the button stage so they draw above the table and take touches
	 * first; within the table stage, later actors draw on top, so the timer covers cards and cards
	 * cover player infos.
	 */
	private void addingAllActors() {
		stageButtons.addActor(Assets.dimPanel);
		stage.addActor(playerInfos);
		stage.addActor(openCardsParent);
		stage.addActor(closedCardsParent);
		stage.addActor(timerActor);
		stageButtons.addActor(Assets.dealPanel);
	}

	/**
	 * Returns the smallest power of two strictly greater than num, never below 2. Example 20: i
	 * goes 2, 4, 8, 16, 32 and 20/32 is 0, so 32; 16 gives 32 and 0 gives 2.
	 */
	public int nearest_upper_pow(int num) {
		int i = 1;
		do {
			i *= 2;
		} while (num / i != 0);// end of do-while loop
		return i;
	}// end of nearest_upper_pow

	/**
	 * Returns true only when it has started leaving the table. Outside tournaments, single player
	 * credits resetValue and keeps playing, while rooms disconnect and show the out-of-chips
	 * dialog; in a tournament, chips equal to minBet already end it. Example: minBet 100, chips
	 * 40, resetValue 10000 shows 10040 and sets cash to 10040.
	 */
	public boolean whenLessCash(Player yourPlayer) {
		try {
			if (((PokerGame) game).gameParameters.gameType != GameType.TOURNAMENT) {
				if (yourPlayer.getChips() >= pokerTable.minBet) {
					return false;// you have enough cash then don't go down from
									// here
				} else if (((PokerGame) game).gameParameters.gameType == GameType.SINGLEPLAYER) {
					if (yourPlayer.getChips() < pokerTable.minBet) {
						anims.showMessageDialog(
								"YOU WENT BANKRUPT!\n"
										+ (yourPlayer.getChips() + pokerTable.resetValue)
										+ " COINS HAVE BEEN CREDITED\n TO CONTINUE PLAYING.",
								1f);
						yourPlayer.setPlayerCash(yourPlayer.getChips()
								+ pokerTable.resetValue);
					}
				} else if (yourPlayer.getChips() < pokerTable.minBet) {// when you
																		// cant
																		// play
																		// in a
																		// room.
					disconnectToGameServer(true);
					showRoomExitDialog();
					return true;
				}
			} else {
				if (yourPlayer.getChips() <= pokerTable.minBet) {
					finishTournament();
					return true;
				}
			}
		} catch (Exception ioe) {
			ErrorHandler.handleException(ioe);
		}
		return false;
	}

	/**
	 * Does nothing after a forced disconnect; the tournament version sets setChipsToZero before
	 * asking, since leaving forfeits the buy-in.
	 */
	public void showGameExitDialog() {
		if (!disconnectedDueToNetworkIssue) {
			isExitFromGameDialogOn = true;
			if (((PokerGame) game).gameParameters.gameType != GameType.TOURNAMENT) {
				getOutOfGame("QUIT?",
						"DO YOU WANT TO LEAVE THE TABLE?", true);

			} else {
				setChipsToZero = true;
				getOutOfGame("QUIT?",
						"YOU ARE ABOUT TO LEAVE THE TOURNAMENT.\n"
								+ "BUY-IN IS NOT REFUNDED. ARE YOU SURE?", true);
			}
		}

	}
	
	/**
	 * Marks the screen as disconnected and clears needExitDialog before the dialog, so update
	 * stops its checks and back exits directly; the dialog has only OK.
	 */
	public void showRoomExitDialog() {
		if (!disconnectedDueToNetworkIssue) {
			setChipsToZero = true;
			disconnectedDueToNetworkIssue = true;
			needExitDialog = false;
			getOutOfGame("OUT OF CHIPS!",
					"YOU DON'T HAVE ENOUGH CASH TO \nPLAY IN THIS ROOM. TRY \nANOTHER ROOM WITH LESSER STAKES", false);
		}

	}
	
	/**
	 * Ranks 1 to 3 map to the three prizes; any other rank falls through the switch and yields 0.
	 */
	public long getTournamentWinAmount(int rank) {
		long amount = 0;
		switch (rank) {
		case 1:
			amount = ((PokerGame) game).gameParameters.pinfo.tournamentInfo.firstPrize;
			break;
		case 2:
			amount = ((PokerGame) game).gameParameters.pinfo.tournamentInfo.secondPrize;
			break;
		case 3:
			amount = ((PokerGame) game).gameParameters.pinfo.tournamentInfo.thirdPrize;
			break;
		}
		return amount;
	}

	/**
	 * Rank is 1 plus the number of other players holding strictly more chips, so ties share the
	 * better place. Example: your 500 against 700, 500 and 300 gives rank 2. Any exception yields
	 * rank 1.
	 */
	public int getRankInTheTournament() {
		int rank = 1;
		try {
			double yourscore = pokerTable.getYourPlayer().getChips();
			for (Player player : (List<Player>) pokerTable.getPlayers()) {
				if (!player.isYou()) {
					if (player.getChips() > yourscore) {
						rank++;
					}
				}
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
			rank = 1;
		}
		return rank;
	}
	
	public String getRankString() {
		String rank = "";
		// Ranks outside 1 to 5 read as 5th.
		switch (rankinthetournament) {
		case 1:
			rank = "1st";
			break;
		case 2:
			rank = "2nd";
			break;
		case 3:
			rank = "3rd";
			break;
		case 4:
			rank = "4th";
			break;
		case 5:
			rank = "5th";
			break;
		default:
			rank = "5th";
			break;
		}

		return rank;

	}

	/**
	 * The prize line is added only for ranks 1 to 3; a lower place shows just the rank.
	 */
	public void showTournamentEndedDialog() {
		needExitDialog = false;
		String textContent = "YOU FINISHED THE TOURNAMENT AT"
				+ "\n" + getRankString() + " PLACE.";
		switch (rankinthetournament) {
		case 1:
			textContent += "\nYOU WIN $"
					+ Utils
							.convertToShortForm(((PokerGame) game).gameParameters.pinfo.tournamentInfo.firstPrize)
					+ ".";
			break;
		case 2:
			textContent += "\nYOU WIN $"
					+ Utils
							.convertToShortForm(((PokerGame) game).gameParameters.pinfo.tournamentInfo.secondPrize)
					+ ".";
			break;
		case 3:
			textContent += "\nYOU WIN $"
					+ Utils
							.convertToShortForm(((PokerGame) game).gameParameters.pinfo.tournamentInfo.thirdPrize)
					+ ".";
			break;
		default:
			break;
		}

		getOutOfGame("END OF TOURNAMENT!", textContent, false);
	}
	
	/**
	 * earlyReset runs before leavePlayer, so the player is reset while still seated.
	 */
	public void removePlayerFromGame(Player player) {
		player.earlyReset();
		pokerTable.leavePlayer(player);
	}

	/**
	 * Builds the single end-of-game dialog with YES/NO when hasCancel is set, otherwise OK.
	 * Without a cancel option the table timer callback is dropped so a timeout cannot stack
	 * another dialog on top.
	 */
	public void getOutOfGame(String title, String content, boolean hasCancel) {
		if (finishDialog != null) {
			removeLibgdxDialog(finishDialog);
		}
		anims.showDialogBg(0f);
		if (!hasCancel) {
			try {
				pokerTable.getTimer().setCallBack(null);
			} catch (Exception e) {
			}
		}
				try{
					// Titles are matched exactly, case included: NETWORK ISSUE and UNKNOWN ERROR
					// replace the given text with a bets-returned message, and all four listed
					// titles set addBetsToBank, which pause later uses to hand the stake back.
					if(title != null && title.equals("NETWORK ISSUE")){
						addBetsToBank = true;
						content= "YOUR INTERNET CONNECTION IS INTERMITTENT. \n"+
								 "WE CANNOT CONTINUE. ALL YOUR BET AMOUNTS ARE GIVEN BACK.";
					}else if(title != null && title.equals("UNKNOWN ERROR")){
						addBetsToBank = true;
						content= "HOLD'EM POKER HAS ENCOUNTERED A PROBLEM. \n"+
								 "WE CANNOT CONTINUE. ALL YOUR BET AMOUNTS ARE GIVEN BACK.";
					}else if(title != null && title.equals("NETWORK ERROR")){
						addBetsToBank = true;
					}else if(title != null && title.equals("SESSION INACTIVE")){
						addBetsToBank = true;
					}
				}catch(Throwable errobj11){
					ErrorHandler.handleException(errobj11);
				}
		// The dialog holds this screen, so its buttons can act on it.
		finishDialog = new ExitGameDialog(this, title, content);
		if (hasCancel) {
			finishDialog.addOkButton("YES");
			finishDialog.addCancelButton("NO");
		} else {
			finishDialog.addOkButton("OK");
		}
		finishDialog.show();
	}

	/**
	 * Leaves the current game for a new connection: it clears the channel name, cashes the player
	 * out, tears down table, tweens, panels and both stages, and shows the background with a
	 * connecting message. If the server is still connected it starts a disconnect; otherwise it
	 * hides the platform's progress display and reports the disconnection at once.
	 */
	public void disconnectCurrentGame() {
		currentGameEnded = true;
		((PokerGame) game).gameParameters.channelName = "";
		((PokerGame) game).gameParameters.gameType = GameType.RANDOMTABLE;
		try {
			pokerTable.getYourPlayer().cashOut();
		} catch (Throwable nullObject) {
		}
		pokerTable.cleanUp();
		timerActor = null;
		try {
			manager.killAll();
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
		localClosePanels();
		openCardsParent.reset();
		closedCardsParent.reset();
		playerInfos.reset();
		stageButtons.clear();
		stage.clear();
		initializeTopPanel();
		stage.addActor(Assets.backgroundRegion);
		setActionString("Please wait... Connecting...");
		((PokerGame) game).gameParameters.chatListener
				.cleanChat();
		((PokerGame) game).platFormSpecific
				.showPD();
		if (((PokerGame) game).gameParameters.gameServer.isConnected()) {
			disconnectToGameServer(false);
		} else {
			((PokerGame) game).platFormSpecific
			.hidePD();
			((PokerGame) game).platFormSpecific
			.disconnectedCurrentGame();
		}
	}

	/**
	 * Clears the chat sender first so nothing more goes out. The static
	 * MWActivity.disconnectPending flag keeps a second disconnect thread from starting while one
	 * is pending, and the disconnect runs on its own thread so the render thread does not wait on
	 * the network.
	 */
	public void disconnectToGameServer(boolean removeCallback) {
		disconnectionStarted = true;
		((PokerGame) game).gameParameters.chatListener
		.setChatSenderCallback(null);
		if (((PokerGame) game).gameParameters.gameServer.isConnected() && !MWActivity.disconnectPending) {
			MWActivity.disconnectPending = true;
			new Thread(new DisconnectFromServerRunnable(this)).start();
			
			// With removeCallback set, the server callback is nulled so later packets no longer
			// reach this screen.
			if (removeCallback
					&& ((PokerGame) game).gameParameters.gameServer != null) {
				((PokerGame) game).gameParameters.gameServer.setCallback(null);
			}
		}
	}

	/**
	 * Only timer is used; player and type are ignored. Registering this screen as the timer
	 * callback is what makes timerFinished run when the wait runs out.
	 */
	public void startTimerForTime(Player player, int timer, String type) {
		pokerTable.getTimer().setCallBack(this);
		pokerTable.showTableWait(timer);
	}

	/**
	 * A tournament fixes both buy-in limits to its buy-in and sets resetValue to 0, so there is no
	 * bankruptcy credit; other tables take their limits and use firstRoomMaxBuyIn as the
	 * single-player credit.
	 */
	void initializeGame() {
		timerActor = new TimerActor1(this);
		timerActor.setVisible(false);
		pokerTable = new com.zalveren.baccarat.components.Table(timerActor, ((PokerGame) game).gameParameters.pinfo, this);
		timerActor.setPosition(timerStartX, timerStartY);
		JoiningTableInfo joiningtable = ((PokerGame) game).gameParameters.pinfo.tableInfo;
		JoiningTournamentInfo tournamentinfo = ((PokerGame) game).gameParameters.pinfo.tournamentInfo;
		if (((PokerGame) game).gameParameters.gameType == GameType.TOURNAMENT) {
			pokerTable.setMinMaxBuyIns(tournamentinfo.buyIn,
					tournamentinfo.buyIn);
			pokerTable.setResetValue(0L);
		} else {
			pokerTable.setMinMaxBuyIns(joiningtable.minBuyIn,
					joiningtable.maxBuyIn);
			pokerTable.setResetValue(joiningtable.firstRoomMaxBuyIn);
		}
	}

	/**
	 * The table stage keeps the aspect ratio while the button stage stretches, and both cameras
	 * are centred so (0,0) is the bottom-left corner. The multiplexer offers events to
	 * stageButtons, then stage, then this screen, whose keyDown handles MENU and BACK.
	 */
	void initializeStage() {
		stage = new Stage(0, 0, true);
		stage.setViewport(Assets.CAMERA_WIDTH, Assets.CAMERA_HEIGHT, true);
		stage.getCamera().position.set(Assets.CAMERA_WIDTH / 2,
				Assets.CAMERA_HEIGHT / 2, 0);
		stageButtons = new Stage(0, 0, false);
		stageButtons.setViewport(Assets.CAMERA_WIDTH, Assets.CAMERA_HEIGHT,
				false);
		stageButtons.getCamera()
				.position
				.set(Assets.CAMERA_WIDTH / 2, Assets.CAMERA_HEIGHT / 2, 0);

		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stageButtons);
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
	}

	/**
	 * The manager is static and replaced per screen; anims receives this screen twice, once per
	 * role it needs.
	 */
	void initializeTween() {
		manager = new TweenManager();
		anims = new CallbackAnimations(this, this);
	}

	/**
	 * Only callbacks of type 8 are handled; each message is compared by reference against the
	 * AllAnimations constants and reads its own layout from the UserData object array. Exceptions
	 * are logged and the callback is dropped.
	 */
	void tweenCallback(int type, UserData data) {
		try {
			Player sourcePlayer = null;
			if (type == 8) {
				if (data.getMessage() == AllAnimations.CARDTURNSDONE) {
					Object[] animobjects = (Object[]) data.getObjects();
					Image cardimage = (Image) animobjects[1];
					Card card = (Card) animobjects[2];
					// Item 0 names the side; a card not on the player side goes into the board
					// map. A side's handling starts with its third card: the player side then runs
					// the banker third-card rule, the other side starts the win animations.
					if (((String) animobjects[0]).equals("player")) {
						pokerTable.img_player_cards_map.put(card, cardimage);
						if (pokerTable.img_player_cards_map.keySet().size() > 2) {
							pokerTable.showCounts();
							pokerTable.evalBankerThirdCardLogic();
						}
					} else {
						pokerTable.img_board_cards_map.put(card, cardimage);
						if (pokerTable.img_board_cards_map.keySet().size() > 2) {
							pokerTable.showCounts();
							pokerTable.startWinAnimsDelayed();
						}
					}
				} else if (data.getMessage() == AllAnimations.FIRSTDEALDONE) {
					// Two-card hands are settled here, after the first deal finishes, rather than
					// through the third-card branches above.
					pokerTable.showCounts();
					pokerTable.startEvaluation();
				} else if (data.getMessage() == AllAnimations.PREVIOUSBETPLACED) {
					// Placing the previous bet and placing the minimum bet both end in the same
					// way: the player's wait stops and the bets are sent.
					pokerTable.getYourPlayer().stopPlayerWait();
					deal();

				} else if (data.getMessage() == AllAnimations.MINBETPLACED) {
					pokerTable.getYourPlayer().stopPlayerWait();
					deal();
				} else if (data.getMessage() == AllAnimations.WINBETCOINS) {
					// Layout is winner, the winner's coin list, the new coins and the bet type;
					// the coins are appended before the move animation starts, and the early
					// return keeps anything after this chain from running.
					Object[] animobjects = (Object[]) data.getObjects();
					Player winner = (Player) animobjects[0];
					ArrayList availableCoinsforWinner = (ArrayList) animobjects[1];
					ArrayList winningcoins = (ArrayList) animobjects[2];
					for (int index = 0; index <= winningcoins.size() - 1; index++) {
						Image winningcoin = (Image) winningcoins.get(index);
						availableCoinsforWinner.add(winningcoin);
					}
					BET_TYPE bt = (BET_TYPE) animobjects[3];
					anims.addWinCoinstoPlayer(winner, bt);// moves the coins to
															// the winner
					return;
				} else if (data.getMessage() == AllAnimations.WINBETCOINSTOPLAYER) {
					// Cash is credited only when the coins reach the winner, so the balance
					// changes with the animation rather than at evaluation.
					Object[] animobjects = (Object[]) data.getObjects();
					Player winner = (Player) animobjects[0];
					BET_TYPE bt = (BET_TYPE) animobjects[1];
					double coinout = winner.getWinAmountFor(bt);
					winner.gainPlayerCash(coinout);
				} else if (data.getMessage() == AllAnimations.RETURN_BET) {
					// A returned bet credits back exactly the stake held on that bet type.
					Object[] animobjects = (Object[]) data.getObjects();
					Player returner = (Player) animobjects[0];
					BET_TYPE bt = (BET_TYPE) animobjects[1];
					double coinout = returner.getPlayerBet(bt);
					returner.gainPlayerCash(coinout);
				} else if (data.getMessage() == AllAnimations.THROWBETCOIN) {
					// Item 1 is not read here; the bet label updates first, then the single coin
					// joins the list for its bet area so clearBets and payouts can find it later.
					Object[] animobjects = (Object[]) data.getObjects();
					Player betPlayer = (Player) animobjects[0];
					Image betcoin = (Image) animobjects[2];
					BET_TYPE bt = (BET_TYPE) animobjects[3];
					betPlayer.updateBetUI(betPlayer.getPlayerBet(bt), bt);
					if (bt == BET_TYPE.BET_ON_BANKER) {
						betPlayer.img_coins_on_banker.add(betcoin);
					} else if (bt == BET_TYPE.BET_ON_PLAYER) {
						betPlayer.img_coins_on_player.add(betcoin);
					} else if (bt == BET_TYPE.BET_ON_TIE) {
						betPlayer.img_coins_on_tie.add(betcoin);
					} else if (bt == BET_TYPE.BET_ON_BANKERPAIR) {
						betPlayer.img_coins_on_bankerpair.add(betcoin);
					} else if (bt == BET_TYPE.BET_ON_PLAYERPAIR) {
						betPlayer.img_coins_on_playerpair.add(betcoin);
					}
				} else if (data.getMessage() == AllAnimations.THROWBETCOINS) {
					// Several coins land on one area: they are added to that area's list, the
					// label updates, and roundingOffCoins is called with the new total.
					Object[] animobjects = (Object[]) data.getObjects();
					Player betPlayer = (Player) animobjects[0];
					ArrayList betcoins = (ArrayList) animobjects[2];
					BET_TYPE bt = (BET_TYPE) animobjects[3];
					if (bt == BET_TYPE.BET_ON_BANKER) {
						for (int index = 0; index <= betcoins.size() - 1; index++) {
							betPlayer.img_coins_on_banker.add((Image) betcoins
									.get(index));
						}
					} else if (bt == BET_TYPE.BET_ON_PLAYER) {
						for (int index = 0; index <= betcoins.size() - 1; index++) {
							betPlayer.img_coins_on_player.add((Image) betcoins
									.get(index));
						}
					} else if (bt == BET_TYPE.BET_ON_TIE) {
						for (int index = 0; index <= betcoins.size() - 1; index++) {
							betPlayer.img_coins_on_tie.add((Image) betcoins
									.get(index));
						}
					} else if (bt == BET_TYPE.BET_ON_BANKERPAIR) {
						for (int index = 0; index <= betcoins.size() - 1; index++) {
							betPlayer.img_coins_on_bankerpair.add((Image) betcoins
									.get(index));
						}
					} else if (bt == BET_TYPE.BET_ON_PLAYERPAIR) {
						for (int index = 0; index <= betcoins.size() - 1; index++) {
							betPlayer.img_coins_on_playerpair.add((Image) betcoins
									.get(index));
						}
					}
					betPlayer.updateBetUI(betPlayer.getPlayerBet(bt), bt);
					anims.roundingOffCoins(betPlayer, betPlayer.getPlayerBet(bt), bt);
				} else if (data.getMessage() == AllAnimations.MYPLAYERTIMERFINISHED) {
					// Fired by the one-second tween from yourPlayerTimerFinished.
					timerFinishedNew(pokerTable.getYourPlayer());
				} else if (data.getMessage() == AllAnimations.TIMERREACHED) {

				} else if (data.getMessage() == AllAnimations.REMOVE_YOU_ARE_HERE_INDICATOR) {
					// Sent when the indicator's repeated bounce ends; the indicator is removed and
					// its field cleared so the bounce is not started again.
					try {
						Object[] animobjects = (Object[]) data.getObjects();
						if (animobjects[0] instanceof Player) {
							sourcePlayer = (Player) animobjects[0];
						}
						if (sourcePlayer != null
								&& sourcePlayer.you_are_here_indicator != null) {
							sourcePlayer.you_are_here_indicator.remove();
							sourcePlayer.you_are_here_indicator = null;
						}
					} catch (Throwable errobj5) {
						ErrorHandler.handleException(errobj5);
					}
				} else if (data.getMessage() == AllAnimations.DEALER_TIPPED) {
					// Removes the tip icons and, when the tipper is known, sends a thank-you chat
					// message with that player's name.
					try {
						Object[] animobjects = (Object[]) data.getObjects();
						if (animobjects[0] instanceof Player) {
							sourcePlayer = (Player) animobjects[0];
						}
						try {
							ArrayList icons = (ArrayList) animobjects[1];
							for (Image img : (ArrayList<Image>) icons) {
								img.remove();
							}
							if (sourcePlayer != null) {
								communicator.sendWelcomeChatMessage("Thanks for the tip,"
										+ sourcePlayer.player_name);
							}
						} catch (Throwable errobj6) {
							ErrorHandler.handleException(errobj6);
						}
					} catch (Throwable errobj5) {
						ErrorHandler.handleException(errobj5);
					}
				} else if (data.getMessage() == AllAnimations.GIFT_MOVED) {
					// If the player in item 0 is missing or has left the table, the gift's
					// reference count drops and the gift is disposed. Otherwise it replaces that
					// player's current gift, releasing the old gift's reference, becomes
					// clickable, and the pending send-gift icon is removed.
					try {
						Object[] animobjects = (Object[]) data.getObjects();
						if (animobjects[0] instanceof Player) {
							sourcePlayer = (Player) animobjects[0];
						}
						try {
							GiftImageDer gadget = (GiftImageDer) animobjects[1];
							if (sourcePlayer == null
									|| !pokerTable.getPlayers().contains(
											sourcePlayer)) {
								int imgid = ((Integer) animobjects[2])
										.intValue();
								if (imgid >= 0) {
									giftidref[imgid]--;
									cleanupGiftsDB(giftidref[imgid], imgid);
								}
								gadget.remove();
								gadget.dispose();
							} else {
								if(sourcePlayer.giftreceived != null ){
									if(sourcePlayer.currentGift >= 0){
										giftidref[sourcePlayer.currentGift]--;
										cleanupGiftsDB(giftidref[sourcePlayer.currentGift], sourcePlayer.currentGift);
									}
									sourcePlayer.giftreceived.remove();
									sourcePlayer.giftreceived.dispose();
									sourcePlayer.giftreceived = null;
								}
								sourcePlayer.currentGift = ((Integer) animobjects[2])
										.intValue();
								sourcePlayer.giftreceived = gadget;
								sourcePlayer.giftreceived
										.setTouchable(Touchable.enabled);
								sourcePlayer.giftreceived
										.addListener(sourcePlayer.giftClickListener);
								if (sourcePlayer.sendgift != null) {
									sourcePlayer.sendgift.remove();
									sourcePlayer.sendgift = null;
								}
							}
						} catch (Throwable errobj6) {
							ErrorHandler.handleException(errobj6);
						}
					} catch (Throwable errobj5) {
						ErrorHandler.handleException(errobj5);
					}
				}
			}
		} catch (Exception error1) {
			ErrorHandler.handleException(error1);
		}// end of catch
	}// end of tween callback

	/**
	 * Disposes and clears the cached gift image once its reference count is zero or below; a
	 * failure, such as an already empty slot, is ignored.
	 */
	public void cleanupGiftsDB(int imgref, int giftid) {
		if (imgref <= 0) {
			try {
				loadedMyImages[giftid].dispose();
				loadedMyImages[giftid] = null;
			} catch (Throwable e) {

			}
		}

	}

	@Override
	public void render(float delta) {
		try {
			GLCommon gl = Gdx.gl;
			Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 1f);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			update(delta);
			manager.update(delta);
			stage.act(delta);
			stage.draw();
			stageButtons.act(delta);
			stageButtons.draw();
			try {
				if (((PokerGame) game).gameParameters.gameType == GameType.TOURNAMENT) {
					if (waitforplayers != null) {
						// alphaAnim gives a value from 0 to 1, and 2.999 times it truncates to 0,
						// 1 or 2: 0.2 gives 0, 0.5 gives 1, 1.0 gives 2, with no fourth index at
						// the top.
						int val = (int) (2.999f * alphaAnim.getNextValue());
						waitforplayers
								.setText(val == 0 ? ChannelCommunicator.waitforplayers1
										: val == 1 ? ChannelCommunicator.waitforplayers2
												: ChannelCommunicator.waitforplayers3);
					}
				}
			} catch (Exception e6) {
				ErrorHandler.handleException(e6);

			}
		} catch (Throwable result1) {
		}
		try {
			if (((PokerGame) game).gameParameters.gameType != GameType.TOURNAMENT) {
				if (waitforplayers != null && invited) {
					// Non-tournament invited games cycle the friends texts in their own try, so a
					// failure in the first block does not stop this one.
					int val = (int) (2.999f * alphaAnim.getNextValue());
					waitforplayers
							.setText(val == 0 ? ChannelCommunicator.friendswaitforplayers1
									: val == 1 ? ChannelCommunicator.friendswaitforplayers2
											: ChannelCommunicator.friendswaitforplayers3);
				}
			}
		} catch (Throwable result2) {
		}
	}// end of render
	
	void openPanels() {
		try {
			anims.openPanels();
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

	}
	
	/**
	 * Writes the stack trace, preceded by the Android version and phone model, to G.FILES_PATH
	 * under the app version plus a random number below 99999. A later trace that draws the same
	 * number overwrites the file; any failure is ignored.
	 */
	public void logException(Throwable ex) {
		try {
			StringWriter stackTrace = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stackTrace);
			ex.printStackTrace(printWriter);
			Random rand = new Random();
			int numrand = rand.nextInt(99999);
			String name = G.APP_VERSION + "-"
					+ Integer.toString(numrand);

			BufferedWriter bw = new BufferedWriter(
					new FileWriter(G.FILES_PATH + "/" + name
							+ ".stacktrace"));
			bw.write(G.ANDROID_VERSION + "\n");
			bw.write(G.PHONE_MODEL + "\n");
			bw.write(stackTrace.toString());
			bw.flush();
			bw.close();
		} catch (Throwable e2) {
		}
	}
	
	private MultiplayerGameStateUpdater stateUpdater;
	public BaseChannelCommunicator communicator;
	/**
	 * Once true, update skips both the silence check and every state entry step and only advances
	 * stateTime.
	 */
	public boolean disconnectedDueToNetworkIssue = false;

	/**
	 * Entry steps run only while stateTime is exactly 0, which changeGameState sets; the increment
	 * at the end makes sure they run once per state change.
	 */
	private void update(float delta) {
		if (!disconnectedDueToNetworkIssue) {
			// Milliseconds since the communicator last recorded a packet.
			long diff = System.currentTimeMillis()
					- communicator.lastPacketReceivedAt;
			// no packet from the server for two minutes
			if (((PokerGame) game).gameParameters.gameType != GameType.SINGLEPLAYER
					&& diff > 120000L && !currentGameEnded) {
				setChipsToZero = true;			
				getOutOfGame("NETWORK ISSUE", 
						"YOUR INTERNET CONNECTION IS INTERMITTENT. \n"+
						"WE CANNOT CONTINUE YOUR MULTIPLAYER GAME.", false);
				needExitDialog = false;
				disconnectToGameServer(true);
				disconnectedDueToNetworkIssue = true;
				return;
			}
			if (stateTime == 0f && gameState == WAITSTATE) {
				localClosePanels();

			} else if (stateTime == 0f && gameState == PLAYSTATE) {
				// Entering play opens the betting panels.
				openPanels();

			} else if (stateTime == 0f && gameState == GAMERESULTS) {
				// Results phase in order: recompute the chip multiplier, close panels, keep this
				// round's bets for rebet, hide results and win or lose marks, restore name labels
				// and update statistics before checking for bankruptcy.
				try {
					setMultiplier(true);
					localClosePanels();
					pokerTable.getYourPlayer().setPreviousPlayerBets();
					com.zalveren.baccarat.components.Table.result.setVisible(false);
					for (Player player : (List<Player>) pokerTable.getPlayers()) {
						player.hideWinner();
						player.hideLoser();
					}
					setMove(null, null);
					updateStats();
					try {
						if (whenLessCash(pokerTable.getYourPlayer())) {
							// DUMMYGAMESTATE freezes update: its branch returns before stateTime
							// advances.
							changeGameState(DUMMYGAMESTATE, 0f);
							return;
						}
					} catch (Exception e) {
						ErrorHandler.handleException(e);
					}
					// Uses the same lock as resetGame1, so a round is either marked finished and
					// checked for a pending tournament end or is starting, never both at once.
					synchronized (this) {
						roundRunning = false;
						if (endTournament) {
							finishTournament();
							changeGameState(WAITSTATE, 0f);
							return;
						}
					}
					startTimerForTime(null,
							ChannelCommunicator.WAIT_TIME_FOR_MSGS, "READY");
					try{
						((PokerGame) game).gameParameters.chatListener
						.roundComplete();
					}catch(Throwable errobj9){
					}
					// Returns before stateTime advances; if the state is still GAMERESULTS
					// afterwards, these entry steps run again on the next frame.
					if (communicator.processSecondMsg()) {
						return;
					}
				} catch (Throwable e) {
					// Advancing stateTime after a failure keeps the failed entry steps from
					// running again every frame.
					logException(e);
					unknownError();
					stateTime += delta;
					return;
				}

			} else if (stateTime == 0f && gameState == RESETGAME) {
				// Entering a new round clears the hand, starts the message wait timer and
				// processes any queued second message.
				resetGame1();
				startTimerForTime(null,
						ChannelCommunicator.WAIT_TIME_FOR_MSGS, "DEAL/FLOP/TURN/RIVER");
				communicator.processSecondMsg();

			} else if (gameState == DUMMYGAMESTATE) {
				return;
			}
		}// ends if block

		// Reached on every path that did not return early, so a state's entry steps do not repeat
		// on the next frame.
		stateTime += delta;
	}// end of update
	
	/**
	 * The SESSION INACTIVE title also sets addBetsToBank in getOutOfGame, so the stake goes back
	 * if the app is paused later.
	 */
	public void inActivityDisconnect(String msg) {
		try {
				setChipsToZero = true;
					
				getOutOfGame("SESSION INACTIVE", 
					msg, false);
				needExitDialog = false;
				disconnectToGameServer(true);
				disconnectedDueToNetworkIssue = true;
			
		} catch (Throwable errorObj) {
			ErrorHandler.handleException(errorObj);
		}
	}

	/**
	 * Single-player games are never disconnected for inactivity.
	 */
	public void inActivityDisconnect() {
		if (!Assets.isSinglePlayer) {
			inActivityDisconnect("YOU ARE DISCONNECTED FORM SERVER DUE TO INACTIVITY. \n"+
					 "OTHER PLAYERS ARE WAITING, PLEASE PLAY FASTER IN NEXT GAMES.");
		}
	}

	/**
	 * The UNKNOWN ERROR title makes getOutOfGame replace the text given here with its own
	 * bets-returned message.
	 */
	public void unknownError() {

		try {
			setChipsToZero = true;		
			getOutOfGame("UNKNOWN ERROR", 
					"YOUR INTERNET CONNECTION IS INTERMITTENT. \n"+
					"WE CANNOT CONTINUE YOUR MULTIPLAYER GAME.", false);
			needExitDialog = false;
			disconnectToGameServer(true);
			disconnectedDueToNetworkIssue = true;
		
	} catch (Throwable errorObj) {
		ErrorHandler.handleException(errorObj);
	}
	}

	/**
	 * Marks the round as running under the shared lock, hides the last result and clears card
	 * containers and the clear/rebet flags. The full per-player reset, alpha restore and hand
	 * reset run only while shouldReset is true.
	 */
	public void resetGame1() {
		localClosePanels();
		thrownCardsTillNow.clear();
		synchronized (this) {
			roundRunning = true;
		}
		com.zalveren.baccarat.components.Table.result.setVisible(false);
		if (shouldReset) {
			for (Player player : (List<Player>) pokerTable.getPlayers()) {
				player.earlyReset();
				// Restores full alpha on the seat image, which animateWinner's flashing may have
				// left faded.
				player.playerPlace.setColor(player.playerPlace.getColor().r, player.playerPlace
						.getColor().g, player.playerPlace.getColor().b, 1f);
				player.hideWinner();
				player.restorePlayerImage();
			}
			pokerTable.resetHand();

			setMove(null, null);
			shouldReset = false;
		}
		openCardsParent.reset();
		closedCardsParent.reset();
		clearedBets = false;
		rebetClicked = false;

	}

	/**
	 * True when fewer than two players remain.
	 */
	public boolean tournamentHasToBeFinished() {
		return pokerTable.getPlayers().size() < 2;
	}

	/**
	 * Your personal stats count wins and biggest win, and the highest worth is bank coins plus
	 * table chips: 2000 coins and 500 chips give 2500. Data is committed only after a win.
	 * Per-player session stats use table chips alone.
	 */
	public void updateStats() {
		try {
			if (pokerTable.getYourPlayer().isWinner) {
				stats.setPlayerWon(stats.getPlayerWon() + 1);
				if (stats
						.isBiggestWon((int) pokerTable.getYourPlayer().getWinAmount())) {
					stats.setBiggestWon((int) pokerTable.getYourPlayer()
							.getWinAmount());
				}
			}

			if (stats.isHighestCoinLevel(getGameBank().getAvailableCoins()
					+ pokerTable.getYourPlayer().getChips())) {
				stats.setHighestCoinLevel(getGameBank().getAvailableCoins()
						+ pokerTable.getYourPlayer().getChips());
				pokerTable.getYourPlayer().setHighestWorth(
						stats.getHighestCoinsLevel());
			}
			if (writeToDisc) {
				updateScore(getGameBank().getAvailableCoins(),
						pokerTable.getYourPlayer().getChips());
			}
			if (pokerTable.getYourPlayer().isWinner) {
				((PokerGame) game).platFormSpecific.commitData();
			}
			for (Player playertoupdate : (List<Player>) pokerTable.getPlayers()) {
				if (playertoupdate.isWinner) {
					playertoupdate.sessionStats.setPlayerWon(playertoupdate.sessionStats
							.getPlayerWon() + 1);
					if (playertoupdate.sessionStats
							.isBiggestWon((int) playertoupdate.getWinAmount())) {
						playertoupdate.sessionStats
								.setBiggestWon((int) playertoupdate.getWinAmount());
					}
				}
				if (playertoupdate.sessionStats.isHighestCoinLevel(playertoupdate
						.getChips())) {
					playertoupdate.sessionStats
							.setHighestCoinLevel(playertoupdate.getChips());
					playertoupdate.setHighestWorth(playertoupdate.getChips());
				}
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}

	public void localClosePanels() {
		anims.closePanels();
	}

	/**
	 * Player infos are reset only when rejoin is true.
	 */
	public void reset(boolean rejoin) {
		openCardsParent.reset();
		closedCardsParent.reset();
		if(rejoin)
			playerInfos.reset();
	}

	/**
	 * Shows the bet controls before switching to PLAYSTATE and opening the panels.
	 */
	public void setPanelForBetting() {
		enableBettingPanel();
		changeGameState(PLAYSTATE, 0f);
		openPanels();
	}

	/**
	 * libGDX getBoolean returns false for a missing key, so both sound and music start off until
	 * the user turns them on.
	 */
	private void initialiseRules() {
		Preferences prefs = Gdx.app.getPreferences(Assets.PREFS_NAME);
		Assets.sfx = prefs.getBoolean("keysfx");
		Assets.music = prefs.getBoolean("keymusic");
	}

	/**
	 * A zero delay switches at once and restarts stateTime; any other delay schedules the switch
	 * through fakeDelay and the shared GameStateListener, which needs manager to exist.
	 */
	public static void changeGameState(int state, float delay) {
		if (delay == 0f) {
			gameState = state;
			stateTime = 0;
		} else {
			Object[] objects = { state };
			fakeDelay(delay, changeGameState, objects);
		}
	}

	/**
	 * Tweens an invisible image that is never added to a stage, just to get a timed callback. The
	 * same value is used for the delay and for the duration, so a 1 second request reaches its end
	 * callback after about 2 seconds. Card(1, 2) only supplies a texture.
	 */
	static void fakeDelay(float delay, int callbackType, Object[] objects) {
		Image img = new Image((TextureRegion) Assets.cards.get(new Card(1, 2).getIndex()));
		img.setVisible(false);
		((Tween) ((Tween) ((Tween) ((Tween) Tween.to(img, 2, delay).setCallback(fakeDelayCallback))
				.delay(delay))
				.setUserData(new UserData(callbackType, objects)))
				.setCallbackTriggers(4)).start(manager);
	}

	/**
	 * Example: index 3 with multiplier 4 gives 100 times 4, 400.
	 */
	public static int getImBetValues(int temp, int trustFund) {
		return bet_imValues[temp] * trustFund;
	}

	/**
	 * Values below the smallest scaled coin get the half-coin image, exact denominations get their
	 * coin, and any other value returns null. With multiplier 2: 0.5 gives the half coin, 10 gives
	 * coin[1], 12 gives null.
	 */
	public Image getCoinImage(double cashIn) {
		if (cashIn < getImBetValues(0,BET_MULTIPLIER)) {
			return new Image(Assets.coinhalf);
		} else {
			for (int temp = 0; temp <= bet_imValues.length - 1; temp++) {
				if (cashIn == getImBetValues(temp, BET_MULTIPLIER)) {
					return new Image(Assets.coin[temp]);
				}
			}
			return null;
		}
	}

	/**
	 * Splits an amount greedily from the largest denomination down. After seven coins with value
	 * left over it puts the variable-value coin in front and returns eight images; a fractional
	 * remainder adds a half coin. Example multiplier 1: 126 gives 100, 20, 5 and 1; 99 gives four
	 * 20s and three 5s, then the variable coin.
	 */
	public ArrayList getCoinsFromValue(double winAmount) {
		ArrayList coins = new ArrayList();
		for (int index = betValues.length - 1; index >= 0; index--) {
			if (winAmount >= getBetValues(index,BET_MULTIPLIER)) {
				int loop = (int) (winAmount / getBetValues(index,BET_MULTIPLIER));
				for (int winx = 0; winx <= loop - 1; winx++) {
					Image coin = getCoinImage(getBetValues(index,BET_MULTIPLIER));
					coins.add(coin);
					winAmount -= getBetValues(index,BET_MULTIPLIER);
					if (coins.size() >= 7 && winAmount > 0) {
						coins.add(0, new Image(Assets.variableValuedCoin));
						return coins;
					}
				}
			}
		}
		if (winAmount != 0) {
			coins.add(getCoinImage(0.5));
		}
		return coins;
	}

	/**
	 * Hides the five chips and their value labels; the deal panel and bet-area buttons are left as
	 * they are.
	 */
	public void disableBettingPanel() {
		Assets.bet[0].setVisible(false);
		Assets.bet[1].setVisible(false);
		Assets.bet[2].setVisible(false);
		Assets.bet[3].setVisible(false);
		Assets.bet[4].setVisible(false);
		Assets.betTables[0].setVisible(false);
		Assets.betTables[1].setVisible(false);
		Assets.betTables[2].setVisible(false);
		Assets.betTables[3].setVisible(false);
		Assets.betTables[4].setVisible(false);
	}

	/**
	 * Rebet takes the deal button's place whenever a previous bet exists. The selected area is
	 * shown pressed again, with null or any exception falling back to the player area.
	 */
	public void enableBettingPanel() {
		Assets.dealPanel.setVisible(true);
		Assets.bet[0].setVisible(true);
		Assets.bet[1].setVisible(true);
		Assets.bet[2].setVisible(true);
		Assets.bet[3].setVisible(true);
		Assets.bet[4].setVisible(true);
		Assets.betTables[0].setVisible(true);
		Assets.betTables[1].setVisible(true);
		Assets.betTables[2].setVisible(true);
		Assets.betTables[3].setVisible(true);
		Assets.betTables[4].setVisible(true);
		Assets.btn_clearbets.setVisible(true);
		if (pokerTable.getYourPlayer().getTotalPreviousBet() > 0) {
			Assets.btn_deal.setVisible(false);
			Assets.btn_rebet.setVisible(true);
		} else {
			Assets.btn_rebet.setVisible(false);
			Assets.btn_deal.setVisible(true);
		}
		try {
			if (bettype == null) {
				enablePlayerButton();
			} else {
				switch (bettype) {
				case BET_ON_BANKER:
					enableBankerButton();
					break;
				case BET_ON_PLAYER:
					enablePlayerButton();
					break;
				case BET_ON_TIE:
					enableTieButton();
					break;
				case BET_ON_PLAYERPAIR:
					enablePlayerPairButton();
					break;
				case BET_ON_BANKERPAIR:
					enableBankerPairButton();
					break;
				default:
					break;
				}
			}
		} catch (Throwable b) {
			enablePlayerButton();
		}
	}

	/**
	 * Each enable method records the area, hides all ten area buttons, then shows the pressed
	 * image for the chosen area and the normal image for the other four.
	 */
	public void enableTieButton() {
		bettype = BET_TYPE.BET_ON_TIE;
		hideAllButtons();
		Assets.btn_tie_pressed.setVisible(true);
		Assets.btn_banker.setVisible(true);
		Assets.btn_player.setVisible(true);
		Assets.btn_playerpair.setVisible(true);
		Assets.btn_bankerpair.setVisible(true);
	}

	public void enableBankerPairButton() {
		bettype = BET_TYPE.BET_ON_BANKERPAIR;
		hideAllButtons();
		Assets.btn_bankerpair_pressed.setVisible(true);
		Assets.btn_banker.setVisible(true);
		Assets.btn_playerpair.setVisible(true);
		Assets.btn_player.setVisible(true);
		Assets.btn_tie.setVisible(true);
	}

	public void enablePlayerPairButton() {
		bettype = BET_TYPE.BET_ON_PLAYERPAIR;
		hideAllButtons();
		Assets.btn_playerpair_pressed.setVisible(true);
		Assets.btn_player.setVisible(true);
		Assets.btn_banker.setVisible(true);
		Assets.btn_bankerpair.setVisible(true);
		Assets.btn_tie.setVisible(true);
	}

	/**
	 * Banker and player bets exclude each other: with a player bet on the table this shows a toast
	 * and leaves the selection unchanged.
	 */
	public void enableBankerButton() {
		if(pokerTable.getYourPlayer().getPlayerBet(BET_TYPE.BET_ON_PLAYER) > 0) {
			((PokerGame) game).platFormSpecific.showToast("CHOOSE EITHER PLAYER OR BANKER");
		}else{
		bettype = BET_TYPE.BET_ON_BANKER;
		hideAllButtons();
		Assets.btn_banker_pressed.setVisible(true);
		Assets.btn_player.setVisible(true);
		Assets.btn_tie.setVisible(true);
		Assets.btn_playerpair.setVisible(true);
		Assets.btn_bankerpair.setVisible(true);
		}
	}

	/**
	 * Mirror of enableBankerButton: a banker bet on the table blocks choosing player.
	 */
	public void enablePlayerButton() {
		if (pokerTable.getYourPlayer().getPlayerBet(BET_TYPE.BET_ON_BANKER) > 0) {
			((PokerGame) game).platFormSpecific.showToast("CHOOSE EITHER PLAYER OR BANKER");
		} else {
			bettype = BET_TYPE.BET_ON_PLAYER;
			hideAllButtons();
			Assets.btn_player_pressed.setVisible(true);
			Assets.btn_banker.setVisible(true);
			Assets.btn_tie.setVisible(true);
			Assets.btn_playerpair.setVisible(true);
			Assets.btn_bankerpair.setVisible(true);
		}
	}

	public void hideAllButtons() {
		Assets.btn_player.setVisible(false);
		Assets.btn_banker.setVisible(false);
		Assets.btn_playerpair.setVisible(false);
		Assets.btn_bankerpair.setVisible(false);
		Assets.btn_tie.setVisible(false);
		Assets.btn_player_pressed.setVisible(false);
		Assets.btn_banker_pressed.setVisible(false);
		Assets.btn_playerpair_pressed.setVisible(false);
		Assets.btn_bankerpair_pressed.setVisible(false);
		Assets.btn_tie_pressed.setVisible(false);
	}

	/**
	 * Resets the count of consecutive timeouts without a bet that placeMinBetAndDeal uses to
	 * decide on an inactivity disconnect.
	 */
	public void resetActCounter() {
		Player player = pokerTable.getYourPlayer();
		player.timeOutCounter = 0;
	}

	/**
	 * Clears the bet amounts first, then removes each area's coin images from the stage and
	 * empties its list so payouts cannot find stale coins.
	 */
	void clearBets() {
		Player player = pokerTable.getYourPlayer();
		player.clearPlayerBet();
		for (int i = 0; i <= player.img_coins_on_banker.size() - 1; i++) {
			((Image) player.img_coins_on_banker.get(i)).remove();
		}
		player.img_coins_on_banker.clear();
		for (int i = 0; i <= player.img_coins_on_player.size() - 1; i++) {
			((Image) player.img_coins_on_player.get(i)).remove();
		}
		player.img_coins_on_player.clear();
		for (int i = 0; i <= player.img_coins_on_bankerpair.size() - 1; i++) {
			((Image) player.img_coins_on_bankerpair.get(i)).remove();
		}
		player.img_coins_on_bankerpair.clear();
		for (int i = 0; i <= player.img_coins_on_playerpair.size() - 1; i++) {
			((Image) player.img_coins_on_playerpair.get(i)).remove();
		}
		player.img_coins_on_playerpair.clear();
		for (int i = 0; i <= player.img_coins_on_tie.size() - 1; i++) {
			((Image) player.img_coins_on_tie.get(i)).remove();
		}
		player.img_coins_on_tie.clear();
	}

	/**
	 * Current bets are cleared first, so the check compares chips against the previous total
	 * alone: 300 chips with a previous 250 re-places all five bets and leads to a deal through
	 * PREVIOUSBETPLACED, while 350 shows the message and leaves no bets.
	 */
	public boolean placePreviousBet() {
		boolean result = false;
		clearBets();
		if (pokerTable.getYourPlayer().getPlayerChips() >= pokerTable
				.getYourPlayer().getTotalPreviousBet()) {
				pokerTable.getYourPlayer().addPlayerBet(pokerTable.getYourPlayer().getPreviousPlayerBet(BET_TYPE.BET_ON_BANKER), BET_TYPE.BET_ON_BANKER);
				throwPlayerBet(pokerTable.getYourPlayer(), pokerTable.getYourPlayer().getPreviousPlayerBet(BET_TYPE.BET_ON_BANKER), BET_TYPE.BET_ON_BANKER);
				pokerTable.getYourPlayer().addPlayerBet(pokerTable.getYourPlayer().getPreviousPlayerBet(BET_TYPE.BET_ON_PLAYER), BET_TYPE.BET_ON_PLAYER);
				throwPlayerBet(pokerTable.getYourPlayer(), pokerTable.getYourPlayer().getPreviousPlayerBet(BET_TYPE.BET_ON_PLAYER), BET_TYPE.BET_ON_PLAYER);
				pokerTable.getYourPlayer().addPlayerBet(pokerTable.getYourPlayer().getPreviousPlayerBet(BET_TYPE.BET_ON_TIE), BET_TYPE.BET_ON_TIE);
				throwPlayerBet(pokerTable.getYourPlayer(), pokerTable.getYourPlayer().getPreviousPlayerBet(BET_TYPE.BET_ON_TIE), BET_TYPE.BET_ON_TIE);
				pokerTable.getYourPlayer().addPlayerBet(pokerTable.getYourPlayer().getPreviousPlayerBet(BET_TYPE.BET_ON_BANKERPAIR), BET_TYPE.BET_ON_BANKERPAIR);
				throwPlayerBet(pokerTable.getYourPlayer(), pokerTable.getYourPlayer().getPreviousPlayerBet(BET_TYPE.BET_ON_BANKERPAIR), BET_TYPE.BET_ON_BANKERPAIR);
				pokerTable.getYourPlayer().addPlayerBet(pokerTable.getYourPlayer().getPreviousPlayerBet(BET_TYPE.BET_ON_PLAYERPAIR), BET_TYPE.BET_ON_PLAYERPAIR);
				throwPlayerBet(pokerTable.getYourPlayer(), pokerTable.getYourPlayer().getPreviousPlayerBet(BET_TYPE.BET_ON_PLAYERPAIR), BET_TYPE.BET_ON_PLAYERPAIR);
			anims.previousBetPlaced();
			result = true;
			} else {
			anims.showMessageDialog("INSUFFICIENT FUNDS TO PLACE \n"
					+ "PREVIOUS BET.", 0f);
			result = false;
		}
		return result;
	}

	/**
	 * The top bar sits right of the settings button. The settings panel starts pushed up so only a
	 * sliver shows below the top edge, and settingsOnClick slides it down to settingPanelPos. The
	 * hidden action label is 250 wide at the top right and one twelfth of the camera height tall:
	 * 480 gives 40.
	 */
	void initializeTopPanel() {
		Actor panel = Assets.topBar.getPanel();
		panel.setPosition(Assets.btn_settings.getWidth(), Assets.CAMERA_HEIGHT
				- panel.getHeight());
		stageButtons.addActor(panel);
		settingsPanelON = false;
		settingPanelPos = new Vector2(0, Assets.CAMERA_HEIGHT
				- Assets.settingPanel.getHeight());
		Assets.settingPanel.setPosition(settingPanelPos.x, Assets.CAMERA_HEIGHT
				- Assets.btn_settings1.getHeight() / 2 - 2);
		Assets.btn_settings.setPosition(0, Assets.settingPanel.getY()
				- Assets.btn_settings1.getHeight() / 2);
		stageButtons.addActor(Assets.settingPanel);
		stageButtons.addActor(Assets.btn_settings);
		Assets.btn_settings1.addListener(clickListener);
		Assets.btn_settings.addListener(clickListener);
		setSettingsButtonState();
		Assets.topBar.cashInBank.setText("$"
				+ Utils
						.insertCommas(String
								.valueOf((long) ((PokerGame) game).gameParameters.pinfo.playertotalcash)));
		LabelStyle labelStyle = new LabelStyle();
		labelStyle.font = Assets.font1;
		labelStyle.fontColor = Color.valueOf("cccccc");
		labelStyle.background = Assets.betBg;
		float dummyActionHgt = Assets.CAMERA_HEIGHT / 12;
		actionString = new Label("", labelStyle);
		actionString.setFontScale(Utils.adjustHgt1(15)
				/ actionString.getStyle().font.getBounds("M").height);
		actionString.pack();
		actionString.setPosition(Assets.CAMERA_WIDTH - 250, Assets.CAMERA_HEIGHT
				- dummyActionHgt);
		actionString.setSize(250, dummyActionHgt);
		actionString.setVisible(false);
		stageButtons.addActor(actionString);

		// Starts with no image; setActionString clears its image whenever text is shown.
		imgderived = new MyImageDer(null);
		imgderived.setVisible(true);
		stageButtons.addActor(actionString);
		stageButtons.addActor(imgderived);
	}// end of initialize top panel

	/**
	 * Draws the text with an Android TextView into a bitmap one power of two taller than the size
	 * and four times as wide: size 20 gives 32 by 128. The text is bottom-aligned with 2 pixels of
	 * bottom padding, and the bitmap is recycled once MyImage is built.
	 */
	public MyImage unicodeText(String str, float textHgt) {
		int text_Size = (int) textHgt;
		int image_width = nearest_upper_pow(text_Size) * 4;
		int image_height = nearest_upper_pow(text_Size);
		Bitmap bitmap = Bitmap.createBitmap(image_width, image_height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas2 = new Canvas(bitmap);
		LinearLayout layout = new LinearLayout(((PokerGame) game).platFormSpecific
				.getKnownActivity());
		TextView text = new TextView(((PokerGame) game).platFormSpecific
				.getKnownActivity());
		text.setText(str);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_Size);
		layout.addView(text);
		layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		text.setGravity(Gravity.BOTTOM);
		text.setPadding(0, 0, 0, 2);
		layout.measure(canvas2.getWidth(), canvas2.getHeight());
		layout.layout(0, 0, canvas2.getWidth(), canvas2.getHeight());
		layout.draw(canvas2);
		MyImage png = new MyImage(bitmap);
		bitmap.recycle();
		return png;
	}// end of unicodeText

	/**
	 * Makes the toggles match the loaded sound and music flags.
	 */
	void setSettingsButtonState() {
		if (Assets.sfx)
		{
			Assets.btn_sound.setChecked(true);
		} else {
			Assets.btn_sound.setChecked(false);
		}
		if (Assets.music) {
			Assets.btn_music.setChecked(true);
		} else {
			Assets.btn_music.setChecked(false);
		}
	}

	/**
	 * Opening slides the panel down, hides the settings button and its background and removes the
	 * news view; closing slides it back to the pushed-up spot and shows the alert button. Nothing
	 * happens while btn_settings1 is disabled.
	 */
	void settingsOnClick() {
		if (!Assets.btn_settings1.isDisabled()) {
			if (settingsPanelON) {
				settingsPanelON = false;
				((Tween) ((Tween) Tween.to(Assets.settingPanel, 1, 0.1f)
						.target(settingPanelPos.x, Assets.CAMERA_HEIGHT
								- Assets.btn_settings1.getHeight() / 2 - 2)
						.ease(Back.OUT).setCallback(settingsTween)).setCallbackTriggers(4)).start(manager);
				try {
					((PokerGame) game).platFormSpecific.showAlertButton();
				} catch (Throwable e) {
					ErrorHandler.handleException(e);
				}
			} else {
				settingsPanelON = true;
				((Tween) ((Tween) Tween.to(Assets.settingPanel, 1, 0.1f)
						.target(settingPanelPos.x, settingPanelPos.y)
						.ease(Back.OUT).setCallback(settingsTween)).setCallbackTriggers(4)).start(manager);
				Assets.settingPanel.setVisible(true);
				Assets.btn_settings.setVisible(false);
				if (Assets.bsettingbg != null) {
					Assets.bsettingbg.setVisible(false);
				}
				try {
					((PokerGame) game).platFormSpecific.removeNewsView(true);
				} catch (Throwable e) {
					ErrorHandler.handleException(e);
				}
			}
			// re-enabled when the slide tween ends
			Assets.btn_settings1.setDisabled(true);
		}
	}

	/**
	 * Static so it survives rebuilding the top panel; initializeTopPanel resets it to closed.
	 */
	public static boolean settingsPanelON = false;
	TweenCallback settingsTween = new SettingsPanelListener(this);

	/**
	 * Only the animation starts here; the coin images reach the player's lists in tweenCallback
	 * when the throw finishes.
	 */
	public void throwPlayerBet(Player player, double betValue, BET_TYPE type) {
		anims.throwBetCoins(player, betValue, type);
	}

	/**
	 * The mask 0xff80 keeps every bit above the low seven, so a char passes only if it is below
	 * 128: 'A' (65) passes, 'é' (233) fails. An empty string counts as ASCII.
	 */
	public boolean isAscii(String v) {
		for (int index = 0; index < v.length(); index++) {
			if (((short) v.charAt(index) & 0xff80) != 0) {
				return false;
			}
		}
		return true;
	}// end of isAscii

	/**
	 * Every player first gets their name back with the name image shown; with a non-null player,
	 * that player's text label shows msg instead of the image.
	 */
	void setMove(Player player, String msg) {
		for (Player playerz : (List<Player>) pokerTable.getPlayers()) {
			playerz.txt_playerName.setText("" + playerz.player_name);
			playerz.txt_playerName.setVisible(false);
			playerz.img_playerName.setVisible(true);
		}
		if (player == null) {
			return;
		}
		player.txt_playerName.setText(msg);
		player.txt_playerName.setVisible(true);
		player.img_playerName.setVisible(false);
	}

	public static TextButton totalPlayerCash = null;

	/**
	 * Builds the label once and keeps it in a static field; each call refreshes the amount,
	 * re-packs it and re-adds it to the top-left of the button stage, so the first position set
	 * when it is built is always replaced.
	 */
	public static void showYourPlayerTotalCoins(int worth) {
		if (totalPlayerCash == null) {
			TextButtonStyle tablestyle = new TextButtonStyle(Assets.blackbg,
					null, null, null);
			tablestyle.font = Assets.font2;
			tablestyle.fontColor = Color.GREEN;
			totalPlayerCash = new TextButton("$" + worth, tablestyle);
			totalPlayerCash.getLabel().setFontScale(
					Utils.adjustHgt1(12)
							/ totalPlayerCash.getLabel().getStyle().font
									.getBounds("M").height);
			totalPlayerCash.setPosition(100, 100);
			totalPlayerCash.setDisabled(true);
			totalPlayerCash.pad(1f);
			totalPlayerCash.pack();
		}
		totalPlayerCash.remove();
		totalPlayerCash.setText("$" + worth);
		totalPlayerCash.pad(1f);
		totalPlayerCash.pack();
		totalPlayerCash.setPosition(0, Assets.CAMERA_HEIGHT
				- totalPlayerCash.getPrefHeight());
		stageButtons.addActor(totalPlayerCash);
		totalPlayerCash.setVisible(true);
	}

	/**
	 * Disabled buttons are drawn at half alpha, enabled ones at full alpha, keeping their colour.
	 */
	public static void disable(Button button, boolean disabled) {
		button.setDisabled(disabled);
		if (button.isDisabled()) {
			button.setColor(button.getColor().r, button.getColor().g,
					button.getColor().b, 0.5f);
		} else {
			button.setColor(button.getColor().r, button.getColor().g,
					button.getColor().b, 1f);
		}
	}

	/**
	 * Sends the five stakes in the order player, banker, tie, player pair, banker pair, then shows
	 * a waiting message.
	 */
	public void deal() {
		// The betting panel closes with the deal, so no chip or second deal reaches a running round.
		localClosePanels();
		communicator.sendBet(pokerTable.getYourPlayer().getPlayerBet(BET_TYPE.BET_ON_PLAYER), 
				pokerTable.getYourPlayer().getPlayerBet(BET_TYPE.BET_ON_BANKER),
				pokerTable.getYourPlayer().getPlayerBet(BET_TYPE.BET_ON_TIE),
				pokerTable.getYourPlayer().getPlayerBet(BET_TYPE.BET_ON_PLAYERPAIR),
				pokerTable.getYourPlayer().getPlayerBet(BET_TYPE.BET_ON_BANKERPAIR)
				);
		setActionString("WAITING FOR OTHER PLAYERS TO PLACE BETS...");
	}

	@Override
	public void timerFinished() {
		// A table timer running out while no new game is awaited is treated as a lost connection
		// and ends the game with the NETWORK ISSUE dialog, which also marks bets for return.
		if(!communicator.waitForNewGame){
			timerActor.timetext.setText(" 0");
			if (!disconnectedDueToNetworkIssue) {
				setChipsToZero = true;
				getOutOfGame("NETWORK ISSUE", 
					"YOUR INTERNET CONNECTION IS INTERMITTENT. \n"+
					"WE CANNOT CONTINUE YOUR MULTIPLAYER GAME.", false);
				needExitDialog = false;
				disconnectToGameServer(true);
				disconnectedDueToNetworkIssue = true;
		
			}
		}
	}

	/**
	 * Uses a hidden one-second tween as a timer, so MYPLAYERTIMERFINISHED reaches
	 * anims.tweenCallback on the render thread.
	 */
	public void yourPlayerTimerFinished() {

		Image img = new Image(Assets.cardback);
		img.setVisible(false);
		((Tween) ((Tween) ((Tween) Tween.to(img, 2, 1f)
				.setCallbackTriggers(8))
				.setUserData(new UserData(AllAnimations.MYPLAYERTIMERFINISHED, null)))
				.setCallback(anims.tweenCallback)).start(manager);

	}

	/**
	 * Restarts the message wait timer; for your own player it closes the panels and forces a
	 * minimum bet and deal.
	 */
	public void timerFinishedNew(Player player) {
		if(!communicator.waitForNewGame){
			startTimerForTime(null,
					ChannelCommunicator.WAIT_TIME_FOR_MSGS, "ACTION");
	
			if (player.isYou()) {
				anims.closePanels();
				placeMinBetAndDeal();
			}
		}
	}

	/**
	 * Counts timeouts in a row with no bet: the first makes the count 1, the second 2, and the
	 * third finds it above 1 and disconnects for inactivity. When a bet is on the table the
	 * counter is left alone. The animation ends with MINBETPLACED, which deals.
	 */
	public void placeMinBetAndDeal() {
		Player you = pokerTable.getYourPlayer();
		if (you.getTotalBet() == 0) {
			if (you.timeOutCounter > 1) {
				inActivityDisconnect();
				return;
			} else {
				you.timeOutCounter++;
			}
		}
		anims.minBetPlaced(0.1f);
	}

	/**
	 * Removes the dialog and the dim background that anims drew behind it.
	 */
	void removeLibgdxDialog(LibgdxDialog dialog2) {
		dialog2.remove();
		anims.removeDialogBg();
	}

	@Override
	public boolean keyDown(KeyCode keyCode) {
		//remove the news view
		try{
		((PokerGame) game).platFormSpecific.removeNewsView(false);
		}catch(Throwable errobj10){
			ErrorHandler.handleException(errobj10);
		}
		// keyCode.count of 1 ignores repeated key events. MENU toggles settings. BACK first closes
		// a full-screen panel, then cancels an open quit dialog, opens one, or exits at once when
		// needExitDialog is false.
		if (keyCode.key == Input.Keys.MENU && keyCode.count == 1) {
			settingsOnClick();
		}else if (keyCode.key == Input.Keys.BACK && keyCode.count == 1) {
			try {
				if (pokerTable.fullScreenPanelON) {
					((PokerGame) game).platFormSpecific
							.removeFullScreenPanels();
							pokerTable.fullScreenPanelON = false;
					return true;
				}
			} catch (Throwable errobj8) {
				ErrorHandler.handleException(errobj8);
			}
			if (needExitDialog) {
				if (isExitFromGameDialogOn) {
					if (finishDialog != null) {
						finishDialog.clickCancel();
					}
				} else {
					showGameExitDialog();
				}
			} else {
				exitGame();
			}
		}
		// Always returns false except when a full-screen panel was closed.
		return false;
	}

	public GameBank getGameBank() {
		return ((PokerGame) game).gameParameters.scoreListener
				.getGameBank();
	}

	/**
	 * Updates the local score listener if present, then calls the platform score upload; failures
	 * are logged and ignored.
	 */
	public void updateScore(double availableCoins, double availableValue) {
		try {
			if (scoreListener != null) {
				scoreListener.updateScore(availableCoins, availableValue);
			}
			((PokerGame) game).platFormSpecific.uploadScoreToMW();
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}

	/**
	 * Each step has its own try so a failure in tween cleanup, seat release, score saving or the
	 * ad never keeps Gdx.app.exit from running.
	 */
	final void exitGame() {
		try {
			manager.killAll();
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		try {
			for (Player p : (List<Player>) pokerTable.getPlayers()) {
				if (p != null) {
					pokerTable.leavePlayer(p);
				}
			}
		} catch (Exception e) {
		}

		try {
			if (writeToDisc) {
				updateScore(getGameBank().getAvailableCoins(),
						pokerTable.getYourPlayer().getChips());
			}
		} catch (Exception e) {
		}

		try {
			((PokerGame) game).platFormSpecific.showAd();
		} catch (Throwable t) {
		}

		Gdx.app.exit();
	}

	/**
	 * Flips the flag and saves it with flush so the choice survives a restart.
	 */
	void onSoundClick() {
		if (Assets.sfx) {
			Assets.sfx = false;
		} else
			Assets.sfx = true;
		Preferences prefs = Gdx.app.getPreferences(Assets.PREFS_NAME);
		prefs.putBoolean("keysfx", Assets.sfx);
		prefs.flush();
	}

	/**
	 * Saves like onSoundClick, then starts or stops the music at once.
	 */
	void onMusicClick() {
		if (Assets.music) {
			Assets.music = false;
		} else
			Assets.music = true;
		Preferences prefs = Gdx.app.getPreferences(Assets.PREFS_NAME);
		prefs.putBoolean("keymusic", Assets.music);
		prefs.flush();
		if (Assets.music) {
			MWActivity.startBBMusic(false);
		} else {
			MWActivity.stopSoundsNOW();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		try {
			for (int index = 0; index < loadedMyImages.length; index++) {
				if (loadedMyImages[index] != null) {
					loadedMyImages[index].dispose();
					loadedMyImages[index] = null;
				}
			}
		} catch (Throwable errobj4) {
		}
		reset(true);
		manager.pause();
		manager.killAll();
		Assets.playerInfoPanel.dispose();
		stage.clear();
		stageButtons.clear();
		LoadingScreen.unloadAllResources();
		stage.dispose();
		stageButtons.dispose();
		manager = null;
		stage = null;
		stageButtons = null;
		System.gc();
	}

	@Override
	public void sendChat(String msg) {
		try {
			showChatBubble(pokerTable.getYourPlayer(), msg);
			communicator.sendChatMessage(msg);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}

	@Override
	public void dataChanged() {
		Gdx.app.postRunnable(new ImageDownloadRunnable(this));
	}

	@Override
	public void resize(int width, int height) {

		super.resize(width, height);
	}

	/**
	 * Stops every other player's wait so only the given player shows a countdown.
	 */
	public void startPlayerWait(Player player, int timer) {
		for (Player aplayer : (List<Player>) pokerTable.getPlayers()) {
			if (aplayer != player) {
				aplayer.stopPlayerWait();
			}
		}
		player.startPlayerWait(timer);

	}

	/**
	 * Breaks a string every 30 characters by recursion: 70 characters become 30, 30 and 10 on
	 * three lines.
	 */
	public String insertNewLineCharacter(String istr) {
		if (istr.length() > 30) {
			istr = istr.substring(0, 30)
					+ "\n"
					+ insertNewLineCharacter(istr.substring(30, istr.length()));
		}
		return istr;
	}// end of insertNewLineCharacter

	/**
	 * Messages over 25 characters are cut to 22 plus three dots, so 26 characters become 25. Any
	 * fade tween on the bubble is killed and its alpha reset first. Seats 0 and 4 place the bubble
	 * at the chair, others above the name label; the fade starts after 1.5 seconds and runs 6
	 * seconds before chatBubbleTimeOver gets REMOVECHATBUBBLE.
	 */
	public void showChatBubble(Player player, String msg) {
		try {
			if (player != null && msg != null && msg.length() > 0) {
				if (msg.length() > 25) {
					String istr = msg.substring(0, 22) + "...";
					msg = istr;
				}
				player.isChatBubbleShown = true;
				manager.killTarget(player.chatBubble);
				player.chatBubble.setColor(player.chatBubble.getColor().r,
						player.chatBubble.getColor().g,
						player.chatBubble.getColor().b, 1f);
				player.chatBubble.remove();
				player.chatBubble.setText(msg);
				player.chatBubble.pad(5f, 10f, 23f, 10f);
				player.chatBubble.pack();
				player.chatBubble.setVisible(true);
				if (player.getChair().getPosition() == 0
						|| player.getChair().getPosition() == 4) {
					player.chatBubble
							.setPosition(
									player.getChair().playerChairPos.x
											- Utils.adjustWid(10),
									player.getChair().playerChairPos.y);
				} else {
					player.chatBubble.setPosition(player.txt_playerName.getX(),
							player.txt_playerName.getY() + Utils.adjustHgt(10));
				}
				stage.addActor(player.chatBubble);
				Object[] endObject = { player };
				((Tween) ((Tween) ((Tween) ((Tween) Tween.to(player.chatBubble, 5, 6f)
						.delay(1.5f))
						.setCallbackTriggers(8))
						.setUserData(new UserData(AllAnimations.REMOVECHATBUBBLE,
								endObject))).setCallback(chatBubbleTimeOver)).target(0.9f)
						.ease(Linear.INOUT).start(manager);
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}

	TweenCallback chatBubbleTimeOver = new PlayerChatBubbleListener(this);

	/**
	 * Fades the border down and back up in a sequence that plays once and then repeats seven more
	 * times with a half-second pause.
	 */
	public void animatePlayerBorder(Player player) {
		try {
			((Timeline) ((Timeline) Timeline
					.createSequence()
					.push(Tween.to(player.yourPlayerBorder, 5, .2f).target(.1f)
							.ease(Linear.INOUT))
					.push(Tween.to(player.yourPlayerBorder, 5, .2f).target(1.f)
							.ease(Linear.INOUT)).delay(.1f)).repeat(7, .5f)).start(manager);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

	}

	@Override
	public void updateUI(final int packet) {
		try {
			Gdx.app.postRunnable(new AddCoinsRunnable(this, packet));
		} catch (Throwable notused){
		}

	}

	/**
	 * Bobs the indicator down by Utils.adjustHgt(12) and back, 28 repeats after the first run;
	 * targets are taken from the position when the timeline is built. On completion
	 * REMOVE_YOU_ARE_HERE_INDICATOR removes it in tweenCallback.
	 */
	public void animateYouAreHereIndicator(Player player) {
		try {
			if (player.you_are_here_indicator != null) {
				Object[] endObject = { player };
				((Timeline) ((Timeline) ((Timeline) ((Timeline) ((Timeline) Timeline
						.createSequence()
						.push(Tween.to(player.you_are_here_indicator, 2, .4f)
								.target(player.you_are_here_indicator.getX()
										+ player.you_are_here_indicator
												.getWidth() / 2,
										player.you_are_here_indicator.getY()
												+ player.you_are_here_indicator
														.getHeight()
												/ 2
												- Utils.adjustHgt(12))
								.ease(Linear.INOUT))
						.push(Tween.to(player.you_are_here_indicator, 2, .4f)
								.target(player.you_are_here_indicator.getX()
										+ player.you_are_here_indicator
												.getWidth()
										/ 2.0f,
										player.you_are_here_indicator.getY()
												+ player.you_are_here_indicator
														.getHeight() / 2)
								.ease(Linear.INOUT)).delay(.1f)).setCallbackTriggers(8))
						.setCallback(anims.tweenCallback))
						.setUserData(new UserData(AllAnimations.REMOVE_YOU_ARE_HERE_INDICATOR,
								endObject))).repeat(28,.2f)).start(manager);
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

	}

	/**
	 * Flashes the seat image to 0.3 and back, twice more after the first run.
	 */
	public void animateWinner(Player player) {
		try {
			((Timeline) ((Timeline) Timeline
					.createSequence()
					.push(Tween.to(player.playerPlace, 5, .2f).target(.3f)
							.ease(Linear.INOUT))
					.push(Tween.to(player.playerPlace, 5, .2f).target(1.f)
							.ease(Linear.INOUT)).delay(.1f)).repeat(2, .5f)).start(manager);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

	}

	/**
	 * Same truncation and fade as showChatBubble but for the dealer bubble, which keeps its
	 * current position and ends with REMOVEDEALERCHATBUBBLE sent to dealerChatBubbleTimeOver.
	 */
	public void showDealerMessage(String msg) {
		try {
			if (msg != null && msg.length() > 0) {
				if (msg.length() > 25) {
					String istr = msg.substring(0, 22) + "...";
					msg = istr;
				}
				manager.killTarget(pokerTable.chatBubble);
				pokerTable.chatBubble
						.setColor(pokerTable.chatBubble.getColor().r,
								pokerTable.chatBubble.getColor().g,
								pokerTable.chatBubble.getColor().b, 1f);
				pokerTable.chatBubble.remove();
				pokerTable.chatBubble.setText(msg);
				pokerTable.chatBubble.pad(5f, 10f, 23f, 10f);
				pokerTable.chatBubble.pack();
				pokerTable.chatBubble.setVisible(true);
				stage.addActor(pokerTable.chatBubble);
				Object[] endObject = { pokerTable };
				((Tween) ((Tween) ((Tween) ((Tween) Tween.to(pokerTable.chatBubble, 5, 6f)
						.delay(1.5f))
						.setCallbackTriggers(8))
						.setUserData(new UserData(AllAnimations.REMOVEDEALERCHATBUBBLE,
								endObject))).setCallback(dealerChatBubbleTimeOver)).target(.9f)
						.ease(Linear.INOUT).start(manager);
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}
	
	public void setMultiplier(boolean animateCoins) {
		// Takes the smaller of the chips and the table's largest bet (the single-player maximum
		// offline), divides it by 5, then by 500, never going below 1. Example: 50000 chips with a
		// 100000 limit gives 10000, then 20, so the chips read 20, 100, 400, 2000 and 10000; 2000
		// chips give multiplier 1.
		int loops = (int) Math.min(
				pokerTable.getYourPlayer().getPlayerChips(),
				Assets.isSinglePlayer ? Assets.singlePlayerMaxBet
						: ((PokerGame) game).gameParameters.pinfo.tableInfo.maxBuyIn);
		loops = loops / 5;
		int multiplier = Math.max(1,loops/500);
		// The change message appears only when the multiplier actually changes and the caller
		// asked for animation.
		if (BET_MULTIPLIER != multiplier  && animateCoins) {
			anims.showMessageDialog(
					"CHANGING BET CHIP AMOUNTS", 0f);
		}
		// Labels are also rebuilt while the multiplier is 1, so the first call sets them even with
		// no change.
		if (BET_MULTIPLIER != multiplier || BET_MULTIPLIER == 1) {
			BET_MULTIPLIER = multiplier;			
			Utils.convertToShortForm(100);
			Assets.betLabels[0].setText(Utils
					.convertToShortForm((long) getBetValues(0,BET_MULTIPLIER)));
			Assets.betLabels[1].setText(Utils
					.convertToShortForm((long) getBetValues(1,BET_MULTIPLIER)));
			Assets.betLabels[2].setText(Utils
					.convertToShortForm((long) getBetValues(2,BET_MULTIPLIER)));
			Assets.betLabels[3].setText(Utils
					.convertToShortForm((long) getBetValues(3,BET_MULTIPLIER)));
			Assets.betLabels[4].setText(Utils
					.convertToShortForm((long) getBetValues(4,BET_MULTIPLIER)));
			Assets.betTables[0].pack();
			Assets.betTables[1].pack();
			Assets.betTables[2].pack();
			Assets.betTables[3].pack();
			Assets.betTables[4].pack();
			// Each value label is centred on its chip: chip centre minus half the packed label
			// size, on both axes.
			Assets.betTables[0].setPosition(Assets.bet[0].getX()+Assets.bet[0].getWidth()/2-Assets.betTables[0].getWidth()/2, Assets.bet[0].getY()+Assets.bet[0].getHeight()/2- Assets.betTables[0].getHeight()/2);
			Assets.betTables[1].setPosition(Assets.bet[1].getX()+Assets.bet[1].getWidth()/2-Assets.betTables[1].getWidth()/2, Assets.bet[1].getY()+Assets.bet[1].getHeight()/2- Assets.betTables[1].getHeight()/2);
			Assets.betTables[2].setPosition(Assets.bet[2].getX()+Assets.bet[2].getWidth()/2-Assets.betTables[2].getWidth()/2, Assets.bet[2].getY()+Assets.bet[2].getHeight()/2- Assets.betTables[2].getHeight()/2);
			Assets.betTables[3].setPosition(Assets.bet[3].getX()+Assets.bet[3].getWidth()/2-Assets.betTables[3].getWidth()/2, Assets.bet[3].getY()+Assets.bet[3].getHeight()/2- Assets.betTables[3].getHeight()/2);
			Assets.betTables[4].setPosition(Assets.bet[4].getX()+Assets.bet[4].getWidth()/2-Assets.betTables[4].getWidth()/2, Assets.bet[4].getY()+Assets.bet[4].getHeight()/2- Assets.betTables[4].getHeight()/2);
		}
	}

	/**
	 * Example: index 4 with multiplier 20 gives 500 times 20, 10000.
	 */
	public static double getBetValues(int index, int multiplier) {
		return betValues[index] * multiplier;
	}

	TweenCallback dealerChatBubbleTimeOver = new TableChatBubbleListener(this);

	/**
	 * The gift animation starts locally before the broadcast message is sent with your player's
	 * id.
	 */
	public void moveGiftToAll(int giftid) {
		try {
			anims.moveGiftToAll(pokerTable.getYourPlayer(), giftid);
			communicator.sendGameGiftMessage(true, giftid,
					pokerTable.getYourPlayer().player_rds_id);
		} catch (Throwable e1) {
			ErrorHandler.handleException(e1);
		}
	}

	/**
	 * Empty or null chairs are skipped; otherwise the gift animates to the seated player and the
	 * message carries that player's id.
	 */
	public void moveGift(Chair chair, int giftid) {
		try {
			if (chair != null && chair.getPlayer() != null) {
				anims.moveGift(pokerTable.getYourPlayer(), chair.getPlayer(),
						giftid);
				communicator.sendGameGiftMessage(false, giftid,
						chair.getPlayer().player_rds_id);
			}
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}
}// end of PlayingScreen
