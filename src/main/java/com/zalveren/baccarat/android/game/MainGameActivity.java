/*
 * Hosts the card game's libGDX view inside an Android activity and connects it to game servers,
 * interstitial ads, sound, in-game news messages and Facebook sharing. onCreate reads the GAMETYPE
 * extra, runs single-player or multiplayer setup to build a GameParams holding player, table and
 * server details, and passes it with an AndroidSpecific bridge to PokerGame, whose view goes into
 * the gameView layout. Table limits come from a rooms JSON, read from persisted config or the
 * bundled roomsdata.txt asset, and are written into params.pinfo, so params must exist before
 * settableVals or settournamentVals run. The lifecycle methods start and stop the interstitial
 * timer, the three-minute inactivity countdown, music and background senders, and save data on
 * pause, stop and destroy. Server events arrive through GameServerListener; an incoming play
 * request either seats the opponent directly or shows an invitation that expires.
 */
package com.zalveren.baccarat.android.game;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdView;
import com.mw.activity.AppInterface;
import com.mw.commonutils.ConnectionListener;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWAdMgr;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.ChatListener;
import com.zalveren.baccarat.ChatSenderInterface;
import com.zalveren.baccarat.GameParams;
import com.zalveren.baccarat.GameStatistics;
import com.zalveren.baccarat.GameType;
import com.zalveren.baccarat.JoiningTableInfo;
import com.zalveren.baccarat.JoiningTournamentInfo;
import com.zalveren.baccarat.PlayerInfo;
import com.zalveren.baccarat.PokerGame;
import com.zalveren.baccarat.RoundBonus;
import com.zalveren.baccarat.android.AbstractMasterActivity;
import com.zalveren.baccarat.android.FacebookResponseHandler;
import com.zalveren.baccarat.android.GameApplication;
import com.zalveren.baccarat.android.NewShareActivity;
import com.zalveren.baccarat.android.R;
import com.zalveren.baccarat.android.common.MoreConstants;
import com.zalveren.baccarat.android.common.NewsView;
import com.zalveren.baccarat.android.data.GameBank;
import com.zalveren.baccarat.android.data.GameBank.GameMessageCallback;
import com.zalveren.baccarat.android.data.GameData;
import com.zalveren.baccarat.android.scoreloop.AndroidScoreListener;
import com.zalveren.baccarat.android.scoreloop.ScoreloopSDKManager;
import com.zalveren.baccarat.android.user.AccountManager;
import com.zalveren.baccarat.android.user.FacebookManager;
import com.zalveren.baccarat.android.utils.DialogStructure;
import com.zalveren.baccarat.android.utils.DontshowClicklsnr;
import com.zalveren.baccarat.android.utils.GameRequestsHandler;
import com.zalveren.baccarat.android.utils.NetworkUtils;
import com.zalveren.baccarat.android.utils.TextUtils;
import com.zalveren.baccarat.components.Chair;
import com.zalveren.baccarat.server.FailedMessagesSender;
import com.zalveren.baccarat.server.FriendsRdsIdSender;
import com.zalveren.baccarat.server.GameServer;
import com.zalveren.baccarat.server.GameServerListener;
import com.zalveren.baccarat.server.LocalGameServer;
import com.zalveren.baccarat.server.PlayerDetails;
import com.zalveren.baccarat.server.RdsServerInfo;
import com.zalveren.baccarat.server.RemoteChannelListener;
import com.zalveren.baccarat.server.RemoteGameServer;
import com.zalveren.baccarat.server.RemoteGameServer.SimpleCallbacks;
import com.zalveren.baccarat.server.ServerMessage;
import com.zalveren.baccarat.server.ServerUtils;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.zalveren.baccarat.utils.GameMessage;
import com.sun.sgs.client.ClientChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainGameActivity extends AndroidApplication implements GameMessageCallback, GameServerListener{
	/**
	 * Set to 1 when shareOnFacebook has to start a login and cleared in onProfileChanged after the
	 * one-off profile request, so that request runs only right after a fresh login.
	 */
	int facebookNewLogin=0;
	/**
	 * True while a share waits for login to finish; the token and profile trackers call
	 * onProfileChanged only while it is set.
	 */
	boolean pendingSharing=false;

	AccessTokenTracker accessTokenTracker;
	ProfileTracker profileTracker;

	public CallbackManager callbackManager;
	private ShareDialog shareDialog;
	/**
	 * Used for link shares. A success credits 5000 coins through addBonus and shows a toast;
	 * cancel and error give nothing.
	 */
	private FacebookCallback shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onSuccess(Sharer.Result result) {
			try{
				addBonus();
				Toast.makeText(MainGameActivity.this,
					"You have received 5000 coins", Toast.LENGTH_LONG).show();
			}catch (Throwable t) {
				ErrorHandler.handleException(t);
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(FacebookException error) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Starts NewShareActivity with the extras "##intent_from##" = 2 and "act" = true; any failure
	 * to start it is ignored.
	 */
	public void launchNewShareActivity(){
		try{
			Intent i2=new Intent(this, NewShareActivity.class);
			i2.putExtra("##intent_from##", 2);
			i2.putExtra("act", true);
			startActivity(i2);
		}catch(Throwable t){

		}
	}

	/**
	 * With no network it shows an alert and stops. With no current access token it marks the share
	 * as pending and starts a login with read permissions; the trackers set up in onCreate then
	 * resume through onProfileChanged. Otherwise it shares at once.
	 */
	public void shareOnFacebook() {
		if(!NetworkUtils.isInternetWorking(this)){
			NetworkUtils.buildNetworkAlertDialogWithOKButton(this, getString(R.string.fb_popup_title) , getString(R.string.fb_popup_msg)).show();
			return;
		}

		if (AccessToken.getCurrentAccessToken() == null) {
			pendingSharing=true;
			facebookNewLogin=1;
			LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
		} else { // Session is opened
			handleSharing();
		}
	}

	/**
	 * Clears the pending flag, creates the share dialog on first use, ties shareCallback to
	 * callbackManager, then lets postOnFB choose between an app invite and a plain link share.
	 */
	public void handleSharing(){
		pendingSharing=false;

		if (shareDialog==null)
			shareDialog = new ShareDialog(this);

		shareDialog.registerCallback(callbackManager, shareCallback);

		MainGameActivity.this.postOnFB(shareDialog);
	}

	/**
	 * Reads the bank balance and adds 5000 to it, so 12000 becomes 17000; any error goes to
	 * ErrorHandler rather than to the share callback.
	 */
	public void addBonus(){
		try{
			gameData.getGameBank().setAvailableCoins(gameData.getGameBank().getAvailableCoins()+5000);
		}catch(Throwable t){
			ErrorHandler.handleException(t);
		}
	}

	/**
	 * Builds link content for the game page and shows it only if the SDK reports that a link-share
	 * dialog can be shown; otherwise nothing appears.
	 */
	public void shareOnlyOnFB(ShareDialog shareDialog) {
		ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse("https://www.facebook.com/ExampleGamePage/")).build();

		if(ShareDialog.canShow(ShareLinkContent.class)) {
			shareDialog.show(content);
		}
	}

	/**
	 * Uses the app invite dialog when the SDK can show one, with its own callback that grants the
	 * same 5000-coin bonus on success; otherwise it falls back to the link share through
	 * shareOnlyOnFB.
	 */
	public void postOnFB(ShareDialog shareDialog){

		if(AppInviteDialog.canShow()){
			AppInviteDialog shareButton = new AppInviteDialog(this);
			shareButton.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
				@Override
				public void onSuccess(AppInviteDialog.Result result) {

					try{
						addBonus();
						Toast.makeText(MainGameActivity.this,
						"You have received 5000 coins", Toast.LENGTH_LONG).show();
					}catch (Throwable t) {
						ErrorHandler.handleException(t);
					}
				}

				@Override
				public void onCancel() {

				}

				@Override
				public void onError(FacebookException e) {

				}
			});

			shareButton.show(new AppInviteContent.Builder().setApplinkUrl("http://web.studio.example/game/sample/")
					.setPreviewImageUrl("http://profile.studio.example/im/share_image.png")
					.build());

		}else{
			shareOnlyOnFB(shareDialog);
		}

	}

	public void removeSpinningDialogs(){
	}

	/**
	 * Reached from the trackers once a token or profile arrives while a share is pending. After a
	 * fresh login it sends an asynchronous Graph "me" request for id, name, email and picture,
	 * whose completion callback is empty, and then carries on with the share.
	 */
	public void onProfileChanged(){
		if(pendingSharing){
			if(facebookNewLogin==1){
				facebookNewLogin=0;
				GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
					}
				});
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,email,picture");
				request.setParameters(parameters);
				request.executeAsync();
			}
			handleSharing();
			pendingSharing=false;
		}
	}

	/**
	 * Static, so all instances share one handler bound to the main looper; onPause clears every
	 * message queued on it, including delayed dialog removals.
	 */
	protected static GameRequestsHandler gameRequestsHandler;
	protected FacebookManager facebookManager;
	protected AccountManager accountManager;
 	protected FacebookResponseHandler facebookResponseHandler;

    public AndroidSpecific androidSpecific;

    /**
     * localServer serves single-player games, remoteServer the game server and communicatingServer
     * requests and chat. Each acquire method creates its server on first use and sets this
     * activity as callback; each release sets the callback to null but keeps the instance.
     */
    protected LocalGameServer localServer;
    protected RemoteGameServer remoteServer;
    public RemoteGameServer communicatingServer;
 
    public PokerGame pokerGame;
    /**
     * Created in onResume for non-single-player games, cancelled and cleared in onPause.
     */
    private CountDownTimer countDownTimer;
	
    /**
     * Created in onCreate on the main thread. It posts server callbacks and UI work to that
     * thread, and onStop removes the friends and failed-message runnables from it.
     */
    protected Handler gameServerHandler;
	public MWAdMgr adMgr;

    public GameType gameType;
	public ViewGroup newsContainer;
	NewsView newsView;


	Button btnNewsBubble;
	ImageView newNews;
	private ChatSenderInterface callback;

	private final int SHOW_ADS=1;
	private final int HIDE_ADS=0;
	
	
	protected AdView adView;
	ChatListener chatListner=null;
	GameParams params = null;
	
	private TournamentDialog tournamentDialog = null;
	private ViewGroup tournamentDialogContainer;

	// GAME PARAMETERS STARTS
	public GameData gameData=null;
	public GameBank gameBank=null;
	public GameStatistics gameStats = null;
	
	/**
	 * These defaults feed JoiningTableInfo and JoiningTournamentInfo when params is built, and the
	 * real values are written later through settableVals or settournamentVals. reInitGame reads
	 * bigBlind: -1 chooses a room by coin balance, and any other value looks up the room whose min
	 * buy-in equals it.
	 */
	long bigBlind = 0;
	private long minBuyIn = 0;
	private long maxBuyIn = 0;
	private long firstRoomMaxBuyIn = 1000;
	private int tournamentTime = 0;
	private long firstPrize = 0;
	private long secondPrize = 0;
	private long thirdPrize = 0;
	
	private long fees = 0;
	// GAME PARAMETERS ENDS

	

	public Dialog gameRequestDialog = null;
	/**
	 * Counts connection attempts in tryGameServerConnection; it goes back to 0 when the retry
	 * dialog is shown.
	 */
	public int loginRetryCount = 0;
	private ProgressDialog gameReqPD = null;
	private RelativeLayout libgdxParent;
	private View libgdxView;
	/**
	 * Set in onCreateMultiPlayer and reused by reInitGame to reconnect to the same game server.
	 */
	RdsServerInfo serverInfo = null;
	protected FailedMessagesSender failedMessageSender = null;
	/**
	 * onResume re-acquires the communicating server and processes waiting messages only when this
	 * is true and the user has a non-empty id.
	 */
	public boolean gameRunning = false;
	
	
	private RoundBonus roundBonus=null;
	/**
	 * Both runnables are built around this activity; onStop removes them from gameServerHandler so
	 * they do not run while the activity is stopped.
	 */
	Runnable sendFriendsRDSIdsRunnable = new FriendsSendRunnable(this);
	
	Runnable sendFailedMessagesRunnable = new FailedMessageRunnable(this);
	
	/**
	 * Created on the main thread with the activity. The interstitial TimerTask runs on the Timer's
	 * own thread, so it posts here to show the ad on the UI thread.
	 */
	Handler interstitialuihandler=new Handler();

	/**
	 * Both are null while no timer runs. setupInterstitialTimer tests the timer for null so a
	 * second timer is never started, and onPause cancels and nulls both.
	 */
	private Timer interstitialtimer=null;
	private TimerTask interstitialtimerTask=null;
			
   @Override 
   public void onCreate(Bundle icicle) 
   {
       super.onCreate(icicle);
	   // The SDK is initialized before the callback manager is created and the login callback is
	   // registered, since both depend on it.
	   FacebookSdk.sdkInitialize(getApplicationContext());

	   callbackManager = CallbackManager.Factory.create();

	   // Login results reach FacebookManager's shared loginResult through callbackManager, which
	   // onActivityResult feeds.
	   LoginManager.getInstance().registerCallback(callbackManager, FacebookManager.getInstance().loginResult);


	   // Both trackers act only while a share is pending and the new profile or token is non-null;
	   // onDestroy stops them.
	   profileTracker = new ProfileTracker() {
		   @Override
		   protected void onCurrentProfileChanged(Profile profile, Profile profile2) {
			   if (pendingSharing) {
				   if (profile2 != null) {
					   onProfileChanged();
				   }
			   }
		   }
	   };


	   accessTokenTracker = new AccessTokenTracker() {
		   @Override
		   protected void onCurrentAccessTokenChanged(AccessToken accessToken, AccessToken accessToken2) {
			   if (pendingSharing) {
				   if (accessToken2 != null) {
					   onProfileChanged();
				   }
			   }
		   }
	   };

	   // Keeps the screen on for as long as this window is shown.
	   getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	   roundBonus = new RoundBonus();
	   gameRequestsHandler = GameRequestsHandler.getInstance(Looper.getMainLooper());
	   AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
	   // With useGL20 false, libGDX stays on its OpenGL ES 1.x path.
	   config.useGL20 = false;
	   gameData = GameApplication.getInstance().getGameData();
	   gameServerHandler = new Handler();
	   adMgr=MWAdMgr.getInstance(MWDeviceGlobals.config);
	   gameBank = gameData.getGameBank();
	   gameStats = gameData.getGameStatistics();
	   accountManager = AccountManager.getInstance();
	   facebookManager = FacebookManager.getInstance();
	   facebookResponseHandler = FacebookResponseHandler.getInstance();
	   // A missing or unknown GAMETYPE extra can give null here, and that case falls back to
	   // single player.
	   gameType = GameType.getGameType(getIntent().getStringExtra("GAMETYPE"));

	   if(gameType==null){
		   gameType=GameType.SINGLEPLAYER;
	   }
	   Display display = getWindowManager().getDefaultDisplay();
	   MWDeviceGlobals.setWidth(display.getWidth());
	   MWDeviceGlobals.setHeight(display.getHeight());
	   
	   // Ad height is 50 dp converted to pixels, for example 100 px on a density-2.0 screen.
	   Assets.AD_HEIGHT = MoreConstants.convertDipToPixels(this,50);
	   // Window features must be requested before content is set, so this comes before
	   // setContentView.
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	   getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	   setContentView(R.layout.game_activity_main_view);


	   // The chat listener must exist before either setup method runs, because both pass it into
	   // GameParams.
	   chatListner = new GameChatListener(this);
	   // Both branches assign params, which the PokerGame constructor below needs.
	   if (gameType == GameType.SINGLEPLAYER)
		   onCreateSinglePlayer();
	   else
		   onCreateMultiPlayer();


	   libgdxParent = (RelativeLayout) findViewById(R.id.gameView);



	   androidSpecific = new AndroidSpecific(this);


	   pokerGame = new PokerGame(params, androidSpecific);

	   libgdxView = initializeForView(pokerGame, false);


	   libgdxParent.addView(libgdxView);

	   // Single player gets its limits in onCreateSinglePlayer. A random table takes the bigBlind
	   // extra, where a missing value (-1) means a room is chosen by coin balance. Every other
	   // type shows the tournament dialog.
	   if (gameType == GameType.SINGLEPLAYER || gameType == GameType.RANDOMTABLE) {
		   if (gameType != GameType.SINGLEPLAYER) {

			   long bigBlindInitial = getIntent().getLongExtra("bigBlind", -1);
			   if (bigBlindInitial == -1) {
				   findARoom();
			   } else {
				   findOtherVals(bigBlindInitial);
			   }
		   }
	   } else {
		   tournamentDialogContainer = (ViewGroup) findViewById(R.id.tournamentDialogContainer);
		   tournamentDialog = new TournamentDialog(this, tournamentDialogContainer, gameType);
		   tournamentDialogContainer.setVisibility(View.VISIBLE);

	   }


   }
   /**
    * Toggles the news panel and the bubble button together: a visible panel and bubble are both
    * hidden, and a hidden panel shows both. A failing click sound does not stop the toggle.
    */
   final void newsContainerShowController() {
	   try{
		   playButtonClickSound();
	   }catch(Throwable t){
		   
	   }
	   try{
		   if(newsContainer.getVisibility()==View.VISIBLE){
			   try{
				   findViewById(R.id.btnNewsBubble).setVisibility(View.GONE);
			   }catch (Exception e) {
			   }
			   newsContainer.setVisibility(View.GONE);
		   }else{
			   try{
				   findViewById(R.id.btnNewsBubble).setVisibility(View.VISIBLE);
			   }catch (Exception e) {
			   }
			   newsContainer.setVisibility(View.VISIBLE);
		   }
	   }catch(Throwable t){
		   
	   }
   }
   
   /**
    * Asks for an interstitial; showInterstitalForce still applies its load and wait-time checks,
    * and errors are ignored.
    */
   public void showAd(){
		try{

			showInterstitalForce();
		}catch(Throwable t){
			
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		if (tournamentDialog != null)
			tournamentDialog.resizeTournamentDialog();

	}

	/**
	 * Reconnects to the game server with the current id and the stored serverInfo. finish only
	 * asks the activity to close, so the rest still runs: the mode becomes random table, limits
	 * are picked again, and params gets the new id and server for the next game. params must
	 * already exist.
	 */
	public void reInitGame() {
		try {
			remoteServer = GameServer.getRemoteServer(NetworkUtils.getCurrentRDSId(), serverInfo, GameServer.GAME_SERVER);
			if (!remoteServer.isConnected()) {
				finish();
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}


		gameType = GameType.RANDOMTABLE;
		if(bigBlind==-1){
			findARoom();
		}else{
			findOtherVals(bigBlind);
		}


		params.pinfo.rdsid = NetworkUtils.getCurrentRDSId();
		params.gameServer = remoteServer;
	}
   @Override
   protected void onStart() 
   {
       super.onStart();
   }
   
   /**
    * Each shutdown step has its own try, so one failure does not skip the rest; the friends id
    * sender is stopped only for a logged-in user, and data is saved before super.onStop.
    */
   @Override
   protected void onStop() 
   {
	   try{
		   if(GameApplication.getInstance().isLoggedIn()){
			   FriendsRdsIdSender.getInstance(gameBank, gameData.getUser().getRdsId()).stopSending();
		   }
	   }catch(Throwable tx){
		   
	   }
	   
	   try{
		   if(failedMessageSender!=null)
			   failedMessageSender.stopSending();
	   }catch(Throwable tx){
		   ErrorHandler.handleException(tx);
	   }
	   
	   try{
		   gameServerHandler.removeCallbacks(sendFriendsRDSIdsRunnable);
	   }catch(Throwable tx){
		   ErrorHandler.handleException(tx);
	   }
	   
	   try{
		   gameServerHandler.removeCallbacks(sendFailedMessagesRunnable);
	   }catch(Throwable tx){
		   ErrorHandler.handleException(tx);
	   }
	   
	   commitData();
       super.onStop();
   }
   
   @Override
   protected void onDestroy() 
   {
	   // Trackers are stopped so they no longer call back into a destroyed activity; data is saved
	   // once more.
	   accessTokenTracker.stopTracking();
	   profileTracker.stopTracking();
	   commitData();
	   countDownTimer = null;
	   super.onDestroy();
   }
   
   /**
    * The callback is set on every call, not only when the server is created, so this activity
    * receives events even from a server that existed before.
    */
   protected LocalGameServer accquireLocalServer(){
	   if(localServer==null){
		   localServer = GameServer.getLocalServer();
	   }
	   localServer.setCallback(this);
	   return localServer;
   }
   
   /**
    * Only detaches the callback; the server instance stays for the next acquire.
    */
   protected void releaseLocalServer(){
	   if(localServer!=null) localServer.setCallback(null);
   }
   
   protected RemoteGameServer accquireRemoteServer(){
	   if(remoteServer==null){
		   remoteServer = GameServer.getRemoteServer(gameData.getUser().getRdsId(),gameData.getUser().getRdsServerInfo(), GameServer.GAME_SERVER);
	   }
	   remoteServer.setCallback(this);
	   return remoteServer;
   }
   
   protected void releaseRemoteServer(){
	   if(remoteServer!=null) remoteServer.setCallback(null);
   }
   
   
   /**
    * Built from the user's chat server info. sendGameRoomDetails and sendGameAcceptRequest use the
    * field directly, so it must have been acquired first.
    */
   public RemoteGameServer accquireCommunicatingServer(){
	   if(communicatingServer==null){
		   communicatingServer = GameServer.getRemoteServer(gameData.getUser().getRdsId(),gameData.getUser().getChatServerInfo(), GameServer.COMMUNICATING_SERVER);
	   }
	   communicatingServer.setCallback(this);
	   return communicatingServer;
   }
   protected void releaseCommunicatingServer(){
	   if(communicatingServer!=null) communicatingServer.setCallback(null);
   }
   
   
   /**
    * Stores the last interstitial time in the shared config under its own key; errors are only
    * printed.
    */
   public void setLastInter(long time){
			try{
				MWDeviceGlobals.config.put("#s_lastinterst_s#", time);
			}catch (Exception e) {e.printStackTrace();}
		}
	/**
	 * Returns 0 when the key is missing or unreadable, which makes the elapsed time in
	 * showInterstitalForce very large, so the wait check passes.
	 */
	public long getLastInter(){
		long lasttime=0;
				try{
					lasttime=MWDeviceGlobals.config.getLong("#s_lastinterst_s#");
			}catch (Exception e) {e.printStackTrace();}
		return lasttime;
	}

   /**
    * The task first fires after 5000 ms and then every 3000 ms. Each tick posts
    * showInterstitalForce to the UI handler, which shows an ad only when its own checks pass.
    */
   public void setupInterstitialTimer() {
		if (interstitialtimer == null) 
		{
			interstitialtimer = new Timer();
			interstitialtimerTask = new TimerTask() 
			{				
				@Override
				public void run() {
					interstitialuihandler.post(new Runnable() {
								public void run() {
									try {
										showInterstitalForce();
									} catch (Throwable tx) {

									}
								}
							});
				}
			};
			interstitialtimer.schedule(interstitialtimerTask, 5000,3000);
		}
	}
   
   /**
    * Shows an ad only when one is loaded, interstitials are on, and at least waittime ms have
    * passed since the stored time. Example: waittime 60000, last 100000, now 150000 gives 50000,
    * so nothing is shown. On showing, the time goes to both adMgr and config.
    */
   public void showInterstitalForce(){
	   if(adMgr!=null && adMgr.interstitialAd!=null && adMgr.interstitialAd.isLoaded() && adMgr.interstitial){
			long tnow=System.currentTimeMillis();	
			if((tnow-getLastInter())>=adMgr.waittime){
				adMgr.lastInterstitialTime = tnow; 
				setLastInter(adMgr.lastInterstitialTime);
				adMgr.showInterstitial();
			}
		}
	}
	
   @Override
   protected void onResume() 
   {
        super.onResume();
		
		if(adMgr != null) {
			// After more than ten minutes (600000 ms) since the last ad, waittime resets to a_time
			// and the stored time is moved back so the next ad is due after b_time. Example:
			// a_time 60000, b_time 20000, now 1000000 stores 960000, so the wait check passes from
			// 1020000, which is 20 s later.
			long nowtime = System.currentTimeMillis();
			long timefromlastcall = nowtime - getLastInter();
			if (timefromlastcall > 10 * 60 * 1000) {
				adMgr.waittime = adMgr.a_time;
				adMgr.lastInterstitialTime = nowtime - adMgr.waittime + adMgr.b_time;
				setLastInter(adMgr.lastInterstitialTime);
			}
		}
		
		setupInterstitialTimer();
		if(adMgr!=null){
			adMgr.cleanupinterstital();
		}
		Assets.activityPaused = false;
		androidSpecific.onResume();
        // Cancels any delayed stop left by a pause before music restarts, so a quick return does
        // not silence it.
        cancelStopSoundTimer();
        // true means the music setting is checked first; menu music is then turned down to 0.3 for
        // the game screen.
        startMusic(true);
        try{
	        	if(AbstractMasterActivity.menuMusicPlayer!=null)
	      		AbstractMasterActivity.menuMusicPlayer.setVolume(0.3f, 0.3f);
	      		
		}catch(Exception e){}
        try{
			if(gameType!=GameType.SINGLEPLAYER){
				// Total and interval are both 180000 ms, so only onFinish matters. Three minutes
				// after each resume, unless onPause cancels it first, it marks cached game data
				// offline and disconnects the communicating server.
				countDownTimer = new CountDownTimer(180000, 180000) {
					 public void onTick(long millisUntilFinished) {}
					 public void onFinish() {
						if(pokerGame!=null){
				        	if(pokerGame.getCachedGameData()!=null){
				        		pokerGame.getCachedGameData().setGameofflinestatus(true);
				        	}
				        }
						try{ accquireCommunicatingServer().disconnect(); }catch(com.zalveren.baccarat.server.GameServerException e){ ErrorHandler.handleException(e); }
					 }
				};
				countDownTimer.start();
			}
		}catch(Throwable t){
			ErrorHandler.handleException(t);
		}
		
       hideAlertButtons();
       
       // Messages that arrived while paused are processed only for a user with an id and a running
       // game, after the communicating server is acquired again so they have a callback.
       try{
    	   	String rdsid=GameApplication.getInstance().getGameData().getUser().getRdsId();
    	   	if(rdsid!=null && !"".equals(rdsid) &&  gameRunning){
    	   		accquireCommunicatingServer();
    	   		androidSpecific.processWaitingMsgs();
    	   	}
       }catch(Throwable t){
    	   ErrorHandler.handleException(t);
       }
   }
   
   
   /**
    * Hides both the news bubble button and the new-news indicator; either view may be absent from
    * the layout.
    */
   public void hideAlertButtons(){
	   try{
		   btnNewsBubble = (Button)findViewById(R.id.btnNewsBubble);
		   newNews = (ImageView)findViewById(R.id.newNews);
		   if(btnNewsBubble!=null){
			   btnNewsBubble.setVisibility(View.GONE);
		   }
		   if(newNews!=null){
			   newNews.setVisibility(View.GONE);
		   }
	   }catch(Throwable t){
		   ErrorHandler.handleException(t);
	   }
   }
   
   /**
    * Registers for bank message notices, then shows the bubble and indicator only when there is
    * new news and the news setting is on. It builds the NewsView once, refills the panel with the
    * bank's current messages and uses one listener for both the bubble and the news view.
    */
   public void handleNewsBubble(){
	   try{
		   gameBank.setGameMessageCallback(this);
		   btnNewsBubble = (Button)findViewById(R.id.btnNewsBubble);
		   newNews = (ImageView)findViewById(R.id.newNews);
		   if(btnNewsBubble!=null){
			   if(gameBank.isNewNews() && GameApplication.getInstance().getSettingsData().isShowNewsOn()){
				   try{
					   findViewById(R.id.btnNewsBubble).setVisibility(View.VISIBLE);
				   }catch (Exception e) {
				   }
				   newNews.setVisibility(View.VISIBLE);
			   }else{
				   try{
					   findViewById(R.id.btnNewsBubble).setVisibility(View.GONE);
				   }catch (Exception e) {
				   }
				   newNews.setVisibility(View.GONE);
			   }
			   newsContainer = (ViewGroup)findViewById(R.id.newsContainer);
			   if(newsView==null){
				   newsView = new NewsView(MainGameActivity.this, newsContainer,GameApplication.getInstance().getImageDownloader());
			   }
			   newsContainer.removeAllViews();
			   newsContainer.addView(newsView.getView(gameBank.getMessages()));
			   if(newsClickListener==null){
				   newsClickListener = new NewsClickListener();
			   }
			   newsView.setClickListerner(newsClickListener);
			   btnNewsBubble.setOnClickListener(newsClickListener);
		   }
	   }catch(Throwable t){
		   ErrorHandler.handleException(t);
	   }
   }
   
   /**
    * Sends an HTTP query for the user's id. A reply that parses as an integer counts as success
    * and records the current time as the sync stamp; an empty or non-numeric reply is ignored.
    */
   public void sendUpdateTimeStampQuery(){
	   String query = accountManager.getUpdateTimeStampQuery(gameData.getUser().getRdsId());
	   new MWHttpConnection(query, new ConnectionListener() {
		public void onReponse(String response) {
			if(response!=null && !"".equals(response)){
        		try{
        			Integer.parseInt(response);
        			gameData.setScoreSynchedTimeStamp(System.currentTimeMillis());
        		}catch (Throwable t) {
        			
        		}
        	}
			 
		}
	}).fetch();
   }
   
   /**
    * With onResume true, menu music starts only if the music preference is on (default true); with
    * false it always starts.
    */
   public void startMusic(boolean onResume){
		try{
			if(onResume){
				SharedPreferences preferences = getSharedPreferences(Assets.PREFS_NAME, MODE_PRIVATE);
				if(preferences.getBoolean(getResources().getString(R.string.setting_music_key),true)){
					AbstractMasterActivity.startMenuMusic();
				}
			}else{
				AbstractMasterActivity.startMenuMusic();
			}
       	}catch(Exception e){
       		
       	}
	}
   
   
   /**
    * Cancels and clears both the task and the timer, which AbstractMasterActivity holds
    * statically, so a delayed stop scheduled from any screen cannot silence music later.
    */
   public void cancelStopSoundTimer(){
	   try{
     	  	if(AbstractMasterActivity.stopSoundTimerTask!=null){
     	  		AbstractMasterActivity.stopSoundTimerTask.cancel();
     	  		AbstractMasterActivity.stopSoundTimerTask=null;
     	  	}
     }catch(Exception e){
    	 ErrorHandler.handleException(e);
     }
	   try{
     	  	if(AbstractMasterActivity.stopSoundTimer!=null){
     	  		AbstractMasterActivity.stopSoundTimer.cancel();
     	  		AbstractMasterActivity.stopSoundTimer=null;
     	  	}
     }catch(Exception e){
    	 ErrorHandler.handleException(e);
     }
   }
   
   /**
    * Any earlier pending stop is cancelled first, so at most one exists; stopMenuMusic then runs
    * on the UI thread 2000 ms later unless onResume cancels it, which keeps music playing across
    * quick screen switches.
    */
   public void stopAllSoundsDelayed(){
     	  cancelStopSoundTimer();
     	  AbstractMasterActivity.stopSoundTimerTask = new TimerTask() {
 			@Override
 				public void run(){
					runOnUiThread(new Runnable() {
						public void run() {
							AbstractMasterActivity.stopMenuMusic();
						}
					});
				}
			};
		    AbstractMasterActivity.stopSoundTimer = new Timer();
			AbstractMasterActivity.stopSoundTimer.schedule(AbstractMasterActivity.stopSoundTimerTask,2000);
	   }
   @Override
   protected void onPause() 
   {
	   	// Data is saved first so it is stored even if a later step throws.
	   	commitData();
	   	
	   	// Each cancel has its own try because the timer may never have been created; both fields
	   	// are nulled because a cancelled java.util.Timer cannot be scheduled again, and
	   	// setupInterstitialTimer builds new ones on resume.
	   	try{
			interstitialtimerTask.cancel();
		}catch(Throwable t){
		
		}
		try{
			interstitialtimer.cancel();
		}catch(Throwable t){
			
		}
		
		interstitialtimer = null;
		interstitialtimerTask = null;
	   	
	   	try{
	   		// A null token drops every pending message and runnable on the shared handler,
	   		// including delayed REMOVE_DIALOG messages, which is why the open request dialog is
	   		// dismissed directly next.
	   		gameRequestsHandler.removeCallbacksAndMessages(null);
	   	}catch(Throwable tx){
	   		ErrorHandler.handleException(tx);
	   	}
	   	
	   	try{
	   		if(gameRequestDialog!=null)
	   			AbstractMasterActivity.dismissDialog(gameRequestDialog);
	   		gameRequestDialog = null;

	   	}catch(Throwable t){}
	   	
	   // Detaches from the communicating server so its callbacks do not reach a paused screen.
	   releaseCommunicatingServer();
       try{
          hideGameReqPD();
       }catch(Throwable t){}
       Assets.activityPaused = true;
       stopAllSoundsDelayed();
       try {
	       // The busy dialog is dismissed and dropped only when it is actually showing.
	       if(androidSpecific!=null && androidSpecific.busyDialog!=null){
	       		if(androidSpecific.busyDialogVisible()){
	       			androidSpecific.busyDialog.dismiss();
					androidSpecific.busyDialog = null;
	       		}
			}
		} catch (Exception e) {}
	 	
		try{
		    // The countdown is cancelled so the three-minute disconnect does not fire while
		    // paused.
		    if(countDownTimer!=null){
		    	countDownTimer.cancel();
			}
		    countDownTimer = null;
		    
	   }catch (Throwable e) {
		   ErrorHandler.handleException(e);
	   }
	 	
		try{
			// Stops bank message notices and closes the news panel while paused.
			gameBank.setGameMessageCallback(null);
			if(newsContainer!=null){
				try{
					findViewById(R.id.btnNewsBubble).setVisibility(View.GONE);
				}catch (Exception e) {
				}
				newsContainer.setVisibility(View.GONE);
			}
		}catch(Throwable t){
			ErrorHandler.handleException(t);
		}
		
       super.onPause();
   }
   
   /**
    * Returns whatever MWActivity reports as the current activity, or null.
    */
   public Activity getKnownActivity(){
   	if(MWActivity.getCurrentKnownActivity()!=null)
   		return MWActivity.getCurrentKnownActivity() ;
   	else
   		return null;
   }
   
   /**
    * bonusSelected credits bonus coins through this callback, so it must be set before a bonus can
    * be claimed.
    */
   public void setCallback(ChatSenderInterface callback){
	   this.callback = callback;
   }
 
   /**
    * First tries the persisted rooms string in config; any failure there falls back to reading the
    * bundled asset whole. An asset IO error is rethrown as RuntimeException and caught below, as
    * is bad JSON, and both give an empty object. The result is never null, and callers that find
    * no rooms array use their defaults.
    */
   public JSONObject getRoomsFromFile() {
		JSONObject o;
		String s = "";
		try {
			try {
				// try to read from persistent data
				String temp = MWDeviceGlobals.config.getString("#rdata_pkr_rooms#");
				o = new JSONObject(temp);
			} catch (Throwable t) {
				// fall back to the copy bundled with the APK
				try {
					InputStream is = getAssets().open("roomsdata.txt");
					// The buffer is sized by available() and filled with a single read.
					int size = is.available();
					byte[] buffer = new byte[size];
					is.read(buffer);
					is.close();
					s = new String(buffer);
				} catch (IOException ex) {
					throw new RuntimeException(ex);
				} catch (Exception ex) {
				}
				o = new JSONObject(s);
			}
		} catch (JSONException e) {
			o = new JSONObject();
		} catch (Exception ex) {
			o = new JSONObject();
		}

		return o;
	}


	/**
	 * Balances below 1000 coins are raised to 1000 first. Rooms are scanned from last to first for
	 * one whose min_buyin equals the requested value. Example: rooms with mins 20, 100 and 500 and
	 * a request of 100 give min 100 and that room's max_buyin. With no match the values stay 20
	 * and 1000. The min buy-in also serves as big blind, and the first-room max is fixed at 1000.
	 */
	public void findOtherVals(long bigBlind){
		if(gameBank.getAvailableCoins()<1000){
			gameBank.setAvailableCoins(1000);
		}
		long minBuyIn = 20;
		long maxBuyIn = 1000;
		try{
			JSONObject object = getRoomsFromFile();
			JSONArray array = object.getJSONArray(ServerUtils.TOURNAMENTS);
			for(int i=array.length()-1;i>=0;i--){
				long roomMinBuyIn = array.getJSONObject(i).getLong("min_buyin");
				if(roomMinBuyIn==bigBlind){
					minBuyIn = roomMinBuyIn;
					maxBuyIn = array.getJSONObject(i).getLong("max_buyin");
					break;
				}
			}
		}catch(Exception e){
			ErrorHandler.handleException(e);
			minBuyIn = 20;
			maxBuyIn = 1000;
		}
		
		settableVals(minBuyIn,maxBuyIn,minBuyIn,1000);
	}
	/**
	 * Coins are raised to at least 1000, then the limit is one tenth of them, so it is at least
	 * 100. Scanning from the last room down, the first whose min_buyin is within the limit wins.
	 * Example: 7500 coins give a limit of 750; with rooms 20, 100, 500 and 1000 it picks 500. The
	 * min buy-in doubles as big blind.
	 */
	public void findARoom(){

		if(gameBank.getAvailableCoins()<1000){
			gameBank.setAvailableCoins(1000);
		}
		long minBuyIn = 20;
		long maxBuyIn = 1000;

		
		long availableCoins = (long)gameBank.getAvailableCoins()/10; 
		
		try{
			JSONObject object = getRoomsFromFile();
			JSONArray array = object.getJSONArray(ServerUtils.TOURNAMENTS);
			for(int i=array.length()-1;i>=0;i--){
				long roomMinBuyIn = array.getJSONObject(i).getLong("min_buyin");
				if(availableCoins>=roomMinBuyIn){
					minBuyIn = roomMinBuyIn;
					maxBuyIn = array.getJSONObject(i).getLong("max_buyin");
					break;
				}
			}
		}catch(Exception e){
			ErrorHandler.handleException(e);
			maxBuyIn = 1000;
		}
		
		settableVals(minBuyIn,maxBuyIn,minBuyIn,1000);

	}
	
	/**
	 * Writes the table limits into params.pinfo.tableInfo and copies the current bank balance as
	 * both total cash and total chips; params must already be built by one of the setup methods.
	 */
	public void settableVals(long minBuyIn, long maxBuyIn, long bb,long firstRoomMaxBuyIn){
		
		
		params.pinfo.tableInfo.bigBlind = bb;
		params.pinfo.tableInfo.minBuyIn = minBuyIn;
		params.pinfo.tableInfo.maxBuyIn = maxBuyIn;
		params.pinfo.tableInfo.firstRoomMaxBuyIn = firstRoomMaxBuyIn;
		
		double available = gameBank.getAvailableCoins();
		
		params.pinfo.playertotalcash = gameBank.getAvailableCoins();
		params.pinfo.playertotalchips = available;
	}
	

	
	/**
	 * Applies the limits, then starts the multiplayer game only if PokerGame exists.
	 */
	public void launchGame(long minBuyIn, long maxBuyIn, long bb,long firstRoomMaxBuyIn){
		settableVals( minBuyIn,  maxBuyIn,  bb, firstRoomMaxBuyIn);
		if (pokerGame != null) {
				pokerGame.beginMultiPlayerGame();
		}
	}

	/**
	 * Records the tournament settings, then takes the fee from the bank before copying the
	 * balance. Example: 10000 coins and a fee of 500 leave 9500 as both cash and chips. Each call
	 * charges the fee again.
	 */
	public void settournamentVals(long bigBlind, int tournamentTime, long buyIn, long firstPrize, long secondPrize, long thirdPrize, long fees){
		
		params.pinfo.tournamentInfo.bigBlind = bigBlind;
		params.pinfo.tournamentInfo.tournamentTime = tournamentTime;
		params.pinfo.tournamentInfo.buyIn = buyIn;
		params.pinfo.tournamentInfo.firstPrize = firstPrize;
		params.pinfo.tournamentInfo.secondPrize = secondPrize;
		params.pinfo.tournamentInfo.thirdPrize = thirdPrize;
		params.pinfo.tournamentInfo.fees = fees;
		
		try{
		gameBank.setAvailableCoins(gameBank.getAvailableCoins()-fees);
		}catch(Exception tx){
			ErrorHandler.handleException(tx);
		}
		
		params.pinfo.playertotalcash = gameBank.getAvailableCoins();
		double available = gameBank.getAvailableCoins();
		params.pinfo.playertotalchips = available;
	}
	
	/**
	 * Sets the tournament values (which charges the fee) and then starts the game if PokerGame
	 * exists.
	 */
	public void launchTournament(long bigBlind, int tournamentTime, long buyIn, long firstPrize, long secondPrize, long thirdPrize, long fees){

		settournamentVals(bigBlind,tournamentTime,buyIn,firstPrize,secondPrize,thirdPrize,fees);
		if (pokerGame != null) {
				pokerGame.beginMultiPlayerGame();

		}
	}

	/**
	 * INVISIBLE keeps the chat box's layout space, so the surrounding views do not move.
	 */
	public void hideChatBox(){
		try{
			findViewById(R.id.chatContainer).setVisibility(View.INVISIBLE);
		}catch (Throwable t) {
		}
	}
	
	/**
	 * Refreshes the bonus display each time the chat box is shown.
	 */
	public void showChatBox(){
		try{
			findViewById(R.id.chatContainer).setVisibility(View.VISIBLE);
			resetBonusBox();
		}catch (Throwable t) {
		}
	}
	
	/**
	 * Advances the round bonus by one round and redraws the bonus box.
	 */
	public void roundComplete(){
		try{
			roundBonus.updateBonus();
			resetBonusBox();
		}catch (Throwable t) {
		}
	}
	/**
	 * bonus is the number of rounds in the current bonus (1 to 3). The title says the bonus is
	 * ready once no rounds are left; otherwise it shows the bonus size. All three boxes are first
	 * hidden and set to black, then the two fall-through switches below show and grey them.
	 */
	public void resetBonusBox(){
		try{
			int bonus=roundBonus.currentBonusBegin();
			if(roundBonus.bonusLeft()<=0){
				findViewById(R.id.bonusContainer).setBackgroundResource(R.drawable.chat_background);
				((TextView)findViewById(R.id.chatBonusTitle)).setText("Bonus Available NOW! Tap to get coins. ");
			}else{
				findViewById(R.id.bonusContainer).setBackgroundResource(R.drawable.chat_background_current);
				((TextView)findViewById(R.id.chatBonusTitle)).setText(bonus+" Round Bonus!");
			}
			((TextView)findViewById(R.id.bonusProgress1)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.bonusProgress1)).setBackgroundColor(Color.BLACK);
			((TextView)findViewById(R.id.bonusProgress2)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.bonusProgress2)).setBackgroundColor(Color.BLACK);
			((TextView)findViewById(R.id.bonusProgress3)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.bonusProgress3)).setBackgroundColor(Color.BLACK);
			// fall-through: show one progress box per round of the current bonus
			switch(bonus){
				// Falling through shows one box per round, counting from box 3 upward: bonus 2
				// shows boxes 2 and 3, and any value outside 1 to 3 shows none.
				case 3:
						((TextView)findViewById(R.id.bonusProgress1)).setVisibility(View.VISIBLE);
				case 2:
						((TextView)findViewById(R.id.bonusProgress2)).setVisibility(View.VISIBLE);
				case 1:
						((TextView)findViewById(R.id.bonusProgress3)).setVisibility(View.VISIBLE);
			}
			// fall-through: grey out the rounds already played
			switch(roundBonus.bonusLeft()+1){
				// Greys the rounds already played. Example: bonus 3 with 2 rounds left enters case
				// 3 and greys box 1; 1 left enters case 2 and greys boxes 2 and 1; 0 or -1 left
				// greys all three.
				case 0:
				case 1:
						((TextView)findViewById(R.id.bonusProgress3)).setBackgroundColor(Color.DKGRAY);
				case 2:
						((TextView)findViewById(R.id.bonusProgress2)).setBackgroundColor(Color.DKGRAY);
				case 3:
						((TextView)findViewById(R.id.bonusProgress1)).setBackgroundColor(Color.DKGRAY);
			}
			int coins=bonusCoins();
			((TextView)findViewById(R.id.chatBonusCoins)).setText(" ("+coins+" coins)");
		}catch (Throwable t) {
		}
	}
	
	/**
	 * Bonus size 3 pays 5000, 2 pays 2500, and any other value, including 1, pays 1000; if
	 * currentBonusBegin throws, the result is 0.
	 */
	public int bonusCoins(){
		int coins=0;
		try{
			switch(roundBonus.currentBonusBegin()){
				case 3:
					coins=5000;
					break;
				case 2:
					coins=2500;
					break;
				default:
					coins=1000;
			}
		}catch (Throwable t) {
		}
		return coins;
	}
	
	/**
	 * When no rounds are left, the amount is read before bonusTaken runs, so it is the value of
	 * the bonus as it stood when tapped; it is then handed to callback. Otherwise a toast gives
	 * the remaining rounds, for example "2500 bonus available after 1 more round(s)!".
	 */
	public void bonusSelected(View v){
		try{
			if(roundBonus.bonusLeft()<=0){
				int coins=bonusCoins();
				roundBonus.bonusTaken();
				showToast(coins+" bonus given!");
				callback.updateUI(coins);
				resetBonusBox();
			}else{
				roundBonus.currentBonusBegin();
				int coins=bonusCoins();
				showToast(coins+" bonus available after "+roundBonus.bonusLeft()+" more round(s)!");
				
			}
		}catch (Throwable t) {
		}
	}
	
	/**
	 * Closes the news panel and bubble if the panel is open; with hide true it also hides the
	 * alert buttons.
	 */
	public void removeNewsView(boolean hide){
		try{
			if(newsContainer!=null){
				if(newsContainer.getVisibility()==View.VISIBLE){
					try{
						findViewById(R.id.btnNewsBubble).setVisibility(View.GONE);
					}catch (Exception e) {
					}
					newsContainer.setVisibility(View.GONE);
				}
			}
			if(hide){
				hideAlertButtons();
			}
		}catch(Throwable t){
			ErrorHandler.handleException(t);
		}
	}
	
	public void showAlertButton(){
		try{
			GameApplication.getInstance().getSettingsData().isShowNewsOn();
		}catch(Throwable t){
			ErrorHandler.handleException(t);
		}
	}
	
	/**
	 * Vibrates for 500 ms; the app needs the VIBRATE permission for this.
	 */
	public void vibrateDevice(){
		try{
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
		}catch(Throwable t){
			ErrorHandler.handleException(t);
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			try {
				
				if(tournamentDialogContainer!=null && tournamentDialogContainer.getChildCount()>0 && tournamentDialog!=null){
					tournamentDialog.removeDialog(true);
					finish();
				}else{
					if(newsContainer.getVisibility()==View.VISIBLE){
						try{
							findViewById(R.id.btnNewsBubble).setVisibility(View.GONE);
						}catch (Exception e) {
						}
						newsContainer.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {}
		}
		
		try{
			libgdxView.requestFocus();
		}catch(Throwable t){
			ErrorHandler.handleException(t);
		}
		// Consume the event
		return true;
	}

	/**
	 * new Handler() binds to the calling thread's looper, so this must be called from a thread
	 * that has one, normally the UI thread; the toast then shows on that thread.
	 */
	public void showToast(final String msg) {
		new Handler().post(new Runnable() {
			public void run() {
				Toast.makeText(MainGameActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Saves through the application when it implements AppInterface, then writes the whole config
	 * as a JSON string to a private preferences file. commit writes synchronously, so the data is
	 * stored before the lifecycle continues.
	 */
	public void commitData(){
		try {
			if (getApplication() instanceof AppInterface) {
				((AppInterface) getApplication()).saveGameData();
			}
			SharedPreferences localStatePrefs = getSharedPreferences("_SurrogateActivityFile_", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = localStatePrefs.edit();
			editor.putString("_SurrogateActivityFile_",  MWDeviceGlobals.config.toString());
			editor.commit();
		}catch (Exception e) {
			ErrorHandler.handleException(e);
		}

	}
	
	@Override
	public boolean connected(RemoteGameServer gameServer, SimpleCallbacks args) {
		if(gameServer.serverType==GameServer.GAME_SERVER){
			gameServerHandler.post(new Runnable() {
				public void run() {
				}
			});
		}
		
		return true;
	}
	
	/**
	 * Starts a connection with no request id, which goes through the same retry counting.
	 */
	public void startNewConnectionForNewGame () {
		tryGameServerConnection(null);
	}
   /**
    * Acts only for a logged-in user, and acquires the remote server only when the user has a
    * non-empty id. It clears disconnectPending and connects on a new thread through
    * ServerConnectRunnable so the UI thread is not blocked.
    */
   protected void connectToGameServer(String gameReqId){
	   if(GameApplication.getInstance().isLoggedIn()){
		   String rdsid = gameData.getUser().getRdsId();
			if(rdsid!=null && !"".equals(rdsid)){
				accquireRemoteServer();
			}
			MWActivity.disconnectPending=false;
		    new Thread(new ServerConnectRunnable(this, gameReqId)).start();
	   }
   }
   /**
    * Synchronized, so the retry button and a new-game start cannot change the counter at the same
    * time. It acts only when a remote server exists and is disconnected. Calls with the count at
    * 0, 1 and 2 reconnect, and the first also shows the progress dialog. The next call resets the
    * count, hides the progress dialog and shows the retry-or-exit dialog.
    */
   protected synchronized void tryGameServerConnection(final String gameReqId){
	   if(remoteServer != null && !remoteServer.isConnected()) {

		   if ((loginRetryCount < 3) && !remoteServer.isConnected()) {
			   if (loginRetryCount == 0)
				   showGameReqPD();
			   connectToGameServer(gameReqId);
			   loginRetryCount++;
		   } else {

			   loginRetryCount = 0;
			   showRetryExit(gameReqId);
			   hideGameReqPD();
		   }
	   }
   }

	@Override
	public boolean connectionFailed(RemoteGameServer gameServer, String code, final String message) {
		if(gameServer.serverType==GameServer.GAME_SERVER){
			gameServerHandler.post(new Runnable() {
				public void run() {
				}
			});
		}else if(gameServer.serverType==GameServer.COMMUNICATING_SERVER){
			
		}
		return true;
	}

	@Override
	public boolean disconnected(RemoteGameServer gameServer, String code, final String message) {
		if(gameServer.serverType==GameServer.GAME_SERVER){
			gameServerHandler.post(new Runnable() {
				public void run() {
				}
			});
		}else if(gameServer.serverType==GameServer.COMMUNICATING_SERVER){
			
		}
		return true;
	}

	
	/**
	 * Posted to the main handler so the dialog is built on the UI thread; it is skipped when the
	 * activity is finishing, whose window can no longer show dialogs.
	 */
	protected void showRetryExit(final String gameReqId){
		gameServerHandler.post(new Runnable() {
			public void run() {
				if(!isFinishing()){
					AbstractMasterActivity.showDialog(buildRetryDialog(gameReqId));
				}
			}
		});
    	
    }
	
    
    
    Dialog retryDialog=null;
    
    /**
     * Kept in retryDialog so the exit button can cancel it. The dialog spans the full width. Retry
     * calls tryGameServerConnection with the same request id, starting a fresh round of three
     * attempts because the count was reset. Exit closes the activity, and finish also runs in the
     * catch so exit always happens.
     */
    final Dialog buildRetryDialog(final String gameReqId){
        Dialog dialog=new Dialog (this, R.style.CustomDialogTheme);
        retryDialog=dialog;

        dialog.setContentView(R.layout.custom_dialog_game_action);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        TextView message_title=(TextView)dialog.findViewById(R.id.message_title);
        message_title.setText(""+getString(R.string.fb_popup_title));

        TextView message_body=(TextView)dialog.findViewById(R.id.message_body);
        message_body.setText(""+getString(R.string.fb_popup_msg));

        Button button_left=(Button)dialog.findViewById(R.id.button_left);
        Button button_right=(Button)dialog.findViewById(R.id.button_right);

        		button_left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 try{
					        	playButtonClickSound();
					        	tryGameServerConnection(gameReqId);
						  }catch (Throwable t) {
						  }
					}
				});
                button_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							playButtonClickSound();
							retryDialog.cancel();
							finish();
						} catch (Throwable e) {
							finish();
						}
					}
				});

        TextUtils.applyGameScreenFont(this, (ViewGroup) dialog.findViewById(R.id.game_action_root_layout));
        
        return dialog;
    }
    
    
    
	@Override
	public boolean sessionSynced(JSONObject json) {
		
		return true;
	}

	@Override
	public boolean playerFound(JSONObject json) {
		
		return true;
	}

	@Override
	public boolean gameCreated(JSONObject json) {
		
		return true;
	}

	@Override
	public boolean gameCompleted(JSONObject json) {
		
		return true;
	}

	/**
	 * A missing payload returns false, and so does any playreq other than 1, including a missing
	 * one. The opponent is whichever of p1 and p2 is not this user. The opponent's score is
	 * required and name and image are optional; missing ids or score end here with true and
	 * nothing done.
	 */
	@Override
	public boolean gameStateSynched(JSONObject json, ServerMessage serverMessage) {
		JSONObject payload;
		try{
			payload = json.getJSONObject("payload");
		}catch (Throwable e) {
			ErrorHandler.handleException(e);
			return false;
		}
		
		int playreq = 0;
		try{
			playreq = payload.getInt("playreq");
		}catch (Throwable e) {
		}
		if(playreq!=1) {
			return false;
		}

		String opponentId;
		String opponentDpName = "";
		String opponentImgUrl = "";
		double opponentScore;
		try{
			String p1 = payload.getString("p1");
			String p2 = payload.getString("p2");
			if(p1.equals(gameData.getUser().getRdsId())){
				opponentId = p2;
				opponentScore = payload.getDouble("p2score");
				try{
					opponentDpName = payload.getString("p2dpname");
				}catch (Throwable e) {
					ErrorHandler.handleException(e);
				}
				try{
					opponentImgUrl = payload.getString("p2imgurl");
				}catch (Throwable e) {
					ErrorHandler.handleException(e);
				}
			}else{
				opponentId = p1;
				opponentScore = payload.getDouble("p1score");
				try{
					opponentDpName = payload.getString("p1dpname");
				}catch (Throwable e) {
					ErrorHandler.handleException(e);
				}
				try{
					opponentImgUrl = payload.getString("p1imgurl");
				}catch (Throwable e) {
					ErrorHandler.handleException(e);
				}
			}
		}catch(Throwable t){
			return true;
		}

		try{
			String gameReqId = "";
			try{
				gameReqId = payload.getString("game_req_id");
			}catch(Throwable t){}
			// seat the opponent directly when the table allows it, otherwise ask the user
			if(gameType!=GameType.SINGLEPLAYER && gameType!=GameType.TOURNAMENT
					&& opponentScore > params.pinfo.tableInfo.minBuyIn && pokerGame.isEmptyChairAvailable()){
				params.opponentName = opponentId;
				params.invited = true;
				params.reqid = gameReqId;
				pokerGame.blockASeat(serverMessage.timestamp, opponentScore, serverMessage);
			}else{
				handleGameRequestDialog(opponentId,opponentDpName,opponentImgUrl,gameReqId,opponentScore,serverMessage.timestamp,serverMessage);
			}
		}catch(Throwable t){
		}
		return true;
	}
	
	/**
	 * A request is valid for 13000 ms from the server timestamp, and delay is the time left: a
	 * request sent 4000 ms ago leaves 9000. At 1000 ms or less it is reported as expired. Only one
	 * dialog is shown at a time and only with pop-ups on; otherwise the request becomes a news
	 * message whose id comes from the timestamp. A delayed REMOVE_DIALOG message takes the dialog
	 * down when the time runs out.
	 */
	public void handleGameRequestDialog(String opponentName,String opponentDisplayName,String opponentImgUrl,String gameRequestId, double opponentScore, long initialTimeStamp,ServerMessage serverMsg){
		try{
			long delay = 13000-(System.currentTimeMillis()-serverMsg.timestamp);
			PlayerDetails playerDetails = new PlayerDetails(gameData.getUser().getRdsId(),gameData.getUser().getDisplayName(),gameData.getUser().getImageUrl(), opponentName, opponentDisplayName,opponentImgUrl);
			
			if(delay>1000){
				if(gameRequestDialog==null && GameApplication.getInstance().getSettingsData().isShowPopUpsOn()){
					serverMsg.processed = false;
					gameRequestDialog = showGameRequestDialog(opponentName,opponentDisplayName, opponentImgUrl,gameRequestId,opponentScore,playerDetails,serverMsg);
					gameRequestDialog.show();

					Message msg = new Message();
					msg.what = GameRequestsHandler.REMOVE_DIALOG;
					msg.arg1 = 13000;
					msg.obj = new DialogStructure(serverMsg.timestamp,gameRequestDialog,playerDetails,gameRequestId,this,serverMsg,null);
					gameRequestsHandler.sendMessageDelayed(msg, delay);
				}else{
					GameMessage message=new GameMessage();
					message.setTitle("GAME REQUEST");
					message.setMessage("invited you to play. Tap to join.");
					message.setName(opponentDisplayName);
					message.setTimestamp(serverMsg.timestamp);
					message.setMsgId("GAME_REQUEST_"+serverMsg.timestamp);
					message.serverMsg=serverMsg;
					gameBank.addMessage(message);
				}
			}else{
	    		  Toast.makeText(this, "Request expired!", Toast.LENGTH_SHORT).show();
			}
			
		}catch(Throwable t){
			ErrorHandler.handleException(t);
		}
		
	}

	@Override
	public boolean gameResigned(JSONObject json) {
		
		return true;
	}

	@Override
	public boolean gameRequestSent(JSONObject json) {
		return true;
	}
	
	@Override
	public boolean gameRoomDetailsSent(JSONObject json) {
		// Once room details are sent, the game is no longer treated as invited.
		params.invited = false;
		return true;
	}
	
	@Override
	public boolean seatBlocked(JSONObject json) {
		return true;
	}
	
	@Override
	public boolean startGame(JSONObject json) {
		// Starting the game also clears the invited state.
		params.invited = false;
		return true;
	}

	/**
	 * The message id is the current millis followed by a random double's text. Nothing is sent in
	 * tournaments. It needs communicatingServer acquired and params.gameServer connected, whose
	 * host and port are sent as "host:port".
	 */
	public void sendGameRoomDetails(
			String opponentId,String opponentName, String opponentImageUrl,String gameReqId){
		try{
			String id = String.valueOf(System.currentTimeMillis()) + String.valueOf(Math.random());
			long bigBlind = params.pinfo.tableInfo.bigBlind;
			long minBuyin = params.pinfo.tableInfo.minBuyIn;
			if(!gameType.equals(GameType.TOURNAMENT)){
				PlayerDetails playerDetails = new PlayerDetails(gameData.getUser().getRdsId(),gameData.getUser().getDisplayName(),gameData.getUser().getImageUrl(), opponentId, opponentName,opponentImageUrl);
				communicatingServer.sendGameRoomDetails(playerDetails,id,gameReqId, true, bigBlind, minBuyin,params.channelName, params.gameServer.connectedToHost+":"+params.gameServer.connectedToPort);
			}
		}catch(Throwable tx){
			ErrorHandler.handleException(tx);
		}
	}
	
	@Override
	public boolean chatMessageSent(JSONObject json) {
		return true;
	}
	
	@Override
	public boolean chatMessageReceived(JSONObject json) {
		
		return true;
	}

	@Override
	public boolean rawRequest(String rawStr) {
		
		return true;
	}

	@Override
	public boolean rawResponse(String rawStr) {
		return true;
	}
	
	@Override
	public boolean responseJSON(JSONObject message) {
		return false;
	}

	/**
	 * coins1 is the opponent's balance, and the player's own is coins plus chips; the limit is one
	 * tenth of the smaller. Example: 8000 against 30000 gives 800, and with rooms 20, 100, 500 and
	 * 1000 the scan from the end picks 500. With no match, or on error, it uses 1000. The same
	 * value is returned twice, as min buy-in and as big blind.
	 */
	public long[] findASuitableRoom(double coins1){
		double coins2 = gameBank.getAvailableCoins() + gameBank.getAvailableChips();

		if(coins2<1000){
			gameBank.setAvailableCoins(1000);
		}

		long minBuyIn = 1000;

		long limit = coins1 > coins2 ? (long)coins2/10 : (long)coins1/10;
		try{
			JSONObject object = getRoomsFromFile();
			JSONArray array = object.getJSONArray(ServerUtils.TOURNAMENTS);
			for(int i=array.length()-1;i>=0;i--){
				long roomMinBuyIn = array.getJSONObject(i).getLong("min_buyin");
				if(limit>=roomMinBuyIn){
					minBuyIn = roomMinBuyIn;
					break;
				}
			}
		}catch(Exception e){
			ErrorHandler.handleException(e);
			minBuyIn = 1000;
		}
		long[] arr = new long[2];
		arr[0] = minBuyIn;
		arr[1] = minBuyIn;

		return arr;
	}
	
	public void onCreateSinglePlayer(){
		// GAME PARAMETERS STARTS
		Assets.isSinglePlayer = true;

		AndroidScoreListener scoreListener = ScoreloopSDKManager.getInstance().getScoreListener();
		GameStatistics stats = gameData.getGameStatistics();

		// Users without an account play under the "singleplayer_guest" id for both ids.
		String currentRdsId = "";
		String playerId = "";
		if(gameData.getUser().getRdsId()!=null && gameData.getUser().getRdsId().length()>0){
			currentRdsId = NetworkUtils.getCurrentRDSId();
			playerId = gameData.getUser().getRdsId();
			
		}else{
			currentRdsId = "singleplayer_guest";
			playerId = "singleplayer_guest";
		}
		
		String displayName = gameData.getUser().getDisplayName();
		String avatarUrl = gameData.getUser().getImageUrl();
		int playerAvatar = gameData.getPlayerAvatarId();
		// A chosen avatar id of 0 or more replaces the image URL with that number as text.
		if(playerAvatar>=0){
			avatarUrl = String.valueOf(playerAvatar);
		}
		JoiningTableInfo joiningTableInfo = new JoiningTableInfo(bigBlind,minBuyIn,maxBuyIn,firstRoomMaxBuyIn);
		JoiningTournamentInfo joiningTournamentInfo = new JoiningTournamentInfo(bigBlind, maxBuyIn, tournamentTime, firstPrize, secondPrize, thirdPrize, fees);
		PlayerInfo playerInfo = new PlayerInfo(playerId, currentRdsId, displayName, avatarUrl, gameBank.getAvailableCoins(), gameStats.getHighestCoinsLevel(), 0.0,joiningTableInfo,joiningTournamentInfo);
		
		// Single player runs on the local server, with empty channel, opponent and request fields
		// and no invite.
		params = new GameParams(gameType
								, accquireLocalServer()
								, playerInfo
								, stats
								, scoreListener
								, chatListner
								, GameApplication.getInstance().getImageDownloader()
								, ""
								, false
								, ""
								, ""
								, ""
								, "");
		
		// Single-player bet limits also fill the table values, with the max bet as first-room max.
		settableVals(Assets.singlePlayerMinBet, Assets.singlePlayerMaxBet, Assets.singlePlayerMinBet, Assets.singlePlayerMaxBet);
		// GAME PARAMETERS ENDS
	}
	
	/**
	 * Connects to the game server with the current id. If it is not connected the activity is
	 * asked to close, but params is still built so the rest of onCreate can run. Every intent
	 * extra is optional and defaults to empty or false. It ends by sending the time-stamp query.
	 */
	public void onCreateMultiPlayer(){
		 // GAME PARAMETERS STARTS
		
			Assets.isSinglePlayer = false;
		
			AndroidScoreListener scoreListener = ScoreloopSDKManager.getInstance().getScoreListener();
			GameStatistics stats = gameData.getGameStatistics();
			
			String currentRdsId = NetworkUtils.getCurrentRDSId();
			
			String displayName = gameData.getUser().getDisplayName();
			String avatarUrl = gameData.getUser().getImageUrl();
			serverInfo = gameData.getUser().getRdsServerInfo();
			try{
				remoteServer = GameServer.getRemoteServer(currentRdsId, serverInfo, GameServer.GAME_SERVER);
				if(!remoteServer.isConnected()){
					 finish();
				}
			}catch(Exception e){
				ErrorHandler.handleException(e);
			}
			int playerAvatar = gameData.getPlayerAvatarId();
			gameData.isUseFacebookImage();
			if(playerAvatar>=0){
				avatarUrl = String.valueOf(playerAvatar);
			}
			
			String channelName = "";
			try{
				if(getIntent().hasExtra("channel")){
					channelName = getIntent().getStringExtra("channel");
				}
			}catch (Throwable t) {
				ErrorHandler.handleException(t);
			}
			
			boolean invited = false;
			try{
				if(getIntent().hasExtra("invited")){
					invited = getIntent().getBooleanExtra("invited", false);
				}
			}catch (Throwable t) {
				ErrorHandler.handleException(t);
			}
						
			String opponentRdsId = "";
			try{
				if(getIntent().hasExtra("opponentrdsid")){
					opponentRdsId = getIntent().getStringExtra("opponentrdsid");
				}
			}catch (Throwable t) {
				ErrorHandler.handleException(t);
			}
			
			String opponentdpname = "";
			try{
				if(getIntent().hasExtra("opponentdpname")){
					opponentdpname = getIntent().getStringExtra("opponentdpname");
				}
			}catch (Throwable t) {
				ErrorHandler.handleException(t);
			}
			
			String opponentimgurl = "";
			try{
				if(getIntent().hasExtra("opponentimgurl")){
					opponentimgurl = getIntent().getStringExtra("opponentimgurl");
				}
			}catch (Throwable t) {
				ErrorHandler.handleException(t);
			}
			
			String gameReqId="";
			try{
				if(getIntent().hasExtra("game_req_id")){
					gameReqId = getIntent().getStringExtra("game_req_id");
				}
			}catch (Throwable t) {
				ErrorHandler.handleException(t);
			}
			
			JoiningTableInfo joiningTableInfo = new JoiningTableInfo(bigBlind,minBuyIn,maxBuyIn,firstRoomMaxBuyIn);
			JoiningTournamentInfo joiningTournamentInfo = new JoiningTournamentInfo(bigBlind, maxBuyIn, tournamentTime, firstPrize, secondPrize, thirdPrize, fees);
			PlayerInfo playerInfo = new PlayerInfo(gameData.getUser().getRdsId(), currentRdsId, displayName, avatarUrl, gameBank.getAvailableCoins(), gameStats.getHighestCoinsLevel(), 0.0,joiningTableInfo,joiningTournamentInfo);
			
			params = new GameParams(gameType
									, remoteServer
									, playerInfo
									, stats
									, scoreListener
									, chatListner
									, GameApplication.getInstance().getImageDownloader()
									, channelName
									, invited
									, opponentRdsId
									, opponentdpname
									, opponentimgurl
									, gameReqId);
		// GAME PARAMETERS ENDS
		
		sendUpdateTimeStampQuery();
	}

   @Override
   public boolean errorOccured(String error) {
		return true;
   }

   @Override
   public boolean errorOccured(Exception error) {
	   return true;
   }
   
   @Override
	public boolean joinedChannel(ClientChannel channel,RemoteChannelListener channelListener) {
	   return true;
   }
   
   @Override
   public boolean chatSessionReceived(JSONObject message) {
	   return true;
   }
   
   
   
	/**
	 * Always reads the bank from the application's current game data instead of the field cached
	 * in onCreate.
	 */
	@Override
	public GameBank getGameBank() {
		return GameApplication.getInstance().getGameData().getGameBank();
	}
	
	@Override
	public void messageSendingFailed(String message) {
		
	}

	@Override
	public void timedOut(String rdsid) {
		
	}
	
	/**
	 * Uploads only after an earlier sync has stored a non-zero stamp. The score is coins plus
	 * chips cut to a long, so 1200.0 + 350.7 sends 1550. A numeric reply updates the stamp.
	 */
	public void uploadScore(){
		try{
			long time = gameData.getScoreSynchedTimeStamp();
			if(time!=0){
		   		double coins = gameBank.getAvailableChips()+gameBank.getAvailableCoins();
		   		String scoreUploadQuery = AccountManager.getInstance().buildSaveScoreQuery(gameData.getUser(), (long)coins);
		   		new MWHttpConnection(scoreUploadQuery, new ConnectionListener() {
					public void onReponse(String response) {
						if(response!=null && !"".equals(response)){
			        		try{
			        			Integer.parseInt(response);
			        			gameData.setScoreSynchedTimeStamp(System.currentTimeMillis());
			        		}catch (Throwable t) {
			        			
			        		}
			        	}
					}
				}).fetch();
			}
		}catch(Throwable t){
			ErrorHandler.handleException(t);
		}
	}
	
	/**
	 * Any earlier progress dialog is dismissed first, so only one is shown. It cannot be cancelled
	 * by touch, but Back inside it dismisses it and closes the activity.
	 */
	public void showGameReqPD(){
		try{
			if(gameReqPD!=null && gameReqPD.isShowing())
				gameReqPD.dismiss();
			gameReqPD = null;
		}catch(Throwable t){
			ErrorHandler.handleException(t);
		}
		try{
			gameReqPD = new ProgressDialog(this){
			    @Override
			    public boolean onKeyDown(int keyCode, KeyEvent event){
			    	if(keyCode==KeyEvent.KEYCODE_BACK){
			        	try{
			        		if(gameReqPD!=null)
			        			gameReqPD.dismiss();
				        	finish();
				        	return true;
			        	}catch(Throwable t){
			        		ErrorHandler.handleException(t);
			        	}
			        }
			        return super.onKeyDown(keyCode, event);
			    }
			};
			
			gameReqPD.setCancelable(false);
			gameReqPD.setMessage("Please Wait...");
			gameReqPD.show();
		}catch(Throwable t){
			ErrorHandler.handleException(t);
		}
		
	}
	
	/**
	 * The field ends up null whether or not the dismiss succeeded.
	 */
	public void hideGameReqPD(){
		try{
			gameReqPD.dismiss();
		}catch(Throwable t){
			ErrorHandler.handleException(t);
		}
		gameReqPD = null;
	}
	
	/**
	 * An accept sends the table's big blind, min buy-in, channel and "host:port", and is not sent
	 * in tournaments; a decline sends zeros and empty strings instead.
	 */
	public void sendGameAcceptRequest(String opponentId,String opponentName, String opponentImageUrl,String gameReqId,boolean accepted){
		try{
			String id = String.valueOf(System.currentTimeMillis()) + String.valueOf(Math.random());
			if(accepted){
				long bigBlind = params.pinfo.tableInfo.bigBlind;
				long minBuyin = params.pinfo.tableInfo.minBuyIn;
				if(!gameType.equals(GameType.TOURNAMENT)){
					PlayerDetails playerDetails = new PlayerDetails(gameData.getUser().getRdsId(),gameData.getUser().getDisplayName(),gameData.getUser().getImageUrl(), opponentId, opponentName,opponentImageUrl);
					communicatingServer.sendGameAcceptRequest(playerDetails,id,gameReqId, true, bigBlind, minBuyin,params.channelName, params.gameServer.connectedToHost+":"+params.gameServer.connectedToPort);
				}
			}else{
				PlayerDetails playerDetails = new PlayerDetails(gameData.getUser().getRdsId(),gameData.getUser().getDisplayName(),gameData.getUser().getImageUrl(), opponentId, opponentName,opponentImageUrl);
				communicatingServer.sendGameAcceptRequest(playerDetails,id,gameReqId, false, 0, 0,"","");
			}
			
		}catch(Throwable tx){
			ErrorHandler.handleException(tx);
		}
	}
	
	/**
	 * YES goes to AcceptInviteClickListener with the score and request id, NO goes to
	 * GameRequestAcceptListener, and the "don't show" box gets its own listener. The dialog spans
	 * the full width; the caller shows it.
	 */
	public Dialog showGameRequestDialog(final String opponentName, String opponentDisplayName, String opponentImageUrl,final String gameReqId, final double opponentScore,final PlayerDetails playerDetails,final ServerMessage serverMessage) {
		Dialog dialog=new Dialog (this, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.custom_dialog_layout_buyin);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        
        TextView tv = (TextView) dialog.findViewById(R.id.message_title);
        tv.setText("" + getString(R.string.invitation_popup_title));
        
        TextView tv2 = (TextView) dialog.findViewById(R.id.message_body);
        tv2.setText(opponentDisplayName+" has sent a request to play with you. Would you like to join?");

        Button button;
        button=(Button)dialog.findViewById(R.id.button_left);
        button.setText("YES");

        button=(Button)dialog.findViewById(R.id.button_right);
        button.setText("NO");
        
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.ck_msg_dont_show);
		checkBox.setOnClickListener(new DontshowClicklsnr(checkBox));
		
		button = (Button) dialog.findViewById(R.id.button_left);
		button.setOnClickListener(new AcceptInviteClickListener(this, serverMessage, opponentScore, opponentName, gameReqId));
	        
	        button = (Button) dialog.findViewById(R.id.button_right);
			button.setOnClickListener(new GameRequestAcceptListener(this, serverMessage, playerDetails, gameReqId));

	        TextUtils.applyGameScreenFont(this, (ViewGroup) dialog.findViewById(R.id.dialog_root_layout));
        
        return dialog;
	}

	@Override
	public void notifyMessage() {
		// The bank may notify from any thread, so the list refresh is posted to the main handler.
		try {
			gameServerHandler.post(new Runnable() {
				public void run() {
					try {
						updateNewsList();
						showAlertButton();
					} catch (Throwable t) {
						ErrorHandler.handleException(t);
					}
				}
			});
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}
	/**
	 * Needs newsContainer and newsView, which handleNewsBubble sets; errors are passed to
	 * ErrorHandler.
	 */
	public void updateNewsList() {
		try {
			newsContainer.removeAllViews();
			newsContainer.addView(newsView.getView(gameBank.getMessages()));
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	/**
	 * The bank is cleared at once, and the list refresh and new-news flag reset are posted to the
	 * UI thread.
	 */
	public void clearMessages() {
		try {

			gameBank.clearMessages();
			gameServerHandler.post(new Runnable() {
				public void run() {
					try {
						updateNewsList();
						gameBank.setNewNews(false);
						showAlertButton();
					} catch (Throwable t) {
						ErrorHandler.handleException(t);
					}
				}
			});
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	// recently started players, kept so they are not collected while playing
	MediaPlayer tmp[] = new MediaPlayer[6];
	/**
	 * Ring index for tmp, which keeps references to the last six players: lastinsert % 6 picks the
	 * slot, so the seventh sound goes into slot 0 and replaces the first.
	 */
	int lastinsert = 0;
	/**
	 * Each call makes a new MediaPlayer from a raw resource and prepares it asynchronously; it
	 * starts in onPrepared and is released on completion. It returns 0 when no descriptor is
	 * available and 1000 otherwise, even if setup failed.
	 */
	public int playSound(int ID) {
		try{
			MediaPlayer player=new MediaPlayer();
			AssetFileDescriptor afd = getResources().openRawResourceFd(ID);
			if(afd==null){
				return 0;
			}
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			// The descriptor can be closed once setDataSource returns, since the player no longer
			// needs it.
			afd.close();
			
			player.setOnPreparedListener(preparedListener_n);
			player.setOnCompletionListener(completeListener_n);
	        player.setOnErrorListener(errorListener_n);
	        player.prepareAsync();
	        
			tmp[lastinsert%tmp.length]=player;
			lastinsert++;
		}catch(Throwable t){
			
		}
		
		return 1000;
	}
	
	public MediaPlayer.OnPreparedListener preparedListener_n = new MediaPlayer.OnPreparedListener() {
	    
		public void onPrepared(MediaPlayer mp) {
			try{
	            mp.start();
			}catch(Throwable t){
				
			}
	        }
	    };

	    public MediaPlayer.OnCompletionListener completeListener_n = new MediaPlayer.OnCompletionListener() {
	        public void onCompletion(MediaPlayer mp) {
	            try{
	                mp.release();
	            }catch(Throwable t){
	            }
	            
	        }
	    };

	    /**
	     * Returning false makes MediaPlayer call the completion listener, which then releases the
	     * failed player.
	     */
	    public MediaPlayer.OnErrorListener errorListener_n = new MediaPlayer.OnErrorListener() {
	        public boolean onError(MediaPlayer mp, int what, int extra) {
	            return false;
	        }   
	    };
	    
	public MediaPlayer.OnCompletionListener completeListener = new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mediaPlayer) {
				try {
					mediaPlayer.release();
				}catch(Throwable t){
					
				}
			}
	};
	public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
			try{
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
			}catch(Throwable t){
				
			}
			return false;
		}
	};
    
	/**
	 * Plays the tap sound only when sound effects are on in settings.
	 */
	public void playButtonClickSound(){
		try{
	        if(GameApplication.getInstance().getSettingsData().isSoundEffectsOn()){
	        	try{
	        		playSound(R.raw.button_tap_mono);
		        }catch(IllegalStateException e){
		        	ErrorHandler.handleException(e);
		        }catch(Exception e){}
	        }
		}catch (Throwable e) {
		}
	}

	/**
	 * Each gift or tip action closes the gifts panel before passing the action to the game.
	 */
	public void tipDealer(double tip){
		try {
			androidSpecific.removeGiftsPanel();
			pokerGame.tipDealer(tip);
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}

	public void sendGift(Chair chair, int giftIndex){
		try {
			androidSpecific.removeGiftsPanel();
			pokerGame.sendGift( chair,  giftIndex);
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}
	
	public void sendGiftToAll(int giftIndex){
		try {
			androidSpecific.removeGiftsPanel();
			pokerGame.sendGiftToAll(giftIndex);
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}
	
	private NewsClickListener newsClickListener;
	/**
	 * Both the bubble button and the show-container button toggle the news panel; clicks from
	 * other views are ignored.
	 */
	class NewsClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			try{
				int id = v.getId();
				switch (id) {
				
				case R.id.btnNewsBubble:
					newsContainerShowController();
					break;
				case R.id.btnShowContainer:
					newsContainerShowController();
					break;
				}
			}catch(Throwable t){
				ErrorHandler.handleException(t);
			}
		}
		
	}

}
