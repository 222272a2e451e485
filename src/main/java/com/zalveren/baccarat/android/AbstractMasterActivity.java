/*
 * Gives every menu screen the same lifecycle wiring: onCreate sets up the Facebook SDK and
 * trackers and takes the shared game data, bank, settings and ad manager from GameApplication;
 * onResume restarts menu music and reconnects the chat server when a user id exists; onPause drops
 * pending invitation messages, detaches the chat server and schedules the sounds to stop. Game and
 * chat server connects run on new threads, and the GameServerListener methods post their results
 * to gameServerHandler, which belongs to the main thread. A connect is tried up to three times per
 * round before a retry dialog is offered. Invitations arrive through gameStateSynched as a timed
 * dialog or as a news item.
 */
package com.zalveren.baccarat.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.mw.commonutils.ImageDownloader;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWAdMgr;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.GameType;
import com.zalveren.baccarat.android.common.MoreConstants;
import com.zalveren.baccarat.android.common.NewsView;
import com.zalveren.baccarat.android.data.GameBank;
import com.zalveren.baccarat.android.data.GameData;
import com.zalveren.baccarat.android.data.Settingsdata;
import com.zalveren.baccarat.android.game.MainGameActivity;
import com.zalveren.baccarat.android.user.AccountManager;
import com.zalveren.baccarat.android.user.AccountUser;
import com.zalveren.baccarat.android.user.FacebookManager;
import com.zalveren.baccarat.android.user.FacebookUser;
import com.zalveren.baccarat.android.utils.DialogStructure;
import com.zalveren.baccarat.android.utils.DontshowClicklsnr;
import com.zalveren.baccarat.android.utils.GameRequestsHandler;
import com.zalveren.baccarat.server.FailedMessagesSender;
import com.zalveren.baccarat.server.GameServer;
import com.zalveren.baccarat.server.GameServerListener;
import com.zalveren.baccarat.server.LocalGameServer;
import com.zalveren.baccarat.server.PlayerDetails;
import com.zalveren.baccarat.server.RemoteChannelListener;
import com.zalveren.baccarat.server.RemoteGameServer;
import com.zalveren.baccarat.server.ServerMessage;
import com.zalveren.baccarat.server.ServerUtils;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.zalveren.baccarat.utils.GameMessage;
import com.sun.sgs.client.ClientChannel;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the menu screens: menu music and sounds, the game and chat server connections with their
 * retry dialogs, account creation, Facebook, game invitations and the news box.
 */
public abstract class AbstractMasterActivity extends MWActivity implements GameServerListener,
		ImageDownloader.ImageDownloadCallback, GameBank.GameMessageCallback {

	// shared by all screens (the menu music player is MWActivity's)
	public static boolean playingMenuMusic = false;
	/**
	 * Static so that the screen being resumed can cancel the timer that the pausing screen
	 * started.
	 */
	public static Timer stopSoundTimer = null;
	public static TimerTask stopSoundTimerTask = null;
	public static boolean runInBackground = false;
	/**
	 * Cleared before each chat connect; while it is true, the next chat server disconnect counts
	 * as asked for and is not retried.
	 */
	public static boolean disconnectPending_communicatingServer = false;
	public static Dialog retryDialog = null;
	public static Dialog retryDialogForCommunicatingServer = null;
	/**
	 * The one invitation dialog on screen, or null; gameStateSynched shows a new dialog only while
	 * this is null.
	 */
	public static Dialog gameRequestDialog = null;
	public static Dialog gameFailedToStartDialog = null;
	public static Dialog gameRequestCancledDialog = null;
	/**
	 * Receives the delayed REMOVE_DIALOG message of each invitation dialog; onPause drops every
	 * message it holds.
	 */
	public static GameRequestsHandler gameRequestsHandler;

	/**
	 * Ring of the last six sound effect players, filled by playSound.
	 */
	public MediaPlayer tmp[] = new MediaPlayer[6];
	int lastinsert = 0;
	/**
	 * Read only by startMusic when it is called from onResume.
	 */
	boolean allowMusicOnResume = true;

	public GameApplication gameApplication;
	public GameData gameData;
	public GameBank gameBank;
	public AccountManager userManager;
	public Settingsdata settingsData;

	public FacebookManager facebookManager;
	public CallbackManager callbackManager;
	/**
	 * onProfileChanged queries the Facebook user only while this is 1, and resets it to 0 when it
	 * does.
	 */
	public int facebookNewLogin = 0;
	public ProfileTracker profileTracker;
	public AccessTokenTracker accessTokenTracker;
	/**
	 * True between onResume and onPause.
	 */
	public boolean isonTop = false;

	public MWAdMgr adMgr;
	public Handler gameServerHandler;
	public RemoteGameServer remoteServer;
	public RemoteGameServer communicatingServer;
	public LocalGameServer localServer;
	/**
	 * Set each time the chat server connects, and handed to that server.
	 */
	public FailedMessagesSender failedMessageSender = null;
	public String rdsid;

	// what to do once a server is connected
	public GameType gameType;
	public String chName = "";
	public boolean invited = false;
	public long bigBlind = -1;
	public boolean processJoining = false;
	/**
	 * Set by tryGameServerConnection while attempts remain and cleared once a round runs out.
	 */
	public boolean launchPoolNow = false;
	public boolean launchFriend = false;
	public boolean launchChat = false;
	public String msgHeading, frndsRdsId, frndsName, frndsPicUrl;
	public String currentChatFrndsRdsId = "";
	public boolean iminloginscreen = false;

	/**
	 * True from the start of a chat connect; onResume starts no second connect while it holds, and
	 * running out of attempts clears it.
	 */
	public boolean isConnectingToCommunicatingServer = false;
	public boolean isShowProgressDialog = false;
	/**
	 * Attempts in the current game server round; reaching 3 resets it to 0 and brings up the retry
	 * dialog. launchGame sets it to 0 to begin a fresh round.
	 */
	public int loginRetryCount = 0;
	public int loginRetryCount_communicatingServer = 0;
	public int connectionAttempts = 0;

	/**
	 * Request URL kept by createUser so that connect can send it again.
	 */
	String accountQuery;
	public MWHttpConnection accountCreationConnection = null;
	public MWHttpConnection checkusername_connection = null;
	public ProgressDialog busyProgressDialog = null;
	public boolean isBusyProgressDialogRunning = false;
	public ProgressDialog progressDialog = null;

	/**
	 * Id of the button that led to this screen; completeLogin compares it with
	 * button_play_friends.
	 */
	public int lastActivityId;
	public String opponentName = "", opponentDPName = "", opponentImgurl = "", requestid = "";

	public ViewGroup newsContainer;
	public NewsView newsView;
	public View newNews;
	public View btnNewsBubble;
	NewsClickListener newsClickListener;

	/**
	 * The same two Runnable instances are posted each time the chat server connects.
	 */
	Runnable sendFriendsRDSIdsRunnable = new SendFriendsRdsIdsRunnable(this);
	Runnable sendFailedMessagesRunnable = new SendFailedMessagesRunnable(this);

	/* Sounds */

	public static void startMenuMusic() {
		// Does nothing while a player already exists or music is switched off, so the call each
		// resumed screen makes never stacks players.
		try {
			if (menuMusicPlayer != null || !GameApplication.getInstance().getSettingsData().isGameMusicOn())
				return;
			menuMusicPlayer = new MediaPlayer();
			// The raw resource is read through a descriptor with start offset and length;
			// MediaPlayer keeps its own copy, so the descriptor may be closed once setDataSource
			// returns.
			AssetFileDescriptor afd = GameApplication.getInstance().getResources().openRawResourceFd(R.raw.menu_music);
			menuMusicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			menuMusicPlayer.setLooping(true);
			menuMusicPlayer.setOnPreparedListener(new MenuMusicPreparedListener());
			// prepareAsync returns at once; readiness is reported to MenuMusicPreparedListener.
			menuMusicPlayer.prepareAsync();
		} catch (Throwable t) {
		}
	}

	public static void stopMenuMusic() {
		// Stop and release are tried on whatever player exists; a null player just throws into the
		// catch, and the field is cleared either way so the next startMenuMusic builds a fresh
		// player.
		try {
			menuMusicPlayer.stop();
			menuMusicPlayer.release();
		} catch (Throwable t) {
		}
		menuMusicPlayer = null;
		playingMenuMusic = false;
	}

	/**
	 * Follows the current music setting: on builds and prepares the player, off stops and releases
	 * it.
	 */
	public static void toggleMenuMusic() {
		if (GameApplication.getInstance().getSettingsData().isGameMusicOn())
			startMenuMusic();
		else
			stopMenuMusic();
	}

	public static void stopAllSounds() {
		stopMenuMusic();
	}

	/**
	 * Each effect gets its own player so effects can overlap. Returns 0 only when
	 * openRawResourceFd gives null, and 1000 in every other case, also when an exception was
	 * caught.
	 */
	public int playSound(int id) {
		try {
			MediaPlayer player = new MediaPlayer();
			AssetFileDescriptor afd = getResources().openRawResourceFd(id);
			if (afd == null)
				return 0;
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.setOnPreparedListener(new SoundEffectPreparedListener(this));
			player.setOnCompletionListener(new SoundEffectCompletionListener(this));
			player.setOnErrorListener(new SoundEffectErrorListener(this));
			player.prepareAsync();
			// The eighth effect (lastinsert 7) lands in slot 1 (7 % 6), replacing the reference to
			// the second player made.
			tmp[lastinsert % tmp.length] = player;
			lastinsert++;
		} catch (Throwable t) {
		}
		return 1000;
	}

	public void playButtonClickSound() {
		try {
			// The catch also covers a call made before settingsData is set.
			if (settingsData.isSoundEffectsOn())
				playSound(R.raw.click);
		} catch (Throwable t) {
		}
	}

	public void setAllowMusicOnResume(boolean allow) {
		allowMusicOnResume = allow;
	}

	public void startMusic(boolean onResume) {
		// A call from onResume is skipped once the screen has turned allowMusicOnResume off; any
		// other call tries startMenuMusic.
		if (!onResume || allowMusicOnResume)
			startMenuMusic();
	}

	public void loadDefaultGameSettings2() {
		settingsData = GameApplication.getInstance().getSettingsData();
	}

	public void cancelStopSoundTimer() {
		// Task and timer are both cancelled and both fields cleared, so the next
		// stopAllSoundsDelayed starts from nothing.
		try {
			if (stopSoundTimerTask != null)
				stopSoundTimerTask.cancel();
			stopSoundTimerTask = null;
			if (stopSoundTimer != null)
				stopSoundTimer.cancel();
			stopSoundTimer = null;
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	public void stopAllSoundsDelayed() {
		// Any earlier schedule is cancelled first, so at most one timer is pending. The task runs
		// after 2000 ms unless a screen's onResume calls cancelStopSoundTimer before then.
		cancelStopSoundTimer();
		stopSoundTimerTask = new StopAllSoundsTimerTask(this);
		stopSoundTimer = new Timer();
		stopSoundTimer.schedule(stopSoundTimerTask, 2000);
	}

	/* Lifecycle */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised before the CallbackManager and LoginManager below are used.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		facebookManager = FacebookManager.getInstance();
		facebookManager.setContext(this);
		// Login results that reach this screen's callbackManager go to
		// facebookManager.loginResult.
		LoginManager.getInstance().registerCallback(callbackManager, facebookManager.loginResult);
		// Both trackers begin tracking when built and are stopped in onDestroy.
		profileTracker = new FacebookProfileChangeTracker(this);
		accessTokenTracker = new FacebookAccessTokenTracker(this);

		gameApplication = GameApplication.getInstance();
		gameData = gameApplication.getGameData();
		gameBank = gameData.getGameBank();
		userManager = AccountManager.getInstance();
		settingsData = gameApplication.getSettingsData();
		adMgr = MWAdMgr.getInstance(MWDeviceGlobals.config);
		// Created on the main thread, as onCreate runs there; every server listener method posts
		// its work through this handler.
		gameServerHandler = new Handler();
		gameRequestsHandler = GameRequestsHandler.getInstance(Looper.getMainLooper());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isonTop = true;
		// facebookManager is shared by all screens, so it is pointed at whichever screen comes to
		// the top.
		facebookManager.setContext(this);
		// The pending stop is cancelled before the music is started, so a screen switch does not
		// cut the music just restarted.
		cancelStopSoundTimer();
		startMusic(true);
		try {
			rdsid = gameData.getUser().getRdsId();
			MoreConstants.user = gameData.getUser();
			// the chat server stays connected in the background while a user is logged in
			if (rdsid != null && !"".equals(rdsid) && !accquireCommunicatingServer().isConnected()
					&& !isConnectingToCommunicatingServer) {
				// false: no progress dialog is shown, and after three failures no retry dialog
				// either.
				tryCommunicatingServerConnection(false, null);
			}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		// Also registers this screen again as the GameBank message callback that onPause removed.
		handleNewsBubble();
	}

	@Override
	protected void onPause() {
		isonTop = false;
		try {
			// removeCallbacksAndMessages(null) drops every pending message of the shared handler,
			// including the REMOVE_DIALOG of the open invitation, so the dialog is dismissed here
			// instead.
			gameRequestsHandler.removeCallbacksAndMessages(null);
			if (gameRequestDialog != null)
				dismissDialog(gameRequestDialog);
			gameRequestDialog = null;
		} catch (Throwable t) {
		}
		// The chat connection stays open but stops reporting to this screen until some screen
		// acquires it again.
		releaseCommunicatingServer();
		try {
			gameBank.setGameMessageCallback(null);
		} catch (Throwable t) {
		}
		stopAllSoundsDelayed();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			accessTokenTracker.stopTracking();
			profileTracker.stopTracking();
		} catch (Throwable t) {
		}
		super.onDestroy();
	}

	/* Game and chat servers */

	public LocalGameServer acquireLocalServer() {
		// Fetched once per screen; the callback is set on every call, so the server always reports
		// to the screen that last asked for it.
		if (localServer == null)
			localServer = GameServer.getLocalServer();
		localServer.setCallback(this);
		return localServer;
	}

	public RemoteGameServer accquireRemoteServer() {
		// Built on first use from the user's rds id and game server info, then reused by this
		// screen.
		if (remoteServer == null)
			remoteServer = GameServer.getRemoteServer(gameData.getUser().getRdsId(),
					gameData.getUser().getRdsServerInfo(), GameServer.GAME_SERVER);
		remoteServer.setCallback(this);
		return remoteServer;
	}

	public RemoteGameServer accquireCommunicatingServer() {
		// Same as the game server, but with the chat server info and type COMMUNICATING_SERVER.
		if (communicatingServer == null)
			communicatingServer = GameServer.getRemoteServer(gameData.getUser().getRdsId(),
					gameData.getUser().getChatServerInfo(), GameServer.COMMUNICATING_SERVER);
		communicatingServer.setCallback(this);
		return communicatingServer;
	}

	public void releaseCommunicatingServer() {
		if (communicatingServer != null)
			communicatingServer.setCallback(null);
	}

	public void disconnectToGameServer() {
		// disconnectPending is set before the disconnect starts, so the disconnected callback it
		// causes is treated as asked for and not retried.
		disconnectPending = true;
		new Thread(new GameServerDisconnectRunnable(this, remoteServer)).start();
	}

	void connectToGameServer(String server) {
		// Returns without connecting when no user is logged in.
		if (!GameApplication.getInstance().isLoggedIn())
			return;
		accquireRemoteServer();
		// Cleared so that a drop of the new connection is retried.
		disconnectPending = false;
		new Thread(new GameServerConnectRunnable(this, server)).start();
	}

	void connectToCommunicatingServer(String server) {
		accquireCommunicatingServer();
		disconnectPending_communicatingServer = false;
		isConnectingToCommunicatingServer = true;
		new Thread(new CommunicatingServerConnectRunnable(this, server)).start();
	}

	/** Up to three attempts, then the retry dialog; the game is launched once connected. */
	public synchronized void tryGameServerConnection(String server) {
		// Each call is one attempt: calls with counts 0, 1 and 2 connect, and a call with count 3
		// resets the count and shows the retry dialog instead.
		if (loginRetryCount < 3) {
			launchPoolNow = true;
			connectToGameServer(server);
			loginRetryCount++;
		} else {
			launchPoolNow = false;
			loginRetryCount = 0;
			showRetryExit(server);
			// The progress dialog is taken down once the retry dialog is posted.
			hideProgressDialog();
		}
	}

	public synchronized void tryCommunicatingServerConnection(boolean showProgress, String server) {
		isShowProgressDialog = showProgress;
		if (loginRetryCount_communicatingServer < 3) {
			// The progress dialog is shown only on the first attempt of a round; later attempts
			// keep it up.
			if (showProgress && loginRetryCount_communicatingServer == 0)
				showProgressDialog("Connecting to server...");
			connectToCommunicatingServer(server);
			loginRetryCount_communicatingServer++;
		} else {
			loginRetryCount_communicatingServer = 0;
			isConnectingToCommunicatingServer = false;
			// A background round (showProgress false) ends silently, with no retry dialog.
			if (showProgress) {
				showRetryExitForCommunicationServer(server);
				hideProgressDialog_communicatingServer();
			}
		}
	}

	public void showRetryExit(String server) {
		// Posted through gameServerHandler, so the dialog is built on the main thread whatever
		// thread calls.
		gameServerHandler.post(new GameServerRetryDialogRunnable(this, server));
	}

	public void showRetryExitForCommunicationServer(String server) {
		gameServerHandler.post(new CommunicatingServerRetryDialogRunnable(this, server));
	}

	public Dialog buildRetryDialog(String server) {
		// Game server choices are Retry and Exit; the chat server version below offers Retry and
		// Cancel.
		return buildDialog(getString(R.string.networkError), getString(R.string.checkInternetConnection),
				"Retry", new GameServerRetryClickListener(this, server), "Exit", new GameServerExitClickListener(this));
	}

	public Dialog buildRetryDialogForCommunicatingServer(String server) {
		return buildDialog(getString(R.string.networkError), getString(R.string.checkInternetConnection),
				"Retry", new CommunicatingServerRetryClickListener(this, server), "Cancel", new CommunicatingServerCancelClickListener(this));
	}

	public Dialog showFailedToStartGameDialog(String title, String message) {
		return buildDialog(title, message, "OK", new FailedToStartGameOkClickListener(this), null, null);
	}

	public Dialog showGameRequestCancledDialog(String title, String message) {
		return buildDialog(title, message, "OK", new GameRequestCancelledOkClickListener(this), null, null);
	}

	/** A message dialog with one or two buttons; without a right button that button is hidden. */
	Dialog buildDialog(String title, String message, String left, View.OnClickListener leftListener,
			String right, View.OnClickListener rightListener) {
		Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.custom_dialog_game_action);
		// The window's attributes are copied and then widened to the full screen width, with
		// height fitted to the content.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		((TextView) dialog.findViewById(R.id.message_title)).setText(title);
		((TextView) dialog.findViewById(R.id.message_body)).setText(message);
		Button button = (Button) dialog.findViewById(R.id.button_left);
		button.setText(left);
		button.setOnClickListener(leftListener);
		button = (Button) dialog.findViewById(R.id.button_right);
		if (right == null) {
			button.setVisibility(View.GONE);
		} else {
			button.setText(right);
			button.setOnClickListener(rightListener);
		}
		return dialog;
	}

	public void showProgressDialog(String message) {
		try {
			// One progress dialog per screen is reused, with only its message replaced.
			if (progressDialog == null)
				progressDialog = new TouchConsumingProgressDialog(this, this);
			progressDialog.setMessage(message);
			progressDialog.show();
		} catch (Throwable t) {
		}
	}

	public void hideProgressDialog() {
		try {
			// With no dialog up the dismiss throws into the catch; the field is cleared in either
			// case.
			progressDialog.dismiss();
		} catch (Throwable t) {
		}
		progressDialog = null;
	}

	public void hideProgressDialog_communicatingServer() {
		// Also records that the chat round no longer owns a progress dialog.
		isShowProgressDialog = false;
		hideProgressDialog();
	}

	public static void showDialog(Dialog dialog) {
		try {
			dialog.show();
		} catch (Throwable t) {
		}
	}

	public static void dismissDialog(Dialog dialog) {
		// dismiss, then cancel, then hide, each tried only when the one before throws; a null
		// dialog ends silently.
		try {
			dialog.dismiss();
		} catch (Throwable t) {
			try {
				dialog.cancel();
			} catch (Throwable t2) {
				try {
					dialog.hide();
				} catch (Throwable t3) {
				}
			}
		}
	}

	/** An invitation's time ran out: its dialog is taken down. */
	public static void dismissDialog(DialogStructure ds) {
		dismissDialog(ds.dialog);
		// The static reference is cleared only when it is this same dialog, so a newer
		// invitation's dialog stays tracked.
		if (gameRequestDialog == ds.dialog)
			gameRequestDialog = null;
	}

	/* Account and Facebook */

	public void createUser(String query, boolean isUsingFB) {
		// The busy dialog is up before the request is sent; AccountCreationConnectionCallback
		// receives the outcome.
		accountQuery = query;
		startBusyDialog();
		connect(isUsingFB);
	}

	public void connect(boolean isUsingFB) {
		// A new connection replaces the one in the field; the old one is not stopped.
		accountCreationConnection = new MWHttpConnection(accountQuery, new AccountCreationConnectionCallback(this, isUsingFB));
		accountCreationConnection.fetch();
	}

	public void completeLogin(AccountUser user, boolean isUsingFB) {
		rdsid = user.getRdsId();
		MoreConstants.user = user;
		// the login screen goes on to what asked for it: friends ($25), else the tables (LoginActivity.connected)
		if (this instanceof LoginActivity && lastActivityId == R.id.button_play_friends) {
			launchFriend = iminloginscreen = true;
			// true: progress dialog now, and the retry dialog after three failures.
			tryCommunicatingServerConnection(true, null);
		} else if (this instanceof LoginActivity) {
			tryGameServerConnection(null);
		} else {
			onAccountCreationDone(); // other screens show the new account as after an update
		}
	}

	/** Sends the push registration id, got before the account existed, to the profile server. */
	public void sendIDToProfileServer() {
		String regId = gameData.getGoogleCloudMessagingId();
		// Nothing is sent while no registration id is stored.
		if (regId != null && regId.length() > 0)
			new MWHttpConnection(userManager.updateNotificationIdQuery(gameData.getUser(), regId),
					new NotificationIdUpdateCallback(this)).fetch();
	}

	public void startBusyDialog() {
		try {
			// Only the first call creates the dialog; it can be cancelled, which reaches
			// BusyDialogCancelListener.
			if (busyProgressDialog == null)
				busyProgressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait), true, true,
						new BusyDialogCancelListener(this));
			isBusyProgressDialogRunning = true;
		} catch (Throwable t) {
		}
	}

	public void removeBusyDialog() {
		// With no dialog the dismiss throws into the catch; both fields are reset either way.
		try {
			busyProgressDialog.dismiss();
		} catch (Throwable t) {
		}
		busyProgressDialog = null;
		isBusyProgressDialogRunning = false;
	}

	public void startUpdate() {
		startBusyDialog();
	}

	public void applyFacebookValues(FacebookUser facebookUser) {
		// Copies id, name and picture into the stored user; nothing is sent or saved here.
		AccountUser user = gameData.getUser();
		user.setFacebookId(facebookUser.getId());
		user.setDisplayName(facebookUser.getName());
		user.setImageUrl(facebookUser.getPicture());
	}

	public void onAccountCreationDone() {
		removeBusyDialog();
		if (this instanceof AccountActivity) { // the account screen shows the Facebook values and offers the logout
			((AccountActivity) this).applyValues();
			((AccountActivity) this).toggleFacebookButton();
		}
	}

	public void onAccountCreationDoneButUnsuccessful() {
		removeBusyDialog();
	}

	public void onAccountCreationFailed() {
		// showAccountCreationFail calls removeBusyDialog again; that second call finds null and
		// only resets the fields.
		removeBusyDialog();
		showAccountCreationFail();
	}

	public void showAccountCreationFail() {
		removeBusyDialog();
		Toast.makeText(this, "Logging in failed", Toast.LENGTH_SHORT).show();
	}

	/** The only handler of FacebookManager.GET_USER, answering for this screen. */
	public Handler getUIHandler() {
		// The handler is shared, so it answers to the screen that called last.
		FacebookResponseHandler handler = FacebookResponseHandler.getInstance();
		handler.setActivity(this);
		return handler;
	}

	/** A login started on this screen has finished: the Facebook user is read. */
	public void onProfileChanged() {
		// Only a login started on this screen, marked by facebookNewLogin, leads to a user query.
		if (facebookNewLogin == 1) {
			facebookNewLogin = 0;
			facebookManager.queryFacebookUser();
		}
	}

	public void removeSpinningDialogs() {
	}

	public void fetchInstalledFacebookFriends() {
		// The Graph API friends request lists only friends who also use the app; the result goes
		// to InstalledFacebookFriendsCallback.
		GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new InstalledFacebookFriendsCallback(this))
				.executeAsync();
	}

	public void updateFriends(JSONArray friends) {
		// The friends are added on a new thread, off the main thread.
		new Thread(new AddFacebookFriendsRunnable(this, friends)).start();
	}

	public void postOnFB(ShareDialog shareDialog) {
		// The app invite dialog is preferred; otherwise a link share; when neither can show,
		// nothing happens.
		if (AppInviteDialog.canShow()) {
			AppInviteDialog inviteDialog = new AppInviteDialog(this);
			inviteDialog.registerCallback(callbackManager, new FacebookAppInviteCallback(this));
			inviteDialog.show(new AppInviteContent.Builder()
					.setApplinkUrl("http://web.gamestudio.example/game/baccarat-royale/")
					.setPreviewImageUrl("http://profile.gamestudio.example/im/and_brt_fb.png").build());
		} else if (ShareDialog.canShow(ShareLinkContent.class)) {
			shareDialog.show(new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse("https://www.facebook.com/ExampleGamePage/")).build());
		}
	}

	public boolean fromGameScreen() {
		// Menu screens answer false.
		return false;
	}

	/* Launching and invitations */

	/** Starts the table with the type and the invitation values held in the fields. */
	public void launchMultiplayer(boolean finishThis, GameType type) {
		hideProgressDialog();
		Intent intent = new Intent(this, MainGameActivity.class);
		// The game type is passed as the enum's name string, not as the enum.
		intent.putExtra("GAMETYPE", String.valueOf(type));
		intent.putExtra("bigBlind", bigBlind);
		intent.putExtra("channel", chName);
		intent.putExtra("invited", invited);
		intent.putExtra("opponentrdsid", opponentName);
		intent.putExtra("opponentdpname", opponentDPName);
		intent.putExtra("opponentimgurl", opponentImgurl);
		intent.putExtra("game_req_id", requestid);
		startActivity(intent);
		// With finishThis false, this screen stays on the back stack under the table.
		if (finishThis)
			finish();
	}

	/** Joins a friend's table: connects to the game server first when needed. */
	public void launchGame(long bigBlind, String channel, String server, boolean invited, String opponentRdsId,
			String opponentDpName, String opponentImgUrl, String gameReqId) {
		// launchMultiplayer builds its intent from these fields, so they are set before anything
		// else.
		this.bigBlind = bigBlind;
		chName = channel;
		this.invited = invited;
		opponentName = opponentRdsId;
		opponentDPName = opponentDpName;
		opponentImgurl = opponentImgUrl;
		requestid = gameReqId;
		gameType = GameType.RANDOMTABLE;
		runInBackground = false;
		// When already connected the table opens at once; otherwise a fresh round of three
		// attempts begins.
		if (accquireRemoteServer().isConnected()) {
			launchMultiplayer(false, GameType.RANDOMTABLE);
		} else {
			loginRetryCount = 0;
			tryGameServerConnection(server);
		}
	}

	/** Room for the poorer of the two players: both slots hold the minimum buy-in. */
	public long[] findASuitableRoom(double opponentScore) {
		// Example: 50000 coins, 0 chips and an opponent with 30000 give min 30000, cast to long,
		// then divided by 10 to a limit of 3000. Rooms are scanned from last to first and the
		// first whose min_buyin is at most the limit wins; a missing config or no fitting room
		// leaves 1000.
		double coins = gameBank.getAvailableCoins() + gameBank.getAvailableChips();
		long limit = (long) Math.min(coins, opponentScore) / 10;
		long minBuyIn = 1000;
		try {
			JSONArray array = new JSONObject(MWDeviceGlobals.config.getString("#rdata_pkr_rooms#"))
					.getJSONArray(ServerUtils.TOURNAMENTS);
			for (int i = array.length() - 1; i >= 0; i--) {
				long roomMinBuyIn = array.getJSONObject(i).getLong("min_buyin");
				if (limit >= roomMinBuyIn) {
					minBuyIn = roomMinBuyIn;
					break;
				}
			}
		} catch (Throwable t) {
		}
		return new long[] { minBuyIn, minBuyIn };
	}

	public void invitePlayers(RemoteGameServer server, RemoteGameServer.SimpleCallbacks callbacks) {
	}

	public void fail(String code, String message) {
		// The message is shown as a toast through errorOccured; the code is ignored.
		errorOccured(message);
	}

	/* GameServerListener */

	public boolean connected(RemoteGameServer server, RemoteGameServer.SimpleCallbacks callbacks) {
		if (server.serverType == GameServer.GAME_SERVER) {
			// Game server success is handed to the main thread along with the callbacks.
			gameServerHandler.post(new GameServerConnectSucceededRunnable(this, server, callbacks));
		} else if (server.serverType == GameServer.COMMUNICATING_SERVER) {
			// On a chat connect, failed messages and friends' ids are sent one second later, after
			// the failed message sender is attached.
			failedMessageSender = FailedMessagesSender.getInstance(server);
			server.setFailedMessageSender(failedMessageSender);
			gameServerHandler.postDelayed(sendFailedMessagesRunnable, 1000L);
			gameServerHandler.postDelayed(sendFriendsRDSIdsRunnable, 1000L);
			gameServerHandler.post(new CommunicatingServerConnectSucceededRunnable(this));
		}
		// Every listener method here returns true, except responseJSON and gameStateSynched for a
		// payload whose playreq is not 1.
		return true;
	}

	public boolean connectionFailed(RemoteGameServer server, String reason, String detail) {
		// Failures go to the main thread per server type; an unknown type is ignored.
		if (server.serverType == GameServer.GAME_SERVER)
			gameServerHandler.post(new GameServerConnectFailedRunnable(this, detail));
		else if (server.serverType == GameServer.COMMUNICATING_SERVER)
			gameServerHandler.post(new CommunicatingServerConnectFailedRunnable(this, detail));
		return true;
	}

	/** A disconnect asked for by this app is not retried. */
	public boolean disconnected(RemoteGameServer server, String reason, String detail) {
		if (server.serverType == GameServer.GAME_SERVER) {
			// After disconnectToGameServer the flag is true, so this drop only clears it; any
			// other drop posts a retry.
			if (disconnectPending)
				disconnectPending = false;
			else
				gameServerHandler.post(new GameServerDisconnectedRetryRunnable(this, detail));
		} else if (server.serverType == GameServer.COMMUNICATING_SERVER) {
			if (disconnectPending_communicatingServer)
				disconnectPending_communicatingServer = false;
			else
				gameServerHandler.post(new CommunicatingServerDisconnectedRetryRunnable(this, detail));
		}
		return true;
	}

	public void timedOut(String reason) {
	}

	public boolean responseJSON(JSONObject serverResponse) {
		return false;
	}

	public void messageSendingFailed(String tag) {
	}

	public boolean rawRequest(String message) {
		return true;
	}

	public boolean rawResponse(String message) {
		return true;
	}

	public boolean errorOccured(String errorString) {
		// Posted so the toast is made on the main thread.
		gameServerHandler.post(new ErrorToastRunnable(this, errorString));
		return true;
	}

	public boolean errorOccured(Exception e) {
		// An exception is ignored, unlike the string version.
		return true;
	}

	public boolean joinedChannel(ClientChannel channel, RemoteChannelListener channelListener) {
		return true;
	}

	public boolean sessionSynced(JSONObject sessions) {
		return true;
	}

	/**
	 * Takes invitations (payload playreq 1): a YES/NO dialog valid 13 s from the message's time, or,
	 * with pop-ups off or another dialog up, a GAME REQUEST news item. Anything else goes to the news.
	 */
	public boolean gameStateSynched(JSONObject json, ServerMessage serverMessage) {
		try {
			JSONObject payload = json.getJSONObject("payload");
			// Returns false only for a payload whose playreq is not 1; a message without a payload
			// throws into the catch and returns true.
			if (payload.optInt("playreq") != 1)
				return false;
			// If p1 is this user the opponent is p2, otherwise p1; the key then takes the suffixes
			// score, dpname and imgurl, as in p2score.
			String o = payload.getString("p1").equals(gameData.getUser().getRdsId()) ? "p2" : "p1";
			opponentName = payload.getString(o);
			double opponentScore = payload.getDouble(o + "score");
			opponentDPName = payload.optString(o + "dpname");
			opponentImgurl = payload.optString(o + "imgurl");
			requestid = payload.optString("game_req_id");
			// Example: a message stamped 4000 ms ago leaves 13000 - 4000 = 9000 ms; with 1000 ms
			// or less left the invitation counts as expired.
			long delay = 13000 - (System.currentTimeMillis() - serverMessage.timestamp);
			PlayerDetails details = new PlayerDetails(gameData.getUser().getRdsId(), gameData.getUser().getDisplayName(),
					gameData.getUser().getImageUrl(), opponentName, opponentDPName, opponentImgurl);
			if (delay <= 1000) {
				Toast.makeText(this, "Request expired!", Toast.LENGTH_SHORT).show();
			} else if (gameRequestDialog == null && settingsData.isShowPopUpsOn()) {
				serverMessage.processed = false;
				gameRequestDialog = new Dialog(this, R.style.CustomDialogTheme);
				gameRequestDialog.setContentView(R.layout.custom_dialog_layout_buyin);
				((TextView) gameRequestDialog.findViewById(R.id.message_title)).setText(getString(R.string.invitation_popup_title));
				((TextView) gameRequestDialog.findViewById(R.id.message_body)).setText(opponentDPName
						+ " has sent a request to play with you. Would you like to join?");
				CheckBox checkBox = (CheckBox) gameRequestDialog.findViewById(R.id.ck_msg_dont_show);
				// The don't-show checkbox gets its own listener, DontshowClicklsnr.
				checkBox.setOnClickListener(new DontshowClicklsnr(checkBox));
				Button button = (Button) gameRequestDialog.findViewById(R.id.button_left);
				button.setText("YES");
				button.setOnClickListener(new GameInviteAcceptClickListener(this, serverMessage, opponentScore, opponentName,
						opponentDPName, opponentImgurl, requestid));
				button = (Button) gameRequestDialog.findViewById(R.id.button_right);
				button.setText("NO");
				button.setOnClickListener(new GameInviteDeclineClickListener(this, serverMessage, details, requestid));
				gameRequestDialog.show();
				// The REMOVE_DIALOG message waits the time left; arg1 carries the full 13000 ms
				// window.
				Message msg = new Message();
				msg.what = GameRequestsHandler.REMOVE_DIALOG;
				msg.arg1 = 13000;
				msg.obj = new DialogStructure(serverMessage.timestamp, gameRequestDialog, details, requestid, this,
						serverMessage, null);
				gameRequestsHandler.sendMessageDelayed(msg, delay);
			} else {
				// With pop-ups off or another invitation open, the invitation becomes a news item
				// instead.
				GameMessage message = new GameMessage();
				message.setTitle("GAME REQUEST");
				message.setMessage("invited you to play. Tap to join.");
				message.setName(opponentDPName);
				message.setTimestamp(serverMessage.timestamp);
				// The id is built from the message timestamp, so the same invitation always yields
				// the same id.
				message.setMsgId("GAME_REQUEST_" + serverMessage.timestamp);
				message.serverMsg = serverMessage;
				gameBank.addMessage(message);
			}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		return true;
	}

	public boolean playerFound(JSONObject gameInfoJson) {
		return true;
	}

	public boolean gameCreated(JSONObject gameParams) {
		return true;
	}

	public boolean gameCompleted(JSONObject gameResponse) {
		return true;
	}

	public boolean gameResigned(JSONObject gameResponse) {
		return true;
	}

	public boolean chatMessageSent(JSONObject chatSessionResponse) {
		return true;
	}

	public boolean chatMessageReceived(JSONObject chatSessionResponse) {
		return true;
	}

	public boolean chatSessionReceived(JSONObject chatSessionResponse) {
		return true;
	}

	public boolean gameRoomDetailsSent(JSONObject gameRoomSentResponse) {
		return true;
	}

	public boolean gameRequestSent(JSONObject gameRoomSentStatusResponse) {
		return true;
	}

	public boolean startGame(JSONObject gameEventJson) {
		return true;
	}

	public boolean seatBlocked(JSONObject json) {
		return true;
	}

	public GameBank getGameBank() {
		// Reads the bank through GameApplication each time instead of using the gameBank field.
		return GameApplication.getInstance().getGameData().getGameBank();
	}

	/* News box */

	/** Fills the screen's news box, if it has one; a notification about a chat opens it. */
	public void handleNewsBubble() {
		try {
			// Registered before the layout checks, so screens without a news box still get message
			// callbacks.
			gameBank.setGameMessageCallback(this);
			newsContainer = (ViewGroup) findViewById(R.id.newscontainer);
			btnNewsBubble = findViewById(R.id.newsbutton);
			newNews = findViewById(R.id.newNews);
			// Screens whose layout has no news box or news button stop here.
			if (newsContainer == null || btnNewsBubble == null)
				return;
			boolean showNews = settingsData.isShowNewsOn();
			btnNewsBubble.setVisibility(showNews ? View.VISIBLE : View.GONE);
			newNews.setVisibility(showNews && gameBank.isNewNews() ? View.VISIBLE : View.GONE);
			if (newsView == null)
				newsView = new NewsView(this, newsContainer, GameApplication.getInstance().getImageDownloader());
			updateNewsList();
			if (newsClickListener == null)
				newsClickListener = new NewsClickListener(this);
			newsView.setClickListerner(newsClickListener);
			btnNewsBubble.setOnClickListener(newsClickListener);
			if (getIntent().getBooleanExtra("CHAT", false)) {
				// The extra is removed so the box opens once, not on every resume; the toggle is
				// posted to run after onResume.
				getIntent().removeExtra("CHAT");
				gameServerHandler.post(new NewsContainerToggleRunnable(this));
			}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	public void newsContainerShowController() {
		playButtonClickSound();
		try {
			// Each call flips the box between shown and gone.
			newsContainer.setVisibility(newsContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} catch (Throwable t) {
		}
	}

	public void notifyMessage() {
		// Posted so the view update runs on the main thread.
		gameServerHandler.post(new NotifyNewsMessageRunnable(this));
	}

	public void updateNewsList() {
		try {
			// The list is rebuilt from scratch from the bank's messages.
			newsContainer.removeAllViews();
			newsContainer.addView(newsView.getView(gameBank.getMessages()));
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	public void clearMessages() {
		gameBank.clearMessages();
		updateNewsList();
		// The new news flag is cleared and its marker hidden along with the messages.
		gameBank.setNewNews(false);
		newNews.setVisibility(View.GONE);
	}

	/** New images arrived: the news rows show them. */
	public void dataChanged() {
		try {
			// Before handleNewsBubble has built the view, newsView is null and the call ends in
			// the catch.
			newsView.datasetchanged();
		} catch (Throwable t) {
		}
	}
}
