/*
 * Shows the stored user's display name and email in editable fields, checks the email when its
 * field loses focus and again on the back key, and on a valid back press sends an update query to
 * the server if either field changed before leaving the screen. It also shows either a Facebook
 * login or a logout button, depending on the current access token. While the activity is resumed,
 * it places an ad view in a container and re-places it every 30 seconds. The stopped flag links
 * the lifecycle methods to the ad handler: onResume clears it and posts the first message, and
 * onPause sets it so the handler stops rescheduling. The two *_shown flags record which error rows
 * are currently inserted in the table, because those rows are later removed by position.
 */
package com.zalveren.baccarat.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.mw.commonutils.MWHttpConnection;
import com.mw.commonutils.PAdwhirlLayout;
import com.zalveren.baccarat.android.user.AccountManager;
import com.zalveren.baccarat.android.user.AccountUser;
import com.zalveren.baccarat.android.utils.BaseConnectionCallback;
import com.zalveren.baccarat.android.utils.NetworkUtils;
import com.zalveren.baccarat.android.utils.TextUtils;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * This is the check Account Details scene of the game
 *
 */
public class AccountActivity extends AbstractMasterActivity implements
		OnClickListener {

	/**
	 * Form table. Error rows are inserted into it and removed from it by child index, so its row
	 * order matters.
	 */
	private TableLayout tl;
	private TextView userNameAvailabilityLabel, userNameAvailabilityLabelDummy;
	MWHttpConnection accountConn = null;
	private EditText displayNameText;
	private EditText emailIdText;
	
	Button loginwithfb,logoutfromfb;
	
	public static final int USERNAME_UNAVAILABLE_INDEX = 1;
	/**
	 * The remove methods delete by position, so these flags are what pair each removal with an
	 * earlier insertion.
	 */
	boolean username_unavailable_shown = false, emailid_invalid_shown = false;

	/**
	 * Text appended to the error dialog when the matching *_shown flag is set.
	 */
	public String username_invalid_error = "", emailid_invalid_error = "";
	public static final String USERNAME_INVALID_ERROR1 = "User Name cannot be empty.";
	public static final String USERNAME_INVALID_ERROR2 = "User Name is invalid. See Help for allowed characters.";
	public static final String USERNAME_INVALID_ERROR3 = "User Name not available, choose another.";
	public static final String EMAILID_INVALID_ERROR1 = "Email Address is invalid, choose another.";

	/*
	 * DEFINE ALL REGULAR EXPRESSIONS HERE
	 */
	public static final Pattern EMAIL_ADDRESS = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
					+ "\\@"
					+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
					+ "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

	/**
	 * Accepts 1 to 32 characters from letters, digits and + . _ % -, the same set as the local
	 * part of EMAIL_ADDRESS. matches() must cover the whole input.
	 */
	public static final Pattern USERID_PATTERN = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,32}");

	/**
	 * Values sent in the update query. resetNewVars fills them from the stored user, then
	 * hasDataChanged overwrites the edited ones.
	 */
	String newUid = "", newDisplayName = "", newEmailID = "";

	public View nextAdView = null;
	boolean stopped = false;
	RelativeLayout layout = null;

	/**
	 * Each message places nextAdView at the bottom right of layout, then schedules the next
	 * message. The first run after onStart or onStop fetches a view from adMgr and detaches
	 * adwhirlLayout from its old parent. Later runs detach and re-add the same view.
	 */
	Handler adHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!stopped) {
				try {
					if (nextAdView == null) {
						nextAdView = adMgr.getAd(AccountActivity.this);

						final float scale = getResources().getDisplayMetrics().density;
						// Converts 320x50 dp to pixels, rounding to the nearest pixel. At density
						// 2.0 this gives 320*2+0.5=640.5, so width is 640, and height is 100.
						int width = (int) (320 * scale + 0.5f);
						int height = (int) (50 * scale + 0.5f);

						RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, height);
						rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						try {
							// A view can have only one parent, and addView throws
							// IllegalStateException if it still has one, so the old parent is
							// cleared first.
							ViewGroup parentView = ((ViewGroup) adMgr.adwhirlLayout
									.getParent());
							if (parentView != null)
								parentView.removeView(adMgr.adwhirlLayout);
						} catch (Exception ex) {

						}

						layout.addView(nextAdView, rp);
						layout.invalidate();

					} else {
						final float scale = getResources().getDisplayMetrics().density;
						int width = (int) (320 * scale + 0.5f);
						int height = (int) (50 * scale + 0.5f);

						RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, height);
						rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						try {
							ViewGroup parentView = ((ViewGroup) nextAdView.getParent());
							if (parentView != null)
								parentView.removeView(nextAdView);
						} catch (Exception ex) {

						}

						layout.addView(nextAdView, rp);
						layout.invalidate();
					}
				} catch (Exception ex) {

				}
				// Reschedules only while not stopped, so the cycle ends after onPause and starts
				// again with the message sent by onResume.
				if (!stopped) {
					Message executed = new Message();
					adHandler.sendMessageDelayed(executed, 30000);
				}
			}
		}
	};

	

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity);
		// One listener serves both fields, but it validates only when the email field loses focus.
		AccountSettingsListener focusListener = new AccountSettingsListener(this);
		tl = (TableLayout) findViewById(R.id.nameTable);
		

		displayNameText = ((EditText) findViewById(R.id.namedata));
		displayNameText.setOnFocusChangeListener(focusListener);
		
		emailIdText = ((EditText) findViewById(R.id.emailiddata));
		emailIdText.setOnFocusChangeListener(focusListener);
		
		logoutfromfb=(Button)findViewById(R.id.facebookLogoutButton);
		logoutfromfb.setOnClickListener(this);
		
		loginwithfb=(Button)findViewById(R.id.facebookLoginButton);
		loginwithfb.setOnClickListener(this);

		View accountRootView = findViewById(R.id.AccountRootView);
		// Apply Game Screen font to the TextViews
		TextUtils.applyGameScreenFont(this, (ViewGroup) accountRootView);
		
		applyValues();
		
		toggleFacebookButton();
		
		// layout is set here, before onResume posts the first ad message that uses it.
		layout = (RelativeLayout) findViewById(R.id.nextContainer);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The next handler message sees this flag, does nothing and does not reschedule.
		stopped = true;
		try {
			if (nextAdView != null) {
				layout.removeView(nextAdView);
				((PAdwhirlLayout) adMgr.adwhirlLayout).stopAds();
			}
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		stopped = false;
		Message executed = new Message();
		// Sent with no delay, so the first ad placement happens right away rather than after 30
		// seconds.
		adHandler.sendMessage(executed);
		try {
			((PAdwhirlLayout) adMgr.adwhirlLayout).startAds();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Cleared so the next handler run fetches a fresh view from adMgr instead of re-adding the
		// old one.
		nextAdView = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		nextAdView = null;
	}

	/**
	 * Builds a row with an empty first cell and the error text in the second, and inserts it at
	 * index in tl. index must be between 0 and the child count. Each call replaces the two label
	 * fields.
	 */
	private void addErrorLabels(final String errLabelText, final int index) {
		userNameAvailabilityLabel = new TextView(this);
		userNameAvailabilityLabelDummy = new TextView(this);
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT);

		userNameAvailabilityLabel.setLayoutParams(params);
		userNameAvailabilityLabelDummy.setLayoutParams(params);
		userNameAvailabilityLabel.setText(errLabelText);

		final TableRow tr = new TableRow(this);
		final float scale = getResources().getDisplayMetrics().density;
		// 5 dp of padding. At density 1.5 this gives 7.5+0.5=8, so 8 pixels.
		int padding = (int) (5 * scale + 0.5f);
		tr.setPadding(padding, padding, padding, padding);

		tr.addView(userNameAvailabilityLabelDummy);
		tr.addView(userNameAvailabilityLabel);

		tl.addView(tr, index, new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Applies the game data's user's display name and email id to the
	 * text fields in the GUI of this Account Activity.
	 */
	public void applyValues() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AccountUser user = gameData.getUser();
				EditText displayNameText = (EditText) findViewById(R.id.namedata);
				EditText emailIdText = (EditText) findViewById(R.id.emailiddata);
				displayNameText.setText(user.getDisplayName());
				emailIdText.setText(user.getEmailId());
			}
		});
	}
	
	
	/**
	 * Also called from removeSpinningDialogs, so the buttons follow the token after a login or
	 * logout flow.
	 */
	public void toggleFacebookButton() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Exactly one of the two buttons is visible. Logout shows only when a token exists
				// and isExpired() returns false.
				if(AccessToken.getCurrentAccessToken()!=null&&!AccessToken.getCurrentAccessToken().isExpired()){
					logoutfromfb.setVisibility(View.VISIBLE);
					loginwithfb.setVisibility(View.INVISIBLE);
				}else{
					loginwithfb.setVisibility(View.VISIBLE);
					logoutfromfb.setVisibility(View.INVISIBLE);}
			}});}
	

	public void resetNewVars() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AccountUser user = gameData.getUser();
				newUid = user.getUserId();
				newDisplayName = user.getDisplayName();
				newEmailID = user.getEmailId();
			}
		});
	}

	/**
	 * Compares trimmed field text with the stored values, ignoring case, so editing "Bob" to "bob"
	 * counts as no change. A name cleared to "" is sent as the user id.
	 */
	final boolean hasDataChanged() {
		boolean changed = false;

		// On the UI thread, as on the back-key path, runOnUiThread runs the block at once, so the
		// new* fields hold the stored values before the checks below.
		resetNewVars();

		AccountUser user = gameData.getUser();
		String temp = ((TextView) findViewById(R.id.namedata)).getText()
				.toString().trim();
		if (!temp.equalsIgnoreCase(user.getDisplayName())) {
			if ("".equals(temp)) {
				newDisplayName = newUid;
			} else {
				newDisplayName = temp;
			}
			changed = true;
		}

		temp = ((TextView) findViewById(R.id.emailiddata)).getText().toString()
				.trim();
		if (!temp.equalsIgnoreCase(user.getEmailId())) {
			newEmailID = temp;
			changed = true;
		}

		return changed;
	}

	/**
	 * Applies the same rules as hasDataChanged, but writes to the stored user. After setUser, this
	 * user is the one returned by the server.
	 */
	public void applyChangedData() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AccountUser user = gameData.getUser();
				String temp = ((TextView) findViewById(R.id.namedata)).getText()
						.toString().trim();
				if (!temp.equalsIgnoreCase(user.getDisplayName())) {
					if ("".equals(temp)) {
						user.setDisplayName(user.getUserId());
					} else {
						user.setDisplayName(temp);
					}
				}

				temp = ((TextView) findViewById(R.id.emailiddata)).getText()
						.toString().trim();
				if (!temp.equalsIgnoreCase(user.getEmailId())) {
					user.setEmailId(temp);
				}
			}
		});
	}

	public void showNetworkErrorDialog(int heading, int message) {
		NetworkUtils.buildNetworkAlertDialogWithOKButtonToFinishActivity(
				this, getString(heading), getString(message)).show();
	}

	@Override
	public void onClick(View v) {
		// Routes both Facebook buttons. Other ids are ignored.
		switch (v.getId()) {

		case R.id.facebookLoginButton:
			onFacebookLogin(v);
			break;
		case R.id.facebookLogoutButton:
			logoutFromFacebook();
			break;
		}}
	
	/**
	 * With no token, it sets facebookNewLogin to 1 and starts a login that asks for three read
	 * permissions. The result returns through onActivityResult. With a token, it queries the
	 * Facebook user instead.
	 */
	public void onFacebookLogin(View view){
		
			if(!NetworkUtils.isInternetWorking(AccountActivity.this)) {
				showNetworkErrorDialog(R.string.network_error_title,
						R.string.network_error_connect_internet);
				return;
			}
			else{
				if(AccessToken.getCurrentAccessToken()==null){
					facebookNewLogin=1;
					LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile",
							"email", "user_friends"));}
				else
					facebookManager.queryFacebookUser();
			}
	}
	
	/**
	 * Clears the cached Facebook user and the friends-added flag, and refreshes the buttons to
	 * match the token.
	 */
	@Override
	public void removeSpinningDialogs(){
		super.removeSpinningDialogs();
		facebookManager.facebookUser=null;
		removeBusyDialog();
		toggleFacebookButton();
		gameData.setFacebookFriendsAddedAsBuddies(false);
	}

	public void logoutFromFacebook(){
	
	if(!NetworkUtils.isInternetWorking(AccountActivity.this)) {
		showNetworkErrorDialog(R.string.network_error_title,
				R.string.network_error_connect_internet);
		return;
	}
	else{
		try{
			
			// The busy dialog stays up here. Exceptions from logOut go to ErrorHandler.
			startBusyDialog();
			LoginManager.getInstance().logOut();
			
		}catch(Exception ex){
			ErrorHandler.handleException(ex);
		}}}
	
	
	/**
	 * Assumes the user name error row sits at index 1 of tl.
	 */
	final void removeUserNameErrorLabel() {
		tl.removeViewAt(USERNAME_UNAVAILABLE_INDEX);
		username_unavailable_shown = false;
	}

	/**
	 * The email error row is always appended last, which is why removal takes the last child.
	 */
	private void showEmailidInvalidErrorLabel(final String errLabelText) {
		addErrorLabels(errLabelText, tl.getChildCount());
		emailid_invalid_shown = true;
	}

	final void removeEmailidInvalidErrorLabel() {
		tl.removeViewAt(tl.getChildCount() - 1);
		emailid_invalid_shown = false;
	}

	final void checkEmail(final ValidatorSemaphore callback) {
		String email = (((EditText) findViewById(R.id.emailiddata)).getText()
				.toString().trim());

		if (email.equalsIgnoreCase("")) {
			// Allow an empty email address
			callback.emailValid = true;
			if (emailid_invalid_shown) {
				removeEmailidInvalidErrorLabel();
			}
		} else {
			callback.emailValid = EMAIL_ADDRESS.matcher(email).matches();

			if (!callback.emailValid && !emailid_invalid_shown) {
				emailid_invalid_error = EMAILID_INVALID_ERROR1;
				showEmailidInvalidErrorLabel(EMAILID_INVALID_ERROR1);
			} else if (callback.emailValid && emailid_invalid_shown) {
				removeEmailidInvalidErrorLabel();
			}
		}

		/*
		 * Even if the email check passed, signal callback that we are complete
		 * If this was the last test, the user will get called back here.
		 */
		callback.validationDone();
	}

	/**
	 * Consumes the back key, returning true, and routes it to handleBackPress.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			handleBackPress();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * When offline, it shows an error and stays on the screen. Otherwise the semaphore's count
	 * goes to 1, and the synchronous checkEmail brings it back to 0, which runs onComplete at
	 * once.
	 */
	private void handleBackPress() {
		if(!NetworkUtils.isInternetWorking(AccountActivity.this)) {
			showNetworkErrorDialog(R.string.network_error_title,
					R.string.network_error_connect_internet);
			return;
		}
		else{
			final ValidatorSemaphore buildDialogMessage = new ValidatorSemaphore(this,
					new ValidatorCallback() {
						/**
						 * This method is called back when the email test
						 * has completed.
						 */
						public void onComplete(
								ValidatorSemaphore callback) {
							/*
							 * Proceed with backPress if Email check passes
							 */
							if (callback.emailValid) {
								String udid = gameData.getUdid();
								AccountUser user = gameData.getUser();
								// super.onBackPressed runs right after fetch starts, so the
								// response handlers run after the screen has been left.
								if (hasDataChanged()) {
									String query = userManager.getUpdateUserQuery(
											udid, newUid, newDisplayName,
											newEmailID, user.getImageUrl(), user);
									// Any pending user name check is stopped before the update is
									// sent.
									if (checkusername_connection != null) {
										try {
											checkusername_connection.stopAndCleanup();
										} catch (Exception ex) {
											ErrorHandler.handleException(ex);
										}
									}
									new MWHttpConnection(query,
											new BaseConnectionCallback() {
										@Override
										public void connectionSuccessful(
												MWHttpConnection conn,
												byte[] response, int responseCode) {
											// A byte-array response only refills the fields from
											// stored data.
											applyValues();
										}
										@Override
										public void connectionSuccessful(
												MWHttpConnection conn,
												String response) {
											AccountUser newUser = AccountManager
													.parseAccountResponse(response);
											// A null parse result or a blank user id is treated as
											// a failed update.
											if (newUser == null
													|| "".equals(newUser.getUserId().trim())) {
												Toast.makeText(AccountActivity.this,
														"update failed",
														Toast.LENGTH_LONG).show();
											} else {
												// Stores the server's user and marks the score sync
												// as not done, then applies the field edits and
												// refills the fields.
												GameApplication.getInstance().getGameData()
														.setUser(newUser);
												GameApplication.getInstance()
														.getGameData()
														.setScoreloopSyncDone(false);
												applyChangedData();
												applyValues();
											}
										}
										@Override
										public void connectionFailed(
												MWHttpConnection conn, int errorNo,
												String response) {
											Toast.makeText(AccountActivity.this,
													"update failed",
													Toast.LENGTH_LONG).show();
										}
									}).fetch();
								}
								/*
								 * Stop the account creation connection
								 */
								try {
									// Nulled after stopping, so a later back press does not stop
									// the same connection twice.
									if (accountCreationConnection != null) {
										accountCreationConnection.stopAndCleanup();
										accountCreationConnection = null;
									}
								} catch (Exception ex) {
									ErrorHandler.handleException(ex);
								}
								AccountActivity.super.onBackPressed();
							} else { // If invalid emailID
								// Collects the text for each error row currently shown into the
								// dialog message.
								if (username_unavailable_shown) { // If invalid username
									callback.appendErrorMessage(username_invalid_error);
								}
								if (emailid_invalid_shown) { // If invalid email
									callback.appendErrorMessage(emailid_invalid_error);
								}
								showErrorDialog(callback);
							}
						}
					});
			/*
			 * Count the email check before running it
			 */
			buildDialogMessage.validationBegin();
			// Counted before the check, so its validationDone brings the count to zero and fires
			// onComplete.
			checkEmail(buildDialogMessage);
		}}

	/**
	 * Lists the collected errors. On OK it removes the shown error rows and, if the email was
	 * invalid, restores the stored email, so the next back press can pass.
	 */
	final void showErrorDialog(final ValidatorSemaphore callback) {
		String errors = callback.getErrorMessage();
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("Account Update");
		dialog.setMessage("Errors: \n" + errors);
		dialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialogInterface, final int i) {
				dialog.dismiss();

				if (username_unavailable_shown) {
					removeUserNameErrorLabel();
				}

				if (!callback.emailValid) {

					((EditText) findViewById(R.id.emailiddata))
							.setText(gameData.getUser().getEmailId());
				}

				if (emailid_invalid_shown) {
					removeEmailidInvalidErrorLabel();
				}
			}
		});
		dialog.show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to callbackManager, which completes the login started by
		// logInWithReadPermissions.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void showAccountCreationFail() {
		// Shown when a login attempt fails.
		Toast.makeText(AccountActivity.this, "Logging in failed",
				Toast.LENGTH_SHORT).show();
	}
	
	public AbstractMasterActivity getYourActivity() {
		return this;
	}
}
