/*
 * The Application object that loads and owns the game state shared by all screens. On creation it
 * reads the shared config JSON from preferences and restores or creates the game data with
 * defaults. It then loads settings, the image cache and Scoreloop, each in its own try so one
 * failure does not stop the rest. Other classes reach it through the static getInstance, which the
 * constructor sets, and save through saveGameData into the same config object.
 */
package com.zalveren.baccarat.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.mw.activity.AppInterface;
import com.mw.commonutils.ImageDownloader;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.zalveren.baccarat.GameStatistics;
import com.zalveren.baccarat.android.data.GameBank;
import com.zalveren.baccarat.android.data.GameData;
import com.zalveren.baccarat.android.data.Settingsdata;
import com.zalveren.baccarat.android.data.ShopData;
import com.zalveren.baccarat.android.scoreloop.ScoreloopSDKManager;
import com.zalveren.baccarat.android.user.AccountUser;
import com.zalveren.baccarat.android.user.FacebookManager;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.scoreloop.client.android.ui.component.base.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class GameApplication extends Application implements AppInterface {

	private Settingsdata settingsData;
	public static final int IMAGE_CACHE_SIZE = 25;
	private ImageDownloader imageDownloader;
	private boolean allowNotifications = true; 
	private static GameApplication selfInstance;
	private static final String GAME_DATA_KEY = "gameData";
	private Tracker mTracker;
	
	private GameData gameData;

	public GameApplication(){
		// Android creates the Application before any activity, so getInstance returns this
		// instance once construction is done.
		selfInstance = this; 
	}
	@Override
	public void createOrUpdate() {
		FacebookManager.getInstance().queryFacebookUser();
	}
	
	
	public static GameApplication getInstance(){
		if(selfInstance!=null){
			return selfInstance;
		}
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		initialize();
	}
	
	private void initialize(){
        try{
		// Must run first, because readGameData assigns the shared config that prepareUdid and
		// other code read.
		restoreGameData();
        }catch(Exception e){}
        try{
		readSettingsData();
        }catch(Throwable e){
            ErrorHandler.handleException(e);
         }
        try{
		prepareImageCache();
        }catch(Exception e){}
        try{
        ScoreloopSDKManager.getInstance().initScoreloop(GameApplication.this);
        }catch(Exception e){}
	}

	/**
	 * readGameData always assigns gameData, and the second null check covers a parse that yields
	 * none. The nested objects are then filled so callers can use them without null checks.
	 */
	private void restoreGameData() {
		if(gameData == null){
			readGameData();
		}
		if(gameData == null){
			gameData = new GameData();
		}
		// The device id is set on every start, replacing any stored value.
		gameData.setUdid(prepareUdid());
		if(gameData.getServerUrl()==null||gameData.getServerUrl().length()<=0){
			gameData.setServerUrl("https://profile.gameserver.example:442/gameserver_brt?websocket=1&");
		}
		if(gameData.getUser() == null){
			gameData.setUser(new AccountUser());
		}
		if(gameData.getGameBank()==null){
			gameData.setGameBank(new GameBank());
		}
		if(gameData.getGameStatistics()==null){
			gameData.setGameStatistics(new GameStatistics());
		}
		if(gameData.getShopData()==null){
			gameData.setShopData(new ShopData());
		}
		
	}
	private void readSettingsData() {
		try{
			if(settingsData == null){
				settingsData = Settingsdata.getInstance(this);
			}
		}catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}
	
	protected String prepareUdid() {
		try {
			// Prefers an id saved in the config; a missing key throws and is logged, leaving the
			// previous value in place.
			MWDeviceGlobals.UUID = MWDeviceGlobals.config.getString("##uuidkey##");
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		try {
			if (MWDeviceGlobals.UUID == null) {
				MWDeviceGlobals.UUID = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
			}
		} catch (Exception e) {
		}
		if (MWDeviceGlobals.UUID == null) {
			// Last resort when neither a stored id nor ANDROID_ID is available: "GEN", the current
			// time in milliseconds, "RAND" and a number from 0 to 99999.
			MWDeviceGlobals.UUID = "GEN"+System.currentTimeMillis()+"RAND"+((int) (Math.random() * 100000));
		}
		return MWDeviceGlobals.UUID;
	}
	
	@Override
	public void saveGameData(){
		try{
			// Writes the serialized game data under the key that readGameData reads back.
			MWDeviceGlobals.config.put(GAME_DATA_KEY, gameData.toString());
		}catch(JSONException e){
			ErrorHandler.handleException(e);
		}catch(Exception e1){
			ErrorHandler.handleException(e1);
		}
	}
	
	public void readGameData(){
	
		SharedPreferences settings = getSharedPreferences("_SurrogateActivityFile_", Context.MODE_PRIVATE);
		// The whole config is stored as one JSON string in preferences. A first run gets "{}", so
		// getString for the game data key throws and the parse receives "{}".
		String res = settings.getString("_SurrogateActivityFile_", "{}");	
		String gameDataJsonString="{}";
		try {
			MWDeviceGlobals.config= new JSONObject(res);
			gameDataJsonString=MWDeviceGlobals.config.getString(GAME_DATA_KEY);
		} catch (JSONException e) {
		  ErrorHandler.handleException(e);
		}catch(Exception e){
			  ErrorHandler.handleException(e);	
		}
		
       gameData=GameData.parseJsonString(gameDataJsonString);
	}

	/**
	 * Logged in means the user has a non-empty user id.
	 */
	public boolean isLoggedIn(){
		boolean isLoggedIn = false;
		if(gameData.getUser()!=null){
			String playerId = gameData.getUser().getUserId();
			if(playerId !=null && playerId.length()>0){
				isLoggedIn = true;
			}
		}
		return isLoggedIn;
	}

	public GameData getGameData() {
		return gameData;
	}

	public Settingsdata getSettingsData() {
		return settingsData;
	}
	
	private void prepareImageCache() {
		if(imageDownloader==null){
			imageDownloader = new ImageDownloader(IMAGE_CACHE_SIZE,GameApplication.this);
		}
		MWActivity.imd=imageDownloader;
	}
	/**
	 * Resets the cache only when no saving thread is running, but always drops the reference, so
	 * the next getImageDownloader builds a new one and hands it to MWActivity.
	 */
	public void clearImageDownloader() {
		if (imageDownloader!=null && ImageDownloader.savingThread==null) {
			imageDownloader.reset();
		}
		imageDownloader= null;
	}
	public ImageDownloader getImageDownloader() {
		if(imageDownloader==null){
			prepareImageCache();
		}
		return imageDownloader;
	}
	@Override
	public void nameUpdateServer(){
	}
	@Override
	public void inviteFriend(String message, Context context){
	}
	
	public boolean isAllowNotifications() {
		return allowNotifications;
	}
	public void setAllowNotifications(boolean allowNotifications) {
		this.allowNotifications = allowNotifications;
	}
	
	synchronized public Tracker getDefaultTracker() {
        return null;
    }
	public void trackScreen(String screenName) {
	}
	public void trackEvent(String category, String action, String label, String value) {
		// Forwards with a time of 0.
		trackEvent(category, action, label, value, 0);
	}
	public void trackEvent(String category, String action, String label, String value, long time) {
	}
	
	
}
