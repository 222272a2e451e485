/*
 * Login screen reached from a play button. onCreate picks the game type from the LAST_ACTIVITY
 * extra and binds the guest and Facebook buttons to onGuestLogin and onFacebookLogin. Both check
 * the network, then create a guest user or run Facebook login, whose result returns through
 * onActivityResult to callbackManager. When a server connects, connected posts
 * GameServerConnectedRunnable, which launches multiplayer with that game type. LoginAdHandler runs
 * a banner cycle that onResume and onPause control through the shared nextAdView, stopped and
 * layout fields.
 */
package com.zalveren.baccarat.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.mw.commonutils.PAdwhirlLayout;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.GameType;
import com.zalveren.baccarat.android.common.Common;
import com.zalveren.baccarat.android.utils.NetworkUtils;
import com.zalveren.baccarat.server.RemoteGameServer;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.util.Arrays;

public class LoginActivity extends AbstractMasterActivity {


    /**
     * Intent extra key holding the id of the button that opened this screen; read in onCreate.
     */
    public static final String LAST_ACTIVITY = "LAST_ACTIVITY";
    public static final String FIRST_LAUNCH ="FIRST_LAUNCH";

    public View nextAdView = null;

    boolean stopped = false;
    RelativeLayout layout = null;

    Handler adHandler = new LoginAdHandler(this);

    /**
     * Set in onCreate and read by GameServerConnectedRunnable when it launches multiplayer.
     */
    GameType gameType = null;

    @Override
    protected void onStart() {

        super.onStart();
        // Reset so the next LoginAdHandler run fetches a new ad instead of re-placing the old
        // view.
        nextAdView = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        nextAdView = null;
    }

    public void onPause() {
        super.onPause();
        // With stopped set, the queued LoginAdHandler run exits without rescheduling.
        stopped = true;
        try {


            if (nextAdView != null) {
                layout.removeView(nextAdView);
                ((PAdwhirlLayout) adMgr.adwhirlLayout)
                        .stopAds();
            }
        } catch (Exception e) {
        }

    }


    /**
     * Copies the sound-effects and smart-play flags from the saved preferences into Common's
     * in-memory store under the same resource-string keys; an unset flag counts as true.
     */
    void loadDefaultGameSettings() {
        SharedPreferences mPrefs = getSharedPreferences(Assets.PREFS_NAME, MODE_PRIVATE);
        final Resources resources = getResources();
        Common.saveToMemory(
                this,
                resources.getString(R.string.isSoundEffectsOn),
                mPrefs.getBoolean(resources.getString(R.string.isSoundEffectsOn),
                        true));
        Common.saveToMemory(
                this,
                resources.getString(R.string.isSmartPlayOn),
                mPrefs.getBoolean(resources.getString(R.string.isSmartPlayOn),
                        true));
    }

    protected void onResume() {
        // Each settings load is guarded on its own, so a failure in one still lets the other and
        // super.onResume run.
        try
        {
            loadDefaultGameSettings2();
        }
        catch(Exception ex)
        {
        }
        try
        {
            loadDefaultGameSettings();
        }
        catch(Exception ex)
        {
         }
        super.onResume();

        stopped = false;

        // Starts the ad cycle: LoginAdHandler places the banner and requeues itself every 30000 ms
        // until stopped is set.
        Message msg = new Message();
        adHandler.sendMessage(msg);
        try {
            ((PAdwhirlLayout) adMgr.adwhirlLayout)
                    .startAds();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is absent, and resource ids are nonzero, so that case
        // keeps HOLDEMTABLES.
        lastActivityId = bundle.getInt(LAST_ACTIVITY);

        // buttonPlayRandom and button_play_tournament change the default. Any other id keeps HOLDEMTABLES.
        gameType = GameType.HOLDEMTABLES; //Pick the gameType based on the activity it came from
        if (lastActivityId == R.id.buttonPlayRandom)
        {
            gameType = GameType.RANDOMTABLE;
        }
        else if (lastActivityId == R.id.buttonPlayPublic)
        {
            gameType = GameType.HOLDEMTABLES;
        }
        else if (lastActivityId == R.id.button_play_tournament)
        {
            gameType = GameType.TOURNAMENT;
        }

        findViewById(R.id.btnGuestLogin).setOnClickListener(new GuestLoginClickListener(this));

        findViewById(R.id.btnFacebookLogin).setOnClickListener(new FacebookLoginClickListener(this));

        layout = (RelativeLayout) findViewById(R.id.login_layout_relative);
    }

    @Override
    public boolean connected(RemoteGameServer gameServer,
                             RemoteGameServer.SimpleCallbacks simpleCallbacks) {
        super.connected(gameServer, simpleCallbacks);
        // Posted to gameServerHandler, so the multiplayer launch runs on that handler's thread
        // after the superclass has processed the connection.
        gameServerHandler.post(new GameServerConnectedRunnable(this, gameServer));
        return true;
    }



    public void onGuestLogin(View view){
        // The click sound is best effort: its failures go to ErrorHandler or are ignored, and
        // login continues.
        if (GameApplication.getInstance().getSettingsData().isSoundEffectsOn()) {
            try {
                playSound(R.raw.play_button);
            } catch (IllegalStateException e) {
                ErrorHandler.handleException(e);
            } catch (Exception ex) {
            }
        }

        // Cleared on each press, so attempt counting starts from zero for this login.
        connectionAttempts = 0;

        // First check for network connection.  If no network, then show error dialog
        if (! NetworkUtils.isInternetWorking(this))
        {
            NetworkUtils.buildNetworkAlertDialogWithOKButton(this, getString(R.string.network_connection_error_title), getString(R.string.network_connection_error_message)).show();
        }
        else
        {
            // The guest account is keyed by this device's UDID from gameData.
            createUser(userManager.getCreateUserQuery(gameData.getUdid()), false); //create guest user
        }
    }

    
    public void onFacebookLogin(View view){
        if (GameApplication.getInstance().getSettingsData().isSoundEffectsOn()) {
            try {
                playSound(R.raw.play_button);
            } catch (IllegalStateException e) {
                ErrorHandler.handleException(e);
            } catch (Exception ex) {
            }
        }
        connectionAttempts = 0;

        if (! NetworkUtils.isInternetWorking(this))
        {
            NetworkUtils.buildNetworkAlertDialogWithOKButton(this, getString(R.string.network_connection_error_title), getString(R.string.network_connection_error_message)).show(); // check for network and display error message if none
        }
        else
        {
        	// With no stored token, a new login is started and flagged in facebookNewLogin, and
        	// its result returns through onActivityResult. An existing token skips the login
        	// dialog and queries the user directly.
        	if(AccessToken.getCurrentAccessToken() == null){
        		facebookNewLogin = 1;
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
        	}else{
	            facebookManager.queryFacebookUser();
        	}
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK delivers login results to LoginManager's callbacks through
        // callbackManager, so login cannot complete without this forwarding.
        callbackManager.onActivityResult(requestCode, resultCode, data);    	
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back cancels an account creation still in progress, and the reference is cleared
                // so a later press does not stop it again; super.onKeyDown still runs, so Back
                // keeps its default behaviour.
                if(accountCreationConnection != null){
                    try {
                        accountCreationConnection.stopAndCleanup();
                        accountCreationConnection = null;
                    } catch (Exception e) {
                        ErrorHandler
                                .handleException(e);
                    }		
                }
        }

        return super.onKeyDown(keyCode, event);
    }
}
