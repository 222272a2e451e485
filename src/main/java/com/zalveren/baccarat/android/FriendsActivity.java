/*
 * Runs the friends screen: three tabs of friend lists loaded from the server, Facebook sharing,
 * and sending a game request to a friend. Each tab change calls fetchDataFromServer, which builds
 * the query for the current tab. Its HTTP callback hands the response to updateFriends, which
 * parses it on the UI thread and installs a new FriendListAdapter and a scroll listener that
 * starts picture downloads. A game request started from the adapter leaves gamereqid, a timer and
 * a blocking dialog here. gameStateSynched matches the reply against gamereqid, while the timer or
 * onPause clear the pending request.
 */
package com.zalveren.baccarat.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.mw.commonutils.ImageDownloader;
import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.android.user.PokerFriends;
import com.zalveren.baccarat.android.utils.BaseConnectionCallback;
import com.zalveren.baccarat.android.utils.NetworkUtils;
import com.zalveren.baccarat.server.ServerMessage;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsActivity extends AbstractMasterActivity implements
		View.OnClickListener {

	public static final String ONLINE_FRIENDS_TAB = "Online Friends Tab";
	public static final String ALL_FRIENDS_TAB = "All Friends Tab";
	public static final String FRIEND_REQUESTS_TAB = "Friend Request Tab";

	/**
	 * Set while a share waits for a Facebook login; onProfileChanged then finishes the share.
	 */
	boolean pendingSharing = false;
	/**
	 * Holds every scroll listener that updateFriends creates; bootup on one of them calls reInsert
	 * on the others.
	 */
	public ArrayList scrollListeners;

	TabHost tabHost;

	private ViewGroup onlineListContainer = null;
	private ViewGroup inviteListContainer = null;
	private ViewGroup friendRequestsListContainer = null;

	protected ListView onlineFriendsList;
	protected ListView allFriendsList;
	protected ListView friendRequestsList;

	protected JSONArray friendsJsonArray;
	protected ArrayList pokerFriends;

	private MWHttpConnection poker_friends_connection;

	private boolean isActivityFinished;

	ImageDownloader imageDownloader;

	
	TextView emptylist_hover;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The image callback is created only when the application supplies a downloader.
		// FriendListAdapter relies on friendsImagesCallback to register itself.
		try {
			imageDownloader = GameApplication.getInstance()
					.getImageDownloader();
			if (imageDownloader != null) {
				friendsImagesCallback = new FriendsImagesCallback(this);
				imageDownloader.setImageDownloadCallback(friendsImagesCallback);
			}
			imageDownloader.clearImViews();
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}

		try {
			scrollListeners = new ArrayList();
			setContentView(R.layout.friends_activity);

			isActivityFinished = false;

			// This already starts the first fetch, before emptylist_hover is looked up below,
			// which is why fetchDataFromServer checks that view for null.
			buildCreateGameFriendsView();
			// The dialog must exist before any play click, because
			// showNonCancellableProgressDialog uses it.
			notCancellableDialog = new ProgressDialog(this);
			
			 emptylist_hover = (TextView) findViewById(R.id.emptylist_hover) ;
		

		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}
	
	
	
	

	/**
	 * Only the share_friends button is handled; any other id falls through to default.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.share_friends:
				Intent intent = new Intent(FriendsActivity.this,
						NewShareActivity.class);
				intent.putExtra("##intent_from##", 2);
				intent.putExtra("act", false);
				startActivity(intent);
				break;
			default:
				break;
			}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	@Override
	public void onProfileChanged() {
		super.onProfileChanged();
		// Completes a share that shareOnFacebook deferred until after login.
		if (pendingSharing) {
			handleSharing();
		}
	}

	/**
	 * The share dialog is created on first use and then reused. shareCallback is registered on
	 * every call, and each of its outcomes clears pendingSharing again.
	 */
	public void handleSharing() {
		pendingSharing = false;
		if (shareDialog == null) {
			shareDialog = new ShareDialog(FriendsActivity.this);
		}
		shareDialog.registerCallback(FriendsActivity.this.callbackManager, shareCallback);
		FriendsActivity.this.postOnFB(shareDialog);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding to the Facebook callback manager lets login and share results reach their
		// registered callbacks.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Without working internet, an alert is shown and nothing else happens. Without an access
	 * token, the share is deferred: pendingSharing is set, a login with read permissions starts,
	 * and onProfileChanged resumes the share. With a token, it shares at once.
	 */
	public void shareOnFacebook() {
		if (!NetworkUtils.isInternetWorking(FriendsActivity.this)) {
			NetworkUtils
					.buildNetworkAlertDialogWithOKButton(FriendsActivity.this,
							getString(R.string.failed_to_connect_to_internet),
							getString(R.string.failed_to_share_fb)).show();
		} else {
			boolean isLoggedIn = AccessToken.getCurrentAccessToken()!=null;
			if (!isLoggedIn) {
				pendingSharing = true;
				facebookNewLogin = 1;
				// login and then open the share screen
				LoginManager loginManager = LoginManager.getInstance();
				loginManager.logInWithReadPermissions(FriendsActivity.this, Arrays.asList("public_profile", "email", "user_friends"));
			} else {
				handleSharing();
			} 
		}
	}

	/**
	 * Tabs are added in the order online, all friends, friend requests. Their indexes 0, 1 and 2
	 * are what fetchDataFromServer, updateFriends, msgs and FriendListAdapter switch on. Each tab
	 * uses the same indicator layout with a different background.
	 */
	private void buildCreateGameFriendsView() {

		try {
			tabHost = (TabHost) findViewById(R.id.onlineTabHost);

			tabHost.setup();

			/** Online friends tab */
			TabHost.TabSpec onlineSpec = tabHost
					.newTabSpec(FriendsActivity.ONLINE_FRIENDS_TAB);

			onlineSpec.setContent(R.id.online_list_container);

			onlineListContainer = (ViewGroup) tabHost
					.findViewById(R.id.online_list_container);
			onlineFriendsList = (ListView) onlineListContainer
					.findViewById(R.id.online_friends_list);

			View indicator = getLayoutInflater().inflate(
					R.layout.friends_tabstyle, tabHost.getTabWidget(), false);
			View localblank = indicator
					.findViewById(R.id.top_indicator_blankview);
			localblank.setBackgroundResource(R.drawable.top_indicator_lcl_gm);
			onlineSpec.setIndicator(indicator);

			tabHost.addTab(onlineSpec);

			/** All friends tab */
			TabHost.TabSpec allFriendSpec = tabHost
					.newTabSpec(FriendsActivity.ALL_FRIENDS_TAB);

			allFriendSpec.setContent(R.id.invite_list_container);
			inviteListContainer = (ViewGroup) tabHost
					.findViewById(R.id.invite_list_container);
			allFriendsList = (ListView) inviteListContainer
					.findViewById(R.id.all_friends_list);

			indicator = getLayoutInflater().inflate(R.layout.friends_tabstyle,
					tabHost.getTabWidget(), false);
			localblank = indicator.findViewById(R.id.top_indicator_blankview);
			localblank.setBackgroundResource(R.drawable.top_indicator_frnds);
			allFriendSpec.setIndicator(indicator);

			tabHost.addTab(allFriendSpec);

			TabHost.TabSpec friendRequestsSpec = tabHost
					.newTabSpec(FriendsActivity.FRIEND_REQUESTS_TAB);
			friendRequestsSpec
					.setContent(R.id.friend_requests_list_container);

			friendRequestsListContainer = (ViewGroup) tabHost
					.findViewById(R.id.friend_requests_list_container);
			friendRequestsList = (ListView) friendRequestsListContainer
					.findViewById(R.id.friend_requests_friends_list);

			indicator = getLayoutInflater().inflate(R.layout.friends_tabstyle,
					tabHost.getTabWidget(), false);
			localblank = indicator.findViewById(R.id.top_indicator_blankview);
			localblank
					.setBackgroundResource(R.drawable.top_indicator_play_vs_comp);
			friendRequestsSpec.setIndicator(indicator);

			tabHost.addTab(friendRequestsSpec);

			// Tab 0 is selected and fetched before the change listener is attached, so this first
			// load plays no click sound.
			tabHost.setCurrentTab(0);
			fetchDataFromServer();
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				public void onTabChanged(String tabId) {

					try {
						playButtonClickSound();

						fetchDataFromServer();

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
	 * Hides the empty-list text, picks the userManager query for the current tab using the user's
	 * id, shows the progress bar and fetches. For a tab index other than 0 to 2 the URL stays
	 * empty.
	 */
	final void fetchDataFromServer() {
		try {
			try {
				if (emptylist_hover != null)
					emptylist_hover.setVisibility(View.INVISIBLE);
			} catch (Throwable ex) {
				ErrorHandler.handleException(ex);
			}

			try {
				hideProgressBar();
			} catch (Throwable ex) {
				ErrorHandler.handleException(ex);
			}

			String poker_friends_url = "";

			switch (tabHost.getCurrentTab()) {
			case 0:
				poker_friends_url = userManager.getPokerOnlineFriendsQuery(
						gameData.getUser().getRdsId());
				break;
			case 1:
				poker_friends_url = userManager.getPokerFriendsQuery(gameData
						.getUser().getRdsId());
				break;
			case 2:
				poker_friends_url = userManager.getPokerFriendRequestsQuery(
						gameData.getUser().getRdsId());
				break;
			}

			try {
				showProgressBar();
			} catch (Throwable ex) {
				ErrorHandler.handleException(ex);
			}

			// Only one list request is kept: the earlier connection gets stopAndCleanup before it
			// is replaced.
			if (poker_friends_connection != null)
				poker_friends_connection.stopAndCleanup();

			poker_friends_connection = new MWHttpConnection(poker_friends_url,
					new BaseConnectionCallback() {

						@Override
						public void connectionSuccessful(
								MWHttpConnection connection, byte[] data, int length) {
						}

						@Override
						public void connectionSuccessful(
								MWHttpConnection connection, String response) {

							// The tab is read again when the response arrives, so the result is
							// shown in whichever tab is current at that moment, with isOnline true
							// only for tab 0.
							switch (tabHost.getCurrentTab()) {
							case 0:
								updateFriends(onlineFriendsList, response, true,
										0);
								break;
							case 1:
								updateFriends(allFriendsList, response, false,
										1);
								break;
							case 2:
								updateFriends(friendRequestsList, response,
										false, 2);
								break;
							}

							try {
								hideProgressBar();
							} catch (Throwable ex) {
								ErrorHandler.handleException(ex);
							}
						}

						@Override
						public void connectionFailed(
								MWHttpConnection connection, int code, String message) {
							// A failed request hides the spinner and shows the network alert
							// through showNetworkErrorDialog.
							hideProgressBar();
							showNetworkErrorDialog(R.string.failed_to_connect_to_internet,
									R.string.error_alert_message);
						}
					});

			poker_friends_connection.fetch();

		} catch (Exception e) {
		}
	}

	/**
	 * Posts parsing and list setup to the UI thread, where view changes are made. The response
	 * must be a JSON object with a data array. An empty array shows the tab's text from
	 * msgs[index], and a parse failure shows the network alert and leaves the list as it was. A
	 * fresh adapter and scroll listener replace the old ones on every call, and bootup starts
	 * loading the first rows' pictures.
	 */
	protected void updateFriends(final ListView pokerFriendsList, final String response, final boolean isOnline, final int index) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonResponse;
					try {
						jsonResponse = new JSONObject(response);
						friendsJsonArray = jsonResponse.getJSONArray("data");
						try{
							if (friendsJsonArray.length() == 0) {
								emptylist_hover.setVisibility(View.VISIBLE);
								emptylist_hover.setText(msgs[index]);
							}
						}catch(Throwable t){
							ErrorHandler.handleException(t);
						}
						pokerFriends = parseResponse(friendsJsonArray);
					} catch (JSONException e) {
						showNetworkErrorDialog(R.string.failed_to_connect_to_internet,
								R.string.error_alert_message);
						ErrorHandler.handleException(e);
						return;
					} catch (Exception e) {
						showNetworkErrorDialog(R.string.failed_to_connect_to_internet,
								R.string.error_alert_message);
						ErrorHandler.handleException(e);
						return;
					}

					FriendListAdapter adapter = new FriendListAdapter(FriendsActivity.this, FriendsActivity.this, pokerFriends, isOnline);
					pokerFriendsList.setAdapter(adapter);

					FriendsScrollListener scrollListener = new FriendsScrollListener(
							FriendsActivity.this, pokerFriendsList);
					pokerFriendsList.setOnScrollListener(scrollListener);
					if (!scrollListeners.contains(scrollListener))
						scrollListeners.add(scrollListener);

					scrollListener.bootup();

				} catch (Throwable t) {
					ErrorHandler.handleException(t);
				}
			}
		});
	}

	/**
	 * Turns each element that has rds_id, name and pic_square into a PokerFriends. An element
	 * missing a key, or one that is not an object, is skipped and the rest are still read. The
	 * result can therefore be shorter than the array or empty, but it is never null.
	 */
	final ArrayList parseResponse(JSONArray jsonArray) {
		JSONObject jsonFriend = null;

		ArrayList pokerFriendsList = new ArrayList();

		try {
			for (int i = 0; i < jsonArray.length(); i++) {

				try {
					jsonFriend = jsonArray.getJSONObject(i);

					PokerFriends pokerFriend = new PokerFriends();

					pokerFriend.setRdsId(jsonFriend.getString("rds_id"));
					pokerFriend.setName(jsonFriend.getString("name"));
					pokerFriend.setPicture(alterPicUrl(jsonFriend
							.getString("pic_square")));
					pokerFriendsList.add(pokerFriend);

				} catch (JSONException e) {
					ErrorHandler.handleException(e);
				} catch (Exception e) {
					ErrorHandler.handleException(e);
				}

			}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}

		return pokerFriendsList;
	}

	/**
	 * Replaces every "_q.jpg" with "_s.jpg", e.g. "a_q.jpg" becomes "a_s.jpg". A URL without that
	 * text comes back unchanged, and a null URL comes back as null after the exception is logged.
	 */
	public String alterPicUrl(String origUrl) {
		String newUrl = origUrl;
		try {
			newUrl = newUrl.replace("_q.jpg", "_s.jpg");
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		return newUrl;
	}

	public void showNetworkErrorDialog(int titleId, int messageId) {
		try {
			if (!isActivityFinished) {
				NetworkUtils
						.buildNetworkAlertDialogWithOKButtonToFinishActivity(
								this, getString(titleId), getString(messageId)).show();
			}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}
	
	
	FriendsImagesCallback friendsImagesCallback;
	
	
	/**
	 * True while a sent game request awaits its reply; gameStateSynched uses it to decide whether
	 * a message may be that reply.
	 */
	private boolean waitingForResponse = false;
	
	/**
	 * The flag is set before the dialog is shown so that even a fast reply gets matched; if
	 * showing fails, the flag is cleared again.
	 */
	final void showNonCancellableProgressDialog() {
		try {
			waitingForResponse = true;
			notCancellableDialog.setMessage("Game request sent. Waiting for your opponent...");
			notCancellableDialog.show();
			notCancellableDialog.setCancelable(false);
		} catch (Throwable t) {
			waitingForResponse = false;
		}
	}
	
	ProgressDialog notCancellableDialog = null;
	
	/**
	 * Clearing the flag sends later game-state messages back to the superclass handling.
	 */
	final void dismissProgressDialog() {
		try {
			waitingForResponse = false;
			if (notCancellableDialog != null)
				notCancellableDialog.dismiss();
		} catch (Throwable t) {

		}
	}

	/**
	 * Id of the pending game request, or empty when none is pending. The adapter's play handler
	 * sets it; a timeout, a matched reply and onPause clear it.
	 */
	String gamereqid = "";
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	

	@Override
	public void onPause() {
		
		// Leaving the screen abandons a pending request: the id is cleared so a late reply no
		// longer matches, the timer is cancelled and the dialog is dismissed.
		try {
			gamereqid = "";
			if (pdTimer != null) pdTimer.cancel();
			pdTimer = null;
			dismissProgressDialog();
		} catch (Throwable t) {
			
		}
		
		
		super.onPause();
	}
	
	/**
	 * Timer for the 15-second game-request timeout; null when none is scheduled.
	 */
	Timer pdTimer = null;
	
	@Override
	public boolean gameRequestSent(JSONObject data) {
		boolean retval = true;

		retval = super.gameRequestSent(data);

		return retval;
	}
	
	
	/**
	 * Without a pending request, the message goes to the superclass. Otherwise the payload's
	 * game_req_id must be non-empty and equal gamereqid, or the result is false. On a match with
	 * req_accepted 1, the game is launched only if the available coins reach minBuyIn: with a
	 * minBuyIn of 1000, 1500 coins launch the game and 500 coins do nothing. Any other
	 * req_accepted shows the rejection dialog.
	 */
	@Override
	public boolean gameStateSynched(JSONObject data,
			ServerMessage serverMessage) {

		boolean retval = true;
		
		if (waitingForResponse == false) {
			retval = super.gameStateSynched(data, serverMessage);
		} else {

			JSONObject payload;
			try {
				payload = data.getJSONObject("payload");
			} catch (Throwable t) {
				ErrorHandler.handleException(t);
				// A message without a payload object is not treated as the reply.
				return false;
			}

			try {
				String recvdgamereqid = null;

				try {
					recvdgamereqid = payload.getString("game_req_id");
				} catch (Throwable t) {
					retval = false;
				}

				if (recvdgamereqid == null || recvdgamereqid.length() <= 0
						|| !recvdgamereqid.equals(gamereqid)) {
					retval = false;
				} else {
					
					dismissProgressDialog();
					
					gamereqid = "";
					
					try {
						if (pdTimer != null) pdTimer.cancel();
						pdTimer = null;
						
					} catch (Throwable t) {
						
						pdTimer = null;
						
					}
					
					// A missing or non-integer req_accepted counts as a rejection.
					boolean accepted = false;;
					
					try {
						accepted = payload.getInt("req_accepted") == 1;
					} catch (Throwable t) {
						accepted = false;
					}
					
					if (accepted) {
						long availableBank = (long) gameBank.getAvailableCoins();
						long minNeeded = payload.getLong("minBuyIn");
						if (availableBank >= minNeeded) {
							long bigBlind = payload.getLong("bigBlind");
							String channel = payload.getString("channel");
							String serverip = payload.getString("server");
							launchGame(bigBlind, channel, serverip, false, "", "", "", "");
						}
					} else {
						String msg = "Your request has been rejected. You can try with other friends.";
						String title = "Request Rejected!";
						
						gameRequestCancledDialog = showGameRequestCancledDialog(title, msg);
						gameRequestCancledDialog.show();
						
					}
					
				}
			} catch (Throwable t) {

				retval = false;
			}

		}

		return retval;
	}
	
	public void showProgressBar() {
		try {
			((LinearLayout) findViewById(R.id.linlaProgress))
					.setVisibility(View.VISIBLE);
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	public void hideProgressBar() {
		try {
			((LinearLayout) findViewById(R.id.linlaProgress))
					.setVisibility(View.INVISIBLE);
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}
	
	
	private ShareDialog shareDialog;

	/**
	 * Every share outcome, whether success, cancel or error, clears pendingSharing so that a later
	 * profile change does not reopen sharing.
	 */
	private FacebookCallback shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onSuccess(Sharer.Result result) {
			pendingSharing = false;
			result.getPostId();
		}

		@Override
		public void onCancel() {
			pendingSharing = false;
		}

		@Override
		public void onError(FacebookException error) {
			pendingSharing = false;
		}
	};
	
	/**
	 * Empty-list texts indexed by tab (0 online, 1 all friends, 2 friend requests), matching the
	 * index fetchDataFromServer passes to updateFriends.
	 */
	public final String[] msgs = new String[] {
			"You do not have any friends playing poker at the moment. You can add more friends from Facebook or at the poker table.",
			"You have not added any friends. You can add friends from Facebook or at the poker table.",
			"You do not have any friend requests. You receive friend requests when your friends invite you." };
}
