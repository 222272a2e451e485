/*
 * Runs the game's home screen on Android. onCreate wires every menu view to the single onClick
 * dispatcher and starts background requests for remote config and, on first launch, an update
 * notice. onResume rebuilds each visit's state: it drops the local and remote game server
 * references, reconnects the communicating server when the user has an rds id, folds leftover
 * chips into the coin bank, keeps the balance at or above 1000, and may show the daily bonus or
 * download-ad panel. Online actions that must wait for a server are queued in the flags
 * launchPoolNow, launchFriend and processJoining, and connected() runs the queued action once the
 * server answers. Handlers time the UI work (invite button, ad views, scroll arrows, retry
 * prompt), and onPause undoes the invite button, the avatar bitmap and the ad view.
 */
package com.zalveren.baccarat.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mw.activity.MWBitmap;
import com.mw.commonutils.ImageDownloader;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpConnection;
import com.mw.commonutils.MWHttpConnectionEvents;
import com.mw.commonutils.PAdwhirlLayout;
import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.GameStatistics;
import com.zalveren.baccarat.GameType;
import com.zalveren.baccarat.android.common.Common;
import com.zalveren.baccarat.android.common.MoreConstants;
import com.zalveren.baccarat.android.trace.ExceptionHandler;
import com.zalveren.baccarat.android.user.AccountManager;
import com.zalveren.baccarat.android.utils.MyHorizontalScrollView;
import com.zalveren.baccarat.android.utils.TextUtils;
import com.zalveren.baccarat.server.GameServer;
import com.zalveren.baccarat.server.RemoteGameServer;
import com.zalveren.baccarat.server.RemoteGameServer.SimpleCallbacks;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.zalveren.baccarat.utils.StringsHelper;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for every button registered in onCreate, so all menu taps reach
 * onClick, which branches on the view id.
 */
public class HomeActivity extends AbstractMasterActivity implements
		View.OnClickListener {
	/**
	 * Rebuilt on every onResume just before yourDailyBonus reads its ad index and gift amount, so
	 * it is null until the first resume.
	 */
	CurrentDownload currentDownload = null;
	/**
	 * One-shot guard for the share and news buttons: the first tap sets it, so a quick double tap
	 * starts only one activity. onResume clears it.
	 */
	private boolean dialogEnabled = false;
	/**
	 * Same one-shot guard for the leaderboard, shop, settings and statistics buttons, cleared
	 * again in onResume.
	 */
	private boolean nextActivityEnabled = false;
	/**
	 * Holds the update-notice request, so fetchNewUpdateData can stop an earlier request before
	 * starting a new one.
	 */
	MWHttpConnection download_connection = null;
	int download_counterforTournament = 0;
	private ViewGroup homeContainer;
	private boolean recycleBitmapOnExit = true;
	/**
	 * Gets an empty message whenever the communicating server is found disconnected. The retry
	 * prompt then runs from the handler's queue instead of inside onResume or the reconnect call.
	 */
	private ServerConnectionHandler serverConnectionHandler;

	/**
	 * When this is 0, onResume hides the play-with-friends button. It starts at 1, so the button
	 * shows.
	 */
	int multi = 1;
	/**
	 * Message code that scrollArrowsHandler acts on. onResume posts it 500 ms after each resume.
	 */
	static public int DRAW_ARROWS = 100;

	private SharedPreferences preferences;
	public final static int COINS_RESET_VALUE = 1000;
	public final static int BONUS_ON_INVITE = 5000;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches count as handled while the progress dialog is up, so they do nothing underneath
		// it. Otherwise they are left unhandled.
		if (progressDialog != null && progressDialog.isShowing())
			return true;
		return false;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Only dialog id 500, the credit reset notice, is built here. Any other id returns null,
		// and so does any failure while building.
		if (id == 500) {
			try {
				AlertDialog resetDialog = new AlertDialog.Builder(this).create();
				resetDialog.setTitle("Resetting Credits on Request");
				// The balance is read when the dialog is built and cast to long to drop any
				// fraction before insertCommas formats it.
				resetDialog.setMessage("Your cash is reset to $"
						+ Utils.insertCommas(""
								+ (long) GameApplication.getInstance().getGameData()
										.getGameBank().getAvailableCoins())
						+ " on request.");

				resetDialog.setButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									// Removing the dialog instead of just dismissing it makes the
									// next showDialog(500) call onCreateDialog again, so the
									// message shows the balance at that time.
									removeDialog(id);
								} catch (Throwable t) {
								}
							}
						});
				resetDialog.setCancelable(true);
				return resetDialog;
			} catch (Throwable t) {
			}
		}
		return null;
	}

	private ImageDownloader imageDownloader;

	private String playerImageUrl;

	private ImageView playerImage;

	private Bitmap playerBitmap;

	private int avatarID;

	/**
	 * The delay is in milliseconds: onResume sends SHOW_INVITE_BUTTON 3 seconds after the screen
	 * resumes, and inviteButtonHandler switches on these two codes.
	 */
	public final int INVITE_BUTTON_SHOW_DELAY = 3000;
	public final int SHOW_INVITE_BUTTON = 1024;
	public final int HIDE_INVITE_BUTTON = 1025;

	public void startInviteButtonAnim() {
		try {
			BragButton inviteButton = (BragButton) findViewById(R.id.inviteButton);
			// Made visible before the animation starts so the 200 ms grow from zero to full size,
			// centred on the button, is actually drawn.
			inviteButton.setVisibility(View.VISIBLE);
			ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(200);
			inviteButton.startAnimation(scaleAnimation);
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	public void hideInviteButtonAnim(boolean animationRequired) {
		try {
			final BragButton inviteButton = (BragButton) findViewById(R.id.inviteButton);
			// With animation the button stays visible until the 200 ms shrink ends, and the
			// listener then hides it. Without animation it is hidden at once, which is what
			// onPause asks for.
			if (animationRequired) {
				ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(200);

				scaleAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						inviteButton.setVisibility(View.INVISIBLE);
					}
				});

				inviteButton.startAnimation(scaleAnimation);
			} else {
				inviteButton.setVisibility(View.INVISIBLE);
			}

		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so its
	 * messages run on the UI thread. onPause removes every pending message so a delayed SHOW
	 * cannot fire after the screen is gone.
	 */
	Handler inviteButtonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_INVITE_BUTTON: {
				startInviteButtonAnim();
				break;
			}
			case HIDE_INVITE_BUTTON: {
				hideInviteButtonAnim(true);
				break;
			}
			}
		}
	};

	private boolean checkPlayServices() {
		try {
			// Any result other than 0, which is ConnectionResult.SUCCESS, counts as unavailable,
			// and so does any exception from the check.
			int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
			if (result != 0) {
				return false;
			}
		} catch (Throwable t) {
			return false;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before any reconnect path can run, because onResume and
		// forceDisconnectAndReconnect post to it.
		serverConnectionHandler = new ServerConnectionHandler();

		// Fetches remote config in the background. On success only settings.mw_vr_shr is copied
		// into the default shared preferences. A parse error or a failed request leaves the stored
		// value as it was.
		MWHttpConnection cfgConn = new MWHttpConnection(
				"http://config.example/config?appid=APP_ID&cv="
						+ MWDeviceGlobals.CLIENT_VERSION,
				new MWHttpConnectionEvents() {
					@Override
					public void onSuccess(String data) {
						try {
							JSONObject config = new JSONObject(data);
							JSONObject settings = config
									.getJSONObject("settings");
							PreferenceManager
									.getDefaultSharedPreferences(
											HomeActivity.this)
									.edit()
									.putString("mw_vr_shr",
											settings.getString("mw_vr_shr"))
									.commit();
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(String data) {
					}
				});
		cfgConn.fetch();

		try {
			// Registered early in onCreate so the crash handler is in place before the layout and
			// data setup below run.
			ExceptionHandler.register(this);
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}

		// The layout must be set before any findViewById below. The font pass then walks the whole
		// container once.
		setContentView(R.layout.home);

		try {
			homeContainer = (ViewGroup) findViewById(R.id.home_container);
			TextUtils.applyGameScreenFont(this, homeContainer);
		} catch (Exception e) {
		}

		this.gameApplication = GameApplication.getInstance();
		this.userManager = AccountManager.getInstance();
		this.gameData = gameApplication.getGameData();

		// Registration is started only while no cloud messaging id is stored and Play services
		// report available. Once an id is saved, later launches skip the service.
		try {
			String registrationID = gameData.getGoogleCloudMessagingId();
			if (registrationID == null || registrationID.length() <= 0) {
				if (checkPlayServices()) {
					Intent intentToCheckInGCMServer = new Intent(this,
							RegistrationIntentService.class);
					startService(intentToCheckInGCMServer);
				}
			}
		} catch (Exception ex) {
		}

		imageDownloader = gameApplication.getImageDownloader();
		// The activity becomes the downloader's callback target. Another screen can take that
		// role, so onResume sets it again.
		imageDownloader.setImageDownloadCallback(this);

		playerImage = (ImageView) findViewById(R.id.player_image);
		playerImage.setOnClickListener(this); // the profile views open what they show: avatar, account
		findViewById(R.id.player_name).setOnClickListener(this);

		findViewById(R.id.button_leaderboard).setOnClickListener(this);
		findViewById(R.id.button_settings).setOnClickListener(this);
		findViewById(R.id.button_statistics).setOnClickListener(this);
		findViewById(R.id.button_play_holdem).setOnClickListener(this);
		findViewById(R.id.button_play_holdem_tables).setOnClickListener(this);
		findViewById(R.id.button_play_tournament).setOnClickListener(this); // the sit-and-go list: the table screen's TOURNAMENT type
		findViewById(R.id.button_play_friends).setOnClickListener(this);
		findViewById(R.id.showNews).setOnClickListener(this);
		findViewById(R.id.button_shop).setOnClickListener(this);
		findViewById(R.id.button_share_news).setOnClickListener(this);
		((BragButton) findViewById(R.id.inviteButton)).setOnClickListener(this);

		// New update box
		try {

			// The NEW extra is used once: it is set back to false on the same intent so later
			// reads of that intent skip the update fetch. With no extras bundle the lookup throws,
			// the throw is swallowed, and nothing is fetched.
			Bundle b = getIntent().getExtras();
			boolean new_game = b.getBoolean("NEW");

			getIntent().putExtra("NEW", false);
			if (new_game) {
				StringBuilder httpurl = new StringBuilder(
						"http://profile.example/gameserver_bj?action=get_new_update");
				fetchNewUpdateData(httpurl.toString());
			}

		} catch (Exception ex) {
		}

		// Container that adHandler adds the pending ad view to and that onPause removes it from.
		layout = (RelativeLayout) findViewById(R.id.adviewLayout);

	}

	RelativeLayout layout = null;
	public View nextAdView = null;
	Handler adHandler;

	/**
	 * True from onPause until the next onResume. While it is set, adHandler does not add an ad
	 * view.
	 */
	boolean stopped = false;

	@Override
	protected void onStart() {
		super.onStart();
		// Any ad view prepared for an earlier visit is dropped on both start and stop, so only a
		// view set during this visit can be added.
		nextAdView = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		nextAdView = null;
	}

	{
		// Built in an instance initializer so the handler exists before onCreate runs. Each
		// message adds the pending nextAdView at most once and then clears it, whether or not it
		// was added.
		adHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (!stopped && nextAdView != null) {
						layout.addView(nextAdView);
					}
				} catch (Exception ex) {
				}

				nextAdView = null;
			}
		};
	}

	/**
	 * Clears both the activity's reference and the global GameServer reference, so
	 * accquireCommunicatingServer has to build a new connection. If that one is not connected yet,
	 * the retry handler is told.
	 */
	public void forceDisconnectAndReconnect() {
		try {
			releaseCommunicatingServer();
			communicatingServer = null;
			GameServer.communicatingServer = null;
			if (!accquireCommunicatingServer().isConnected()) {
				serverConnectionHandler.sendEmptyMessage(0);
			}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Schedules the invite button to pop in 3 seconds after resume. onPause cancels it if the
		// player leaves sooner.
		try {
			Message msg = new Message();
			msg.what = SHOW_INVITE_BUTTON;
			inviteButtonHandler.sendMessageDelayed(msg,
					INVITE_BUTTON_SHOW_DELAY);
		} catch (Throwable t) {
		}

		try {
			// Facebook friends are fetched only while a Facebook access token exists and until
			// they have been added as buddies once.
			if (AccessToken.getCurrentAccessToken() != null
					&& !gameData.areFacebookFriendsAddedAsBuddies()) {
				fetchInstalledFacebookFriends();
			}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}

		try {
			// The remote server is acquired only so it can be disconnected. The static remote and
			// local references are then cleared, so the next game screen starts from new
			// connections.
			accquireRemoteServer();
			disconnectToGameServer();
		} catch (Throwable t) {
		}

		GameServer.remoteServer = null;
		GameServer.localServer = null;

		// With a stored rds id the account is synced and a remote server for the user's server
		// info is looked up. A null or empty id skips all online setup in this and the next block.
		try {
			rdsid = GameApplication.getInstance().getGameData().getUser()
					.getRdsId();
			if (rdsid != null && !rdsid.equals("")) {
				AccountManager.getInstance().syncAccount(
						GameApplication.getInstance().getGameData().getUser());
				remoteServer = GameServer.getRemoteServer(rdsid,
						GameApplication.getInstance().getGameData().getUser()
								.getRdsServerInfo(),
						GameServer.GAME_SERVER);
			}
		} catch (Exception ex) {
		}

		try {
			rdsid = GameApplication.getInstance().getGameData().getUser()
					.getRdsId();
			if (rdsid != null && !rdsid.equals("")) {
				accquireCommunicatingServer();
				// The current connection is kept only when both its host and port match the user's
				// chat server info. If either differs, it is released, both references are
				// cleared, and a new one is acquired.
				String connectedHost = GameApplication.getInstance()
						.getGameData().getUser().getChatServerInfo().getHost();
				String connectedPort = GameApplication.getInstance()
						.getGameData().getUser().getChatServerInfo().getPort();
				if (communicatingServer.connectedToHost
						.equals(connectedHost)
						&& communicatingServer.connectedToPort
								.equals(connectedPort)) {

				} else {
					releaseCommunicatingServer();
					communicatingServer = null;
					GameServer.communicatingServer = null;
					accquireCommunicatingServer();
				}
				// A connection that is still not connected, for example a new one whose attempt is
				// running, is passed to serverConnectionHandler. That handler offers a retry only
				// when no attempt is flagged as running.
				if (!accquireCommunicatingServer().isConnected()) {
					serverConnectionHandler.sendEmptyMessage(0);
				}
			}
		} catch (Exception ex) {
		}

		try {
			// Chips left over from a table are added to the coins, and chips are then set to zero.
			// For example, 250 chips and 1,500 coins become 1,750 coins and 0 chips. The zeroing
			// has its own try, so it runs even if the merge throws.
			double coins = GameApplication.getInstance().getGameData().getGameBank()
					.getAvailableChips();
			if (coins > 0) {
				GameApplication.getInstance().getGameData().getGameBank()
						.setAvailableCoins(
								coins
										+ GameApplication.getInstance().getGameData()
												.getGameBank()
												.getAvailableCoins());
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		try {
			GameApplication.getInstance().getGameData().getGameBank()
					.setAvailableChips(0);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		// Both one-shot guards are reopened each time the screen returns, so the buttons work
		// again after coming back from the screen they opened.
		dialogEnabled = false;
		nextActivityEnabled = false;

		try {
			// loadDefaultGameSettings2 runs before the sound settings load, and a failure in
			// either is ignored without stopping the other.
			this.loadDefaultGameSettings2();
		} catch (Exception e) {
		}

		try {
			this.loadDefaultGameSettings();
		} catch (Exception e) {
		}

		// A new CurrentDownload is needed before yourDailyBonus, which reads its ad index, gift
		// check and gift amount.
		currentDownload = new CurrentDownload(this);

		// 5000 coins is the daily bonus amount passed in. It is credited only on the first resume
		// of a GMT day.
		yourDailyBonus(5000);

		imageDownloader.setImageDownloadCallback(this); // taken by Friends and Shop: the Facebook photo shows when it arrives
		// For the Facebook image, buildPlayerImage sets the view itself from cache or a stub, and
		// its return value is ignored. Otherwise the returned portrait bitmap is kept so onPause
		// can recycle it.
		if (gameData.isUseFacebookImage()) {
			buildPlayerImage();
		} else {
			this.playerBitmap = buildPlayerImage();
			if (this.playerBitmap != null) {
				playerImage.setImageBitmap(this.playerBitmap);
				playerImage.invalidate();
			}
		}
		try {
			String name = StringsHelper.capitalizeFirstCharacter(StringsHelper
					.dontTruncateDisplayString(GameApplication.getInstance()
							.getGameData().getUser().getDisplayName()));
			// An empty display name falls back to Guest. An exception anywhere in the lookup
			// leaves the label unchanged.
			if (name == null || name.length() <= 0) {
				((TextView) findViewById(R.id.player_name)).setText("Guest");
			} else {
				((TextView) findViewById(R.id.player_name)).setText(name);
			}
		} catch (Exception ex) {

		}

		try {
			double coins = GameApplication.getInstance().getGameData()
					.getGameBank().getAvailableCoins();
			// The balance is never shown below 1000. A lower value such as 350 is raised to 1000
			// and saved before display. The amount is cast to long to drop any fraction before
			// commas are added.
			if (coins < 1000) {
				GameApplication.getInstance().getGameData().getGameBank()
						.setAvailableCoins(1000);
				coins = 1000;
			}
			long coinsLong = (long) coins;
			String coinString = Utils.insertCommas(String.valueOf(coinsLong));
			((TextView) findViewById(R.id.amount_coins)).setText(coinString);
		} catch (Exception ex) {

		}

		// stopped is cleared before the message is sent, so adHandler can add an ad view that was
		// set during this visit.
		homeContainer.invalidate();
		stopped = false;
		Message msg = new Message();
		adHandler.sendMessage(msg);

		try {
			((PAdwhirlLayout) adMgr.adwhirlLayout).startAds();
		} catch (Exception e) {
		}
		((MyHorizontalScrollView) findViewById(R.id.customScrollView))
				.setActivity(this);

		// The scroll view gets this activity first, then is asked to draw its arrows half a second
		// later through scrollArrowsHandler.
		Message msgd = new Message();
		msgd.what = DRAW_ARROWS;
		scrollArrowsHandler.sendMessageDelayed(msgd, 500);

		try {
			if (multi == 0) {
				findViewById(R.id.button_play_friends).setVisibility(View.GONE);
			}
		} catch (Throwable t) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// Hidden without animation and all pending show messages are removed, so the button
			// starts hidden and a delayed show cannot fire after leaving. The next onResume
			// schedules it again.
			hideInviteButtonAnim(false);
			inviteButtonHandler.removeCallbacksAndMessages(null);
		} catch (Throwable t) {
		}

		try {
			// The view's reference is cleared before the bitmap is recycled, so the view never
			// draws a recycled bitmap. onResume builds a new one.
			playerImage.setImageBitmap(null);
			if (playerBitmap != null) {
				playerBitmap.recycle();
			}
			playerBitmap = null;
		} catch (Throwable t) {
		}

		// Set before removing the ad view so a message already queued on adHandler does not add it
		// back.
		stopped = true;
		try {
			if (nextAdView != null) {
				layout.removeView(nextAdView);
				((PAdwhirlLayout) adMgr.adwhirlLayout).stopAds();
			}
		} catch (Exception ex) {
		}
	}

	/* Player's image */

	public void fetchPlayerFbImage() {
		// A cached bitmap is shown at once, and the view is registered in the MWBitmap's imViews
		// map. If nothing is cached, a non-empty url is queued and fetched while the stub avatar
		// shows. setPlayerFBImageBitmap, called from dataChanged, repeats the cache lookup later.
		playerImageUrl = gameData.getUser().getImageUrl();
		MWBitmap bmi = imageDownloader.getBitmap(playerImageUrl);
		if (bmi != null && bmi.bitmap != null) {
			if (!bmi.imViews.containsKey(playerImage)) {
				bmi.imViews.put(playerImage, playerImage);
			}
			playerImage.setImageBitmap(bmi.bitmap);
		} else {
			if (playerImageUrl != null && playerImageUrl.length() > 0) {
				imageDownloader.insertIntoIms(playerImageUrl);
				imageDownloader.startImageFetch(0);
			}
			playerImage.setImageResource(R.drawable.stub_avatar);
		}
		playerImage.invalidate();
	}

	/**
	 * A negative avatar id selects the Facebook photo, which goes straight to the view and leaves
	 * playerBitmap as it was. Any other id decodes a built-in portrait and returns it.
	 */
	public Bitmap buildPlayerImage() {
		recycleBitmapOnExit = true;
		avatarID = gameData.getPlayerAvatarId();
		if (avatarID < 0) {
			fetchPlayerFbImage();
		} else {
			playerBitmap = getAvatarBitmap(this.avatarID);
		}
		return playerBitmap;
	}

	/**
	 * Ids 0 to 8 map to portrait1 through portrait9. For example, 4 gives portrait5_small. Any
	 * other id keeps the portrait1 default. Any decoding failure returns null, and onResume then
	 * leaves the view unchanged.
	 */
	private Bitmap getAvatarBitmap(int avatarID) {

		int id = R.drawable.portrait1_small;

		switch (avatarID) {
		case 0:
			id = R.drawable.portrait1_small;
			break;
		case 1:
			id = R.drawable.portrait2_small;
			break;
		case 2:
			id = R.drawable.portrait3_small;
			break;
		case 3:
			id = R.drawable.portrait4_small;
			break;
		case 4:
			id = R.drawable.portrait5_small;
			break;
		case 5:
			id = R.drawable.portrait6_small;
			break;
		case 6:
			id = R.drawable.portrait7_small;
			break;
		case 7:
			id = R.drawable.portrait8_small;
			break;
		case 8:
			id = R.drawable.portrait9_small;
			break;

		}
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(MWActivity
					.getCurrentKnownActivity().getResources(), id);
		} catch (Throwable t) {
		}
		return bitmap;
	}

	/* Sound feedback */
	void loadDefaultGameSettings() {
		// Copies the sound effect and background music checkboxes from the private prefs file into
		// Common's in-memory store. Each defaults to on if it was never saved.
		preferences = getSharedPreferences(Assets.PREFS_NAME, MODE_PRIVATE);
		Resources resources = getResources();
		Common.saveToMemory(
				this,
				resources.getString(R.string.settings_checkbox_key_sound_effect),
				preferences.getBoolean(
						resources
								.getString(R.string.settings_checkbox_key_sound_effect),
						true));
		Common.saveToMemory(
				this,
				resources.getString(R.string.settings_checkbox_key_background_music),
				preferences.getBoolean(
						resources
								.getString(R.string.settings_checkbox_key_background_music),
						true));
	}

	/**
	 * Re-enables the play button when the remote server is connected. Otherwise it only shows a
	 * toast and leaves the button as it is.
	 */
	public void setMultiplayerButtonStatus() {
		if (remoteServer.isConnected()) {
			findViewById(R.id.button_play_holdem).setEnabled(true);
			findViewById(R.id.button_play_holdem).setOnClickListener(this);
		} else {
			Toast.makeText(
					this,
					"Multiplayer mode is disabled because of no Internet connection",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The clicked view id goes along as LAST_ACTIVITY, so the login screen receives which button
	 * needed a login.
	 */
	private void launchLogin(int activityID) {
		Intent i = new Intent(this, LoginActivity.class);
		i.putExtra("LAST_ACTIVITY", activityID);
		startActivity(i);
	}

	@Override
	public void onClick(View view) {
		try {
			// The click sound plays only when sound effects are on. An IllegalStateException from
			// playback is reported and other failures are ignored, and in both cases the click
			// still goes on.
			if (GameApplication.getInstance().getSettingsData()
					.isSoundEffectsOn()) {
				try {
					playSound(R.raw.click);
				} catch (IllegalStateException iex) {
					ErrorHandler.handleException(iex);
				} catch (Exception e) {
				}
			}
			Intent intent;
			switch (view.getId()) {

			case (R.id.button_share_news):
				if (!dialogEnabled) {
					dialogEnabled = true;
					intent = new Intent(this, NewShareActivity.class);
					intent.putExtra("##intent_from##", 2);
					intent.putExtra("act", false);
					startActivity(intent);
				}
				break;

			case (R.id.showNews):
				if (!dialogEnabled) {
					dialogEnabled = true;
					startActivity(new Intent(this, HelpActivity.class));
				}
				break;

			case (R.id.button_leaderboard):
				if (!nextActivityEnabled) {
					nextActivityEnabled = true;
					startActivity(new Intent(this, LeaderboardActivity.class));
				}
				break;
			case (R.id.button_shop):
				if (!nextActivityEnabled) {
					nextActivityEnabled = true;
					startActivity(new Intent(this, ShopActivity.class));
				}
				break;
			// Needs a stored rds id, set in onResume; without one the login screen opens. If the
			// communicating server is not connected, launchFriend is set so connected() can open
			// the friends screen later. A progress dialog shows if a connection attempt is
			// running; otherwise the retry prompt shows.
			case (R.id.button_play_friends):
				invited = false;
				chName = "";
				gameType = GameType.RANDOMTABLE;
				if (rdsid == null || rdsid.equals("")) {
					launchLogin(view.getId());
					return;
				}

				if (!accquireCommunicatingServer().isConnected()) {
					launchFriend = true;
					if (isConnectingToCommunicatingServer) {
						isShowProgressDialog = true;
						showProgressDialog("Connecting to server...");
					} else {
						showRetryExitForCommunicationServer(null);
					}
				} else {

					startActivity(new Intent(this, FriendsActivity.class));
				}

				break;

			case (R.id.button_play_holdem):
				// lastConnectionId is increased before each game launch. Single player uses the
				// local server, needs no login and no connection, and gameType is cleared after
				// the launch.
				++MWActivity.lastConnectionId;
				invited = false;

				chName = "";
				gameType = GameType.SINGLEPLAYER;
				runInBackground = false;

				acquireLocalServer();

				launchMultiplayer(false, GameType.SINGLEPLAYER);
				gameType = null;
				break;

			case (R.id.button_play_tournament):
			case (R.id.button_play_holdem_tables):
				// Tournament and tables share this path and differ only in gameType. rdsid is read
				// again from the user data, and without it the login screen opens. If the remote
				// server is not connected, loginRetryCount is reset, a connection attempt starts,
				// and gameType stays set for a later launch.
				++MWActivity.lastConnectionId;
				invited = false;

				chName = "";
				gameType = view.getId() == R.id.button_play_tournament ? GameType.TOURNAMENT : GameType.HOLDEMTABLES;
				runInBackground = false;

				rdsid = GameApplication.getInstance().getGameData().getUser()
						.getRdsId();
				if (rdsid == null || rdsid.equals("")) {
					launchLogin(view.getId());
					return;
				}
				if (accquireRemoteServer().isConnected()) {

					launchMultiplayer(false, gameType);
					gameType = null;
				} else {
					loginRetryCount = 0;
					tryGameServerConnection(null);
				}

				break;

			// Unlike the share-news button, this has no one-shot guard. The intent_from value 1
			// here and 2 for share-news tell NewShareActivity which button opened it.
			case (R.id.inviteButton):
				intent = new Intent(this, NewShareActivity.class);
				intent.putExtra("##intent_from##", 1);
				intent.putExtra("act", false);
				startActivity(intent);
				break;

			case (R.id.button_settings):
				if (!nextActivityEnabled) {
					nextActivityEnabled = true;
					startActivity(new Intent(this, SettingScreen1.class));
				}
				break;

			case (R.id.button_statistics):
				if (!nextActivityEnabled) {
					nextActivityEnabled = true;
					startActivity(new Intent(this, StatisticsActivity.class));
				}
				break;

			case (R.id.player_image):
				startActivity(new Intent(this, ChooseAvatarActivity.class));
				break;

			case (R.id.player_name):
				startActivity(new Intent(this, AccountActivity.class));
				break;
			}
		} catch (Exception ex) {

		}
	}

	@Override
	public boolean rawResponse(String responseText) {
		return true;
	}

	@Override
	public boolean connected(final RemoteGameServer server,
			final SimpleCallbacks callbacks) {
		// The parent handles the connection first. The follow-up is posted to gameServerHandler so
		// it runs on that handler's thread. At most one queued action runs, checked in this order:
		// a pending join, a pool launch, then the friends screen. The pool and friends flags are
		// cleared here, but processJoining is not.
		super.connected(server, callbacks);
		gameServerHandler.post(new Runnable() {
			@Override
			public void run() {
				if (processJoining) {
					if (localServer.isConnected()) {
						invitePlayers(server, callbacks);
					} else {
						// A join without a connected local server fails with code -1 and a message
						// instead of inviting.
						fail("" + -1, "You are not connected to server");
					}
					return;
				}
				if (launchPoolNow) {
					String userId = MoreConstants.user.getRdsId();

					rdsid = userId;
					launchPoolNow = false;
					launchMultiplayer(MoreConstants.isSinglePlayer, gameType);
					gameType = null;
					return;
				}

				if (launchFriend) {
					Intent i = new Intent(HomeActivity.this,
							FriendsActivity.class);
					startActivity(i);
					launchFriend = false;

					return;
				}
			}
		});

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first back press while the news panel is open closes the panel and its close button,
		// and returns without showing the quit prompt.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			try {
				if (newsContainer.getVisibility() == View.VISIBLE) {
					try {
						findViewById(R.id.close_news_layout).setVisibility(
								View.GONE);
					} catch (Exception e) {
					}
					newsContainer.setVisibility(View.GONE);
					return false;
				}
			} catch (Exception e) {
			}

		}

		// Otherwise back opens a three-button prompt. Rate Game opens this package's store page.
		// Yes finishes this screen and every tracked activity, then ends the process. No only
		// closes the prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Leaving Application");
			alert.setMessage("Would you like to leave now?");
			alert.setPositiveButton("Rate Game", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ getApplicationContext().getPackageName()));
					startActivity(intent);
				}
			});
			alert.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent i = new Intent(HomeActivity.this, HomeActivity.class);
					finish();
					startActivity(i);
					finish();
					MWActivity.finishAllActivities();
					System.exit(0);
				}
			});
			alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			AlertDialog alertDialog = alert.create();
			alertDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Any earlier request is stopped and cleaned up before the new one starts, so only the latest
	 * reply reaches downloadImage.
	 */
	void fetchNewUpdateData(String urlPath) {
		try {
			if (download_connection != null) {
				download_connection.stopAndCleanup();
				download_connection = null;
			}
			download_connection = new MWHttpConnection(urlPath,
					new MWHttpConnectionEvents() {
						@Override
						public void onSuccess(String data) {
							downloadImage(data);
						}

						@Override
						public void onFailure(String data) {
						}
					});

			download_connection.fetch();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads imurl, text and package from the update JSON. A missing key throws JSONException,
	 * which is reported, and no image download starts.
	 */
	public void downloadImage(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			final String imageURL = obj.getString("imurl");
			final String text = obj.getString("text");
			final String pkgName = obj.getString("package");

			MWHttpConnection imageDownloadConnection = new MWHttpConnection(
					imageURL, new MWHttpConnectionEvents() {
						@Override
						public void onSuccess(String data) {
							try {
								byte[] bytes = data.getBytes("UTF-8");
								Bitmap bitmap = BitmapFactory.decodeByteArray(
										bytes, 0, bytes.length);

								downloadAndGetBonus(imageURL, text, pkgName,
										bitmap);
							} catch (Exception e) {
								ErrorHandler.handleException(e);
							}
						}

						@Override
						public void onFailure(String data) {
						}
					});

			// The image is fetched in binary mode. Its data string is turned back into UTF-8
			// bytes, decoded into a bitmap, and passed to downloadAndGetBonus with the text and
			// package.
			imageDownloadConnection.binary = true;
			imageDownloadConnection.fetch();
		} catch (JSONException e) {
			ErrorHandler.handleException(e);
		}

	}

	/**
	 * The date key is dd-MM-yyyy in GMT, so the bonus day changes at midnight GMT, not local
	 * midnight. The bonus is due when no date is stored or the stored date differs, and the new
	 * date is saved at once so a second resume that day finds it.
	 */
	public void yourDailyBonus(final int bonuscoins) {
		try {
			boolean sentNow = false;
			Calendar calendar = Calendar.getInstance();

			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			String dob = sdf.format(calendar.getTime());

			String lastUpdated = null;

			try {
				lastUpdated = gameData.getBonusLastDate();
			} catch (Exception ex) {
				ErrorHandler.handleException(ex);
			}

			if (lastUpdated == null) {
				sentNow = true;
			} else {
				if (lastUpdated.equals(dob)) {
					sentNow = false;
				} else {
					sentNow = true;
				}
			}

			if (sentNow) {
				try {
					gameData.setBonusLastDate(dob);
				} catch (Exception ex) {
					ErrorHandler.handleException(ex);
				}
			}

			// Both stored values default to -1 when the config has no entry, meaning no popup
			// shown and no ad clicked.
			long lastDownloadPopup = -1;
			try {
				lastDownloadPopup = MWDeviceGlobals.config
						.getLong("LASTDOWNLOADPOPUP");
			} catch (Throwable t) {
			}

			long lastDownloadPopupClicked = -1;

			try {
				lastDownloadPopupClicked = MWDeviceGlobals.config
						.getLong("#download_house_clicked_ad##");
			} catch (Exception e) {
			}

			int currentDownloadAd = currentDownload.getAd();
			// An ad index outside CurrentDownload.ids, including a negative one, means there is no
			// ad to show.
			boolean downloadAdAvailable = currentDownloadAd >= 0
					&& currentDownloadAd < CurrentDownload.ids.length;
			boolean shouldShowDownloadAd = false;

			// The ad waits 3,600,000 ms, that is 60 minutes, after the last popup if an ad click
			// was ever recorded (a value of 0 or more). Otherwise it waits 360,000 ms, that is 6
			// minutes. With no popup recorded, -1 makes the elapsed time the whole current epoch
			// time, so the ad is due.
			if ((System.currentTimeMillis() - lastDownloadPopup > 60 * 60 * 1000 && lastDownloadPopupClicked >= 0)
					|| (System.currentTimeMillis() - lastDownloadPopup > 6 * 60 * 1000 && lastDownloadPopupClicked < 0)) {
				shouldShowDownloadAd = true && downloadAdAvailable;
			}

			// If neither the bonus nor the ad is due, only the gift toast from currentDownload may
			// show before returning. Otherwise the bonus is credited if due, the same toast check
			// runs, and the panel is built.
			if (sentNow || shouldShowDownloadAd) {
				if (sentNow) {
					bonusCoins(bonuscoins);
				}

				try {
					double coins = GameApplication.getInstance().getGameData()
							.getGameBank().getAvailableCoins();

					// isGiftAvailable returns null when there is nothing to tell the player, and
					// then no toast shows.
					String toast = currentDownload.isGiftAvailable(coins);
					if (toast != null)
						Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
				} catch (Throwable t) {

				}
			} else {
				try {
					double coins = GameApplication.getInstance().getGameData()
							.getGameBank().getAvailableCoins();

					String toast = currentDownload.isGiftAvailable(coins);
					if (toast != null)
						Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
				} catch (Throwable t) {

				}
				return;
			}

			// The background covers the full screen width and the height less 50 dp, and the
			// dialog is three quarters of each. For example, a 1080x1920 screen gives an 810x1440
			// dialog.
			findViewById(R.id.dailyBonusBackgroundRLayout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.dailyBonusBackgroundRLayout).setClickable(true);

			Display display = getWindowManager().getDefaultDisplay();
			@SuppressWarnings("deprecation")
			int width = display.getWidth();
			@SuppressWarnings("deprecation")
			int height = display.getHeight();

			MWDeviceGlobals.setWidth(width);
			MWDeviceGlobals.setHeight(height);

			findViewById(R.id.dailyBonusBackgroundRLayout).getLayoutParams().width = MWDeviceGlobals
					.getWidth();
			findViewById(R.id.dailyBonusBackgroundRLayout).getLayoutParams().height = MWDeviceGlobals
					.getHeight() - MoreConstants.convertDipToPixels(this, 50);

			final RelativeLayout dailyBonusRLayout = (RelativeLayout) findViewById(R.id.dailyBonusRLayout);
			dailyBonusRLayout.removeAllViews();
			dailyBonusRLayout.setVisibility(View.VISIBLE);

			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View dailyBonusDialogRLayout = null;
			// The layout with the download slot is used only when an ad is available, so the ad
			// views below exist only in that case.
			if (!downloadAdAvailable)
				dailyBonusDialogRLayout = li.inflate(
						R.layout.daily_bonus_dialog_without_downlod,
						dailyBonusRLayout, false);
			else
				dailyBonusDialogRLayout = li.inflate(
						R.layout.daily_bonus_dialog_with_download,
						dailyBonusRLayout, false);

			dailyBonusDialogRLayout.setClickable(true);

			dailyBonusRLayout.addView(dailyBonusDialogRLayout);

			dailyBonusRLayout.getLayoutParams().width = MWDeviceGlobals
					.getWidth() * 3 / 4;
			dailyBonusRLayout.getLayoutParams().height = MWDeviceGlobals
					.getHeight() * 3 / 4;

			final ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1,
					0.9f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(250);

			final AlphaAnimation onAnimation = new AlphaAnimation(0.0f, 1.0f);
			onAnimation.setDuration(250);

			final AnimationSet onAS = new AnimationSet(false);
			onAS.addAnimation(scaleAnimation);
			onAS.addAnimation(onAnimation);

			// With a bonus, the amount text is set only when the 250 ms scale and fade end, so it
			// appears after the panel has opened. Without a bonus both bonus text views are hidden
			// and the panel shows only the ad.
			if (sentNow) {
				final TextView bonusContentTextView = (TextView) dailyBonusDialogRLayout
						.findViewById(R.id.BonusContentTextView);
				bonusContentTextView
						.setText(MessageFormat
								.format("Congratulations! \n You received your DAILY BONUS.",
										bonuscoins));
				bonusContentTextView.setTag("styleme_bonus");
				TextUtils
						.applyGameScreenFont(this, bonusContentTextView);

				final TextView bonusSecondTime = (TextView) dailyBonusDialogRLayout
						.findViewById(R.id.BonusContentTextView2);
				bonusSecondTime.setTag("styleme_bonus");
				TextUtils
						.applyGameScreenFont(this, bonusSecondTime);

				AnimationListener onAListener = new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						bonusSecondTime.setText(Utils.insertCommas(String
								.valueOf(bonuscoins)));
					}
				};

				onAS.setAnimationListener(onAListener);
			} else {
				((TextView) dailyBonusDialogRLayout
						.findViewById(R.id.BonusContentTextView))
						.setVisibility(View.GONE);
				((TextView) dailyBonusDialogRLayout
						.findViewById(R.id.BonusContentTextView2))
						.setVisibility(View.GONE);
			}

			final Button buttonBonusOk = (Button) dailyBonusDialogRLayout
					.findViewById(R.id.ButtonBonusOk);
			buttonBonusOk.setTag("styleme_bonus");
			TextUtils.applyGameScreenFont(this, buttonBonusOk);

			buttonBonusOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					emptyDailyBonusDialog();
				}
			});

			if (downloadAdAvailable) {
				try {
					ImageView imageView = (ImageView) dailyBonusDialogRLayout
							.findViewById(R.id.adImageView);
					// The popup time is stored only when an ad is actually shown, which restarts
					// the 6 or 60 minute wait.
					MWDeviceGlobals.config
							.put("LASTDOWNLOADPOPUP",
									System.currentTimeMillis());

					imageView.setImageResource(CurrentDownload.drawbs[currentDownloadAd]);

					TextView textView = (TextView) dailyBonusDialogRLayout
							.findViewById(R.id.adTextview);

					double coinss = 0;
					try {
						coinss = GameApplication.getInstance().getGameData()
								.getGameBank().getAvailableCoins();
					} catch (Throwable t) {
					}

					// The gift amount depends on the current balance, which is read again here and
					// taken as 0 if the read fails.
					long win = currentDownload.getGiftAmount(coinss);
					textView.setText("Install & Play "
							+ CurrentDownload.names[currentDownloadAd]
							+ " from OUR studio and receive Chip Worth $"
							+ Utils.insertCommas("" + win));
					textView.setTag("styleme_bonus");
					TextUtils.applyGameScreenFont(this, textView);

					// Copied into a final local so the click listener keeps the ad index that was
					// shown.
					final int abcd = currentDownloadAd;
					final Button buttonOk = (Button) dailyBonusDialogRLayout
							.findViewById(R.id.ButtonOk);
					buttonOk.setTag("styleme_bonus");
					TextUtils.applyGameScreenFont(this, buttonOk);

					buttonOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							currentDownload.gotoDownload(abcd);
						}
					});
				} catch (Throwable t) {
				}

			}

			// Any running animation is cleared first, so the open animation always starts from its
			// beginning.
			dailyBonusRLayout.clearAnimation();
			dailyBonusRLayout.startAnimation(onAS);
		} catch (Exception ex) {
		}

	}

	/**
	 * Fills the separate dailyBonusLayout panel, not the daily bonus panel, using the server's
	 * text and the downloaded image. The panel always uses the layout with the download slot.
	 */
	public void downloadAndGetBonus(String url, String text, final String pkgName,
			Bitmap imageBitmap) {

		try {
			findViewById(R.id.dailyBonusBackgroundLayout)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.dailyBonusBackgroundLayout).setClickable(true);

			Display display = getWindowManager().getDefaultDisplay();
			@SuppressWarnings("deprecation")
			int width = display.getWidth();
			@SuppressWarnings("deprecation")
			int height = display.getHeight();

			MWDeviceGlobals.setWidth(width);
			MWDeviceGlobals.setHeight(height);

			findViewById(R.id.dailyBonusBackgroundLayout).getLayoutParams().width = MWDeviceGlobals
					.getWidth();
			findViewById(R.id.dailyBonusBackgroundLayout).getLayoutParams().height = MWDeviceGlobals
					.getHeight() - MoreConstants.convertDipToPixels(this, 50);

			final RelativeLayout dailyBonusLayout = (RelativeLayout) findViewById(R.id.dailyBonusLayout);
			dailyBonusLayout.setVisibility(View.VISIBLE);
			dailyBonusLayout.removeAllViews();
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View dailyBonusDialogLayout = li.inflate(
					R.layout.daily_bonus_dialog_with_download,
					dailyBonusLayout, false);
			dailyBonusDialogLayout.setClickable(true);

			dailyBonusLayout.addView(dailyBonusDialogLayout);

			dailyBonusLayout.getLayoutParams().width = MWDeviceGlobals
					.getWidth() * 3 / 4;
			dailyBonusLayout.getLayoutParams().height = MWDeviceGlobals
					.getHeight() * 3 / 4;

			dailyBonusLayout.clearAnimation();

			final ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1,
					0.9f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(250);

			// This panel fades from 0.4 over 500 ms while it scales over 250 ms, and the animation
			// starts before its text and image are filled in.
			final AlphaAnimation onAnimation = new AlphaAnimation(0.4f, 1.0f);
			onAnimation.setDuration(500);

			final AnimationSet onAS = new AnimationSet(false);
			onAS.addAnimation(scaleAnimation);
			onAS.addAnimation(onAnimation);

			dailyBonusLayout.startAnimation(onAS);

			final TextView adTextView = (TextView) dailyBonusDialogLayout
					.findViewById(R.id.adTextview);
			adTextView.setText("" + text);
			adTextView.setTag("styleme_bonus");
			TextUtils.applyGameScreenFont(this,
					adTextView);

			ImageView imageView = (ImageView) dailyBonusDialogLayout
					.findViewById(R.id.adImageView);

			imageView.setImageBitmap(imageBitmap);

			final Button buttonBonusOk = (Button) dailyBonusDialogLayout
					.findViewById(R.id.ButtonBonusOk);
			buttonBonusOk.setTag("styleme_bonus");
			TextUtils.applyGameScreenFont(this, buttonBonusOk);

			buttonBonusOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						Intent goToMarket = null;
						// The panel closes only after the store intent has started. 50,000 coins
						// are granted only when MoreConstants.getHighestCoins() is below 50,000.
						// If no store can handle the intent, the panel closes with a toast and
						// grants no coins.
						goToMarket = MarketIntentFactory
								.getMarketIntent(pkgName);
						startActivity(goToMarket);
						emptyDownloadAndGetBonusDialog();
						if (MoreConstants.getHighestCoins() < 50000)
							bonusCoins(50000);
					} catch (android.content.ActivityNotFoundException anfe) {
						emptyDownloadAndGetBonusDialog();
						Toast.makeText(HomeActivity.this,
								"No app store found to install this game",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			final Button buttonOk = (Button) dailyBonusDialogLayout
					.findViewById(R.id.ButtonOk);
			buttonOk.setTag("styleme_bonus");
			TextUtils.applyGameScreenFont(this, buttonOk);

			buttonOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					emptyDownloadAndGetBonusDialog();
				}
			});
		} catch (Exception ex) {
		}

	}

	/**
	 * Hides the background and makes it unclickable again, so touches reach the home screen. The
	 * inflated dialog is removed so the next yourDailyBonus call inflates a new one.
	 */
	void emptyDailyBonusDialog() {
		try {
			final RelativeLayout dailyBonusRLayout = (RelativeLayout) findViewById(R.id.dailyBonusRLayout);
			findViewById(R.id.dailyBonusBackgroundRLayout).setVisibility(
					View.GONE);
			findViewById(R.id.dailyBonusBackgroundRLayout).setClickable(false);
			dailyBonusRLayout.removeAllViews();
			dailyBonusRLayout.setVisibility(View.GONE);
			System.gc();
		} catch (Exception e) {
		}
	}

	/**
	 * Same cleanup for the update panel, which uses its own background and container.
	 */
	void emptyDownloadAndGetBonusDialog() {
		try {
			final RelativeLayout dailyBonusLayout = (RelativeLayout) findViewById(R.id.dailyBonusLayout);
			findViewById(R.id.dailyBonusBackgroundLayout).setClickable(false);
			findViewById(R.id.dailyBonusBackgroundLayout).setVisibility(
					View.GONE);
			dailyBonusLayout.removeAllViews();
			dailyBonusLayout.setVisibility(View.GONE);
			System.gc();
		} catch (Exception ex) {
		}

	}

	/**
	 * The toast shows for any amount, but only a positive amount is added. After adding, the
	 * highest-coin statistic is raised if the new balance beats it. For example, 5,000 added to
	 * 12,000 records 17,000 if the old high was lower.
	 */
	public void bonusCoins(int bonuscoins) {
		Toast.makeText(HomeActivity.this, "Adding Bonus to your Cash Worth!",
				Toast.LENGTH_SHORT).show();

		if (bonuscoins > 0) {
			gameData.getGameBank().addCoins(bonuscoins);

			GameStatistics statistics = GameApplication.getInstance()
					.getGameData().getGameStatistics();

			if (statistics.isHighestCoinLevel(gameData.getGameBank()
					.getAvailableCoins())) {
				statistics.setHighestCoinLevel(gameData.getGameBank()
						.getAvailableCoins());
			}
		}

	}

	/**
	 * Uses the playerImageUrl stored by fetchPlayerFbImage. If the image is not cached yet, the
	 * downloader's temporary Facebook bitmap is shown instead of the stub.
	 */
	public void setPlayerFBImageBitmap() {
		MWBitmap bmi = imageDownloader.getBitmap(playerImageUrl);
		if (bmi != null && bmi.bitmap != null) {
			if (!bmi.imViews.containsKey(playerImage)) {
				bmi.imViews.put(playerImage, playerImage);
			}
			playerImage.setImageBitmap(bmi.bitmap);
		} else {
			playerImage.setImageBitmap(imageDownloader.getFBTempBitmap());
		}
		playerImage.invalidate();
	}

	@Override
	public void dataChanged() {
		try {
			try {
				// A failure in the parent is reported but still lets the avatar refresh run.
				super.dataChanged();
			} catch (Exception ex) {
				ErrorHandler.handleException(ex);
			}
			setPlayerFBImageBitmap();
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	/**
	 * Created with the activity on the main thread. The arrows are drawn only for the DRAW_ARROWS
	 * code, and any other message is ignored.
	 */
	public Handler scrollArrowsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DRAW_ARROWS) {
				((MyHorizontalScrollView) findViewById(R.id.customScrollView))
						.drawArrows();
			}
		}
	};

	/**
	 * Receives the empty messages that onResume and forceDisconnectAndReconnect send when the
	 * communicating server is not connected.
	 */
	class ServerConnectionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Communicating server is not connected: offer a retry unless a connection attempt is running
			try {
				if (!isConnectingToCommunicatingServer) {
					showRetryExitForCommunicationServer(null);
				}
			} catch (Throwable t) {
				ErrorHandler.handleException(t);
			}
		}
	}
}
