package com.zalveren.baccarat.android.user;

import android.widget.TextView;

import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWHttpConnection;
import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.android.CurrentDownload;
import com.zalveren.baccarat.android.GameApplication;
import com.zalveren.baccarat.android.HomeActivity;
import com.zalveren.baccarat.android.NewShareActivity;
import com.zalveren.baccarat.android.R;
import com.zalveren.baccarat.android.data.GameData;
import com.zalveren.baccarat.android.utils.BaseConnectionCallback;
import com.zalveren.baccarat.server.RdsServerInfo;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the query URLs for account actions on the profile server, keeps a cache of users by rds
 * id, and turns server responses into AccountUser objects.
 */
public class AccountManager
{
	/**
	 * Every query starts from this base, and each builder appends its parameters with a leading
	 * "&".
	 */
	public static final String SERVER_URL = "https://profile.cardserver.example:442/gameserver_brt?websocket=1&";

	private static AccountManager selfInstance = null; 
	static String ACCOUNT_RESPONSE = "ActResp";

	private static String ACCOUNT_RDS_ID = "rds_id";
	private static String ACCOUND_RDS_SERVER = "server";	
	private static String CHAT_RDS_SERVER = "chat_server";

	private static String USER_ID = "id";
	private static String USER_FB_ID = "fbid";
	private static String USER_DISPLAY_NAME = "displayName";
	private static String USER_EMAIL_ID = "emailid";
	private static String USER_NAME_AVAILABLE_RESPONSE = "Available";
	private static String USER_IMG_URL = "imgurl";
	private static String USER_LAST_ACTIVITY = "last_login_timestamp";

	/**
	 * The cache is static, so every caller shares it. Keys are rds ids and values are always
	 * AccountUser, because only addAccountUser puts entries.
	 */
	private static HashMap userAccountsCache = new HashMap();

	private AccountManager()
	{
		super();
	}

	public static AccountManager getInstance()
	{
		if (selfInstance == null)
		{
			selfInstance = new AccountManager();
		}
		return selfInstance;
	}

	/**
	 * Returns whether the user exists in cache for existing RDS Id.
	 * @param rdsId
	 * @return boolean flag indicating wether the user exists for given
	 * rdsId
	 */
	public boolean hasAccountUser(String rdsId)
	{
		// addAccountUser never stores a null user, so a present key always has a user behind it.
		return this.userAccountsCache.containsKey(rdsId);
	}

	/**
	 * Returns the Account User for given rdsId from the cache
	 * @param rdsId
	 * @return AccountUser found for given rds Id. null if not found
	 */
	public AccountUser getAccountUser(String rdsId)
	{
		return (AccountUser)userAccountsCache.get(rdsId);
	}

	/**
	 * Clears the account user cache
	 */
	public void clearAccountUsers()
	{
		this.userAccountsCache.clear();
	}

	/**
	 * Adds the account user to the cache. If the user already exists, it is replaced by new
	 * @param user
	 */
	public void addAccountUser(AccountUser user)
	{
		if (user != null)
		{
			// A second user with the same rds id replaces the first.
			userAccountsCache.put(user.getRdsId(),user);
		}
	}

	/**
	 * Returns the query to create a guest user on the server
	 * @param udid
	 * @return query URL to create the user on the server
	 */
	public String getCreateUserQuery(String udid)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=create_guest");
		buffer.append("&udid=").append(URLEncoder.encode(udid));
		return buffer.toString(); 
	}

	/**
	 * Returns the query to create a facebook user on the server
	 * @param udid
	 * @return query URL to create the user on the server
	 */
	public String getCreateUserQuery(String udid, String fbId,String fbName,
			String imgUrl)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=create_fb");
		buffer.append("&udid=").append(URLEncoder.encode(udid));
		// A null or blank facebook id still sends "fbid" with an empty value, so the parameter is
		// always present.
		if (fbId!=null && fbId.trim().length() >0)
		{
			buffer.append("&fbid=").append(URLEncoder.encode(fbId));
		}
		else
		{
			buffer.append("&fbid=");
		}

		if (fbName!=null && fbName.trim().length() >0)
		{
			buffer.append("&fbname=").append(URLEncoder.encode(fbName));
		}
		else
		{	
			buffer.append("&fbname=");
		}
		
		// The image url is sent only when the facebook id is non-blank. With a blank id the
		// parameter goes empty whatever imgUrl holds.
		if (fbId!=null && fbId.trim().length() >0)
		{
			buffer.append("&imgurl=").append(URLEncoder.encode(imgUrl));
		}
		else
		{	
			buffer.append("&imgurl=");
		}
		return buffer.toString(); 
	}

	/**
	 * Returns the query to synchronize the given user with the server
	 */
	public String getSyncronizeUserQuery(String udid, AccountUser currentUser)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=sync_account");
		buffer.append("&udid=").append(URLEncoder.encode(udid));
		buffer.append("&rdsid=").append(URLEncoder.encode(currentUser.getRdsId()));
		return buffer.toString(); 
	}

	/**
	 * Returns the query to get the details of the given users
	 */
	public String getUserProfilesQuery(String rdsIds)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=get_user_details");
		// The ids are encoded as one value, so any separator inside rdsIds is encoded along with
		// them.
		buffer.append("&rdsids=").append(URLEncoder.encode(rdsIds));
		return buffer.toString(); 
	}
	
	/**
	 * Returns the query to get the rds id for a facebook id
	 */
	public String getUserProfileByFbIdQuery(String facebookId)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=get_rdsid_for_fbid");
		buffer.append("&fbid=").append(URLEncoder.encode(facebookId));
		return buffer.toString(); 
	}

	/**
	 * Returns the query to get the rds id for a user id
	 */
	public String getUserProfileByUserIdQuery(String userId)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=get_rdsid_for_uid");
		buffer.append("&uid=").append(URLEncoder.encode(userId));
		return buffer.toString(); 
	}

	/**
	 * Returns the query to get the friends of the given user
	 */
	public String getPokerFriendsQuery(String rdsId)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=get_pkr_friends");
		buffer.append("&rdsid=").append(URLEncoder.encode(rdsId));
		return buffer.toString(); 
	}

	/**
	 * Returns the query to get the online friends of the given user
	 */
	public String getPokerOnlineFriendsQuery(String rdsId)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=get_pkr_online_friends");
		buffer.append("&rdsid=").append(URLEncoder.encode(rdsId));
		return buffer.toString(); 
	}

	/**
	 * Returns the query to get the friend requests of the given user
	 */
	public String getPokerFriendRequestsQuery(String rdsId)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=get_pkr_friend_requests");
		buffer.append("&rdsid=").append(URLEncoder.encode(rdsId));
		return buffer.toString(); 
	}

	/**
	 * Returns the query to update the timestamp of the given user
	 */
	public String getUpdateTimeStampQuery(String rdsId)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=update_timestamp");
		buffer.append("&rdsid=").append(URLEncoder.encode(rdsId));
		return buffer.toString(); 
	}

	/**
	 * Returns the query to update the user with facebook details
	 */
	public String getUpdateFacebookQuery(String udid, String facebookName,
			String facebookId, String imageUrl,AccountUser currentAccount)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=update_user");
		buffer.append("&udid=").append(URLEncoder.encode(udid));
		buffer.append("&rdsid=").append(URLEncoder.encode(currentAccount.getRdsId()));
	
		GameData gameData = GameApplication.getInstance().getGameData();
		buffer.append("&regid=").append(URLEncoder.encode(gameData.getGoogleCloudMessagingId()));
		
		// The facebook update always sends an empty user id.
		buffer.append("&uid=");
		if (facebookId!=null && facebookId.trim().length() >0)
		{
			buffer.append("&fbid=").append(URLEncoder.encode(facebookId));
		}
		else
		{	
			buffer.append("&fbid=");
		}

		// As in the facebook create query, the image url depends on the facebook id, not on
		// imageUrl.
		if (facebookId!=null && facebookId.trim().length() >0)
		{
			buffer.append("&imgurl=").append(URLEncoder.encode(imageUrl));
		}
		else
		{	
			buffer.append("&imgurl=");
		}
		buffer.append("&displayname=").append(URLEncoder.encode(currentAccount.getDisplayName()));
		buffer.append("&emailid=").append(URLEncoder.encode(currentAccount.getEmailId()));
		
		return buffer.toString(); 
	}

	/**
	 * Returns the query to update the user details
	 */
	public String getUpdateUserQuery(String udid,String userId,
			String displayName,String emailId,String imageUrl,
			AccountUser currentAccount)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=update_user");
		buffer.append("&udid=").append(URLEncoder.encode(udid));
		buffer.append("&rdsid=").append(URLEncoder.encode(currentAccount.getRdsId()));
		
		GameData gameData = GameApplication.getInstance().getGameData();
		buffer.append("&regid=").append(URLEncoder.encode(gameData.getGoogleCloudMessagingId()));
		
		buffer.append("&fbid=");
		buffer.append("&imgurl=");
		
		try
		{
			buffer.append(URLEncoder.encode(imageUrl));
		}
		catch (Throwable t)
		{
			// A missing image url leaves the parameter empty
		}

		// Send the user id only if it has changed
		if (!currentAccount.getUserId().equalsIgnoreCase(userId))
		{
			// The comparison ignores case, so a change only in letter case sends an empty uid, the
			// same as an unchanged id.
			buffer.append("&uid=").append(URLEncoder.encode(userId));
		}
		else
		{
			buffer.append("&uid=");
		}
		buffer.append("&displayname=").append(URLEncoder.encode(displayName));
		buffer.append("&emailid=").append(URLEncoder.encode(emailId));
		return buffer.toString();
	}

	/**
	 * Returns the query to check whether a user id is available
	 * @param userId
	 * @return query URL to check the user id on the server
	 */
	public String getUserAvailableQuery(String userId)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=unique_uid_check");
		buffer.append("&uid=").append(URLEncoder.encode(userId));
		return buffer.toString(); 
	}

	/**
	 * Returns the query to send a notification
	 */
	public String sendNotificationQuery(AccountUser targetUser,String facebookId,String message)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=send_notification");
		buffer.append("&rdsid=").append(URLEncoder.encode(targetUser.getRdsId()));
		buffer.append("&fbid=").append(URLEncoder.encode(facebookId));
		buffer.append("&msg=").append(URLEncoder.encode(message));
		return buffer.toString(); 
	}
	


	/**
	 * Builds the URL encoded extra leaderboard data: the invite coupon state,
	 * the promotion coupon state and a 0/1 flag for each download.
	 */
	public static String ldbd_other_data(){
		// The whole string is encoded, so its own "&" and "=" become %26 and %3D and the server
		// gets it as the single value of "ot". With two downloads where only the first is done,
		// the tail before encoding is "&download0=1&download1=0".
		StringBuilder str_ldbd_dt = new StringBuilder();
		str_ldbd_dt.append("&invite_coupon="+NewShareActivity.getInviteCouponState());
		str_ldbd_dt.append("&promotion_coupon="+NewShareActivity.getPromotionCouponState());
		
		for (int i = 0 ; i < CurrentDownload.ids.length ; i++)
		{
			str_ldbd_dt.append("&download"+i+"="+((CurrentDownload.oncedone(i))?1:0));
		}
		
		return URLEncoder.encode(str_ldbd_dt.toString());
	}
	
	/**
	 * Returns the query to save the score of the given user
	 */
	public String buildSaveScoreQuery(AccountUser targetUser, long leaderBoardValue)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=update_score");
		buffer.append("&rdsid=").append(targetUser.getRdsId());
		buffer.append("&score=").append(leaderBoardValue);
		buffer.append("&ot=").append(ldbd_other_data());
		
		return buffer.toString(); 
	}

	
	/**
	 * Returns the query to synchronize the account with the available coins
	 */
	public String buildSyncAccountQuery(AccountUser user)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=sync_account");
		buffer.append("&rdsid=").append(user.getRdsId());

		GameData gameData = GameApplication.getInstance().getGameData();
		// The score sent is the available coins only; chips are not included.
		buffer.append("&score=").append(gameData.getGameBank().getAvailableCoins());
		return buffer.toString(); 
	}

	
	
	public void syncAccount(AccountUser accountUser)
	{
		String url = this.buildSyncAccountQuery(accountUser);
		MWHttpConnection connection = new MWHttpConnection(url, new BaseConnectionCallback()
		{
			
			@Override public void connectionSuccessful(MWHttpConnection clientHttpConnection, String response)
			{
				// Read before setUser at the end replaces it, so the chat server check below
				// compares against the previous user.
				AccountUser oldUser = GameApplication.getInstance().getGameData().getUser();
				String parsedUser = AccountManager.parseResponse(response);
				AccountUser accountUser = AccountUser.parseJsonString(parsedUser);

				// Collect leaderboard value from response
				try
				{
					JSONObject json = new JSONObject(response);
					json = json.getJSONObject(AccountManager.ACCOUNT_RESPONSE);
					long leaderBoardValue = json.getLong("score");
					long timestamp = json.getLong("score_timestamp");

					GameData gameData = GameApplication.getInstance().getGameData();
					// The server score is adopted only if it is higher than local chips plus coins
					// and newer than the last sync. Example: 200 chips plus 300 coins is 500, so a
					// newer server score of 800 sets coins to 800 and leaves chips alone. A score
					// of 450 changes nothing.
					if (gameData.getGameBank().getAvailableChips()+gameData.getGameBank().getAvailableCoins() < leaderBoardValue &&
							gameData.getScoreSynchedTimeStamp() < timestamp) 
						gameData.getGameBank().setAvailableCoins(leaderBoardValue);
					
					// The timestamp is stored even when the score was not adopted. If the response
					// lacks a field, neither coins nor timestamp change.
					GameApplication.getInstance().getGameData().setScoreSynchedTimeStamp(timestamp);
				}
				catch (Throwable t)
				{
					ErrorHandler.handleException(t);
				}
				
				// A response that fails to parse keeps the current user.
				if ("{}".equals(parsedUser))
				{
					return;
				}
				GameApplication.getInstance().getGameData().setUser(accountUser);
				
				// The reconnect and the money bar refresh happen only while the home screen is the
				// current activity.
				if (MWActivity.currentKnownBaseActivity instanceof HomeActivity)
				{
					// Reconnect when the chat server has changed
					if (!oldUser.getChatServerInfo().getHost().equals(accountUser.getChatServerInfo().getHost()) ||
							!oldUser.getChatServerInfo().getPort().equals(accountUser.getChatServerInfo().getPort()) )
					{
						((HomeActivity)MWActivity.currentKnownBaseActivity).forceDisconnectAndReconnect();
					}
					
					try
					{
						// A missing view or other failure here is reported and does not undo the
						// sync above.
						TextView txtView = ((TextView)((HomeActivity)MWActivity.currentKnownBaseActivity).findViewById(R.id.amount_coins));
						GameApplication gameApp = GameApplication.getInstance();
						GameData data = gameApp.getGameData();

						long full_amount = (long)data.getGameBank().getAvailableCoins();
						String full = Utils.insertCommas(String.valueOf(full_amount));

						txtView.setText(full);
					}
					catch (Exception e)
					{
						ErrorHandler.handleException(e);
					}
				}
			}
		});
		connection.fetch();
	}

	/**
	 * Parses the response and returns a map of opponent users collected as part 
	 * of response
	 */
	public static HashMap parseOpponentUsers(String response)
	{
		// Expects "ActResp" to be an array. Each entry needs rds_id, displayName, imgurl and
		// last_login_timestamp. A missing field ends parsing at that entry, but entries already
		// read are still returned. A later entry with the same rds id replaces an earlier one. A
		// bad response gives an empty map.
		HashMap opponentUsers = new HashMap();
		try
		{
			JSONObject obj = new JSONObject(response);
			JSONArray opponentsArray = obj.getJSONArray(AccountManager.ACCOUNT_RESPONSE);
			for (int count= 0; count < opponentsArray.length(); count++)
			{
				AccountUser accountUser = new AccountUser();

				JSONObject opponentObj = opponentsArray.getJSONObject(count);
				accountUser.setRdsId(opponentObj.getString(ACCOUNT_RDS_ID));
				accountUser.setDisplayName(opponentObj.getString(USER_DISPLAY_NAME));
				accountUser.setImageUrl(opponentObj.getString(USER_IMG_URL));
				accountUser.setLastPlayedTimeStamp(opponentObj.getString(USER_LAST_ACTIVITY));
				
				opponentUsers.put(accountUser.getRdsId(),accountUser);
			}
		}
		catch (JSONException e)
		{
			ErrorHandler.handleException(e);
		}
		catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
		return opponentUsers;

	}


	/** 
	 * Returns an empty server info; the response is not read
	 */
	public static RdsServerInfo parseServerInfoFromResponse(String response)
	{
		return new RdsServerInfo();
	}
	
	/**
	 * Never returns null. A response that fails to parse gives a user with default fields.
	 */
	public static AccountUser parseAccountResponse(String response)
	{
		AccountUser accountUser = AccountUser.parseJsonString(parseResponse(response));
		if (accountUser == null)
		{
			accountUser = new AccountUser();
		}
		return accountUser;
	}

	public static boolean parseUserAvailableResponse(String response)
	{
		// A null response throws here. The match ignores case and surrounding spaces.
		response = response.trim();
		return response.equalsIgnoreCase(USER_NAME_AVAILABLE_RESPONSE);
	}

	public static String parseUserRdsIdResponse(String response)
	{
		String rdsId = "";

		try
		{
			JSONObject json = new JSONObject(response);
			// Read from the top level, not from under "ActResp". Returns "" on any failure.
			rdsId = json.getString(ACCOUNT_RDS_ID);
		}
		catch (JSONException e)
		{
			ErrorHandler.handleException(e);
		}
		catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
		return rdsId;
	}

	private static String parseResponse(String response)
	{
		// Any missing field leaves the whole result as "{}". AccountUser.parseJsonString then
		// fails at the user id and yields a default user.
		String parsedResponse = "{}";
		try
		{
			JSONObject json = new JSONObject();
			JSONObject responseJson = new JSONObject(response);
			responseJson = responseJson.getJSONObject(AccountManager.ACCOUNT_RESPONSE);

			// Renames server keys to the local ones, e.g. "fbid" to "facebookId" and "chat_server"
			// to "chatserver".
			json.put(AccountUser.USER_ID, responseJson.getString(USER_ID));
			json.put(AccountUser.USER_FACEBOOK_ID, responseJson.getString(USER_FB_ID));
			json.put(AccountUser.USER_DISPLAY_NAME, responseJson.getString(USER_DISPLAY_NAME));
			json.put(AccountUser.USER_EMAIL_ID, responseJson.getString(USER_EMAIL_ID));
			// Read with get rather than getString, so a non-string value is passed through
			// unchanged.
			json.put(AccountUser.USER_IMAGE_URL,responseJson.get(USER_IMG_URL));
			json.put(AccountUser.ACCOUNT_RDS_ID, responseJson.getString(AccountManager.ACCOUNT_RDS_ID));

			json.put(AccountUser.ACCOUNT_RDS_SERVER, responseJson.getString(AccountManager.ACCOUND_RDS_SERVER));
			json.put(AccountUser.CHAT_RDS_SERVER, responseJson.getString(AccountManager.CHAT_RDS_SERVER));

			parsedResponse = json.toString();
		}
		catch (JSONException e)
		{
			ErrorHandler.handleException(e);
		}
		catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
		return parsedResponse;
	}
	
	/**
	 * Returns the query to save the notification registration id of the user
	 */
	public String updateNotificationIdQuery(AccountUser targetUser,String notificationId)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=save_gcm_regid");
		buffer.append("&rdsid=").append(URLEncoder.encode(targetUser.getRdsId()));
		buffer.append("&regid=").append(URLEncoder.encode(notificationId));
		return buffer.toString(); 
	}
	
	/**
	 * Returns the query to send a notification to the user with the given rds id
	 */
	public String sendNotificationUsingRdsIdQuery(String rdsId,String message)
	{
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=send_notification");
		buffer.append("&fbid=abc");
		buffer.append("&rdsid=").append(URLEncoder.encode(rdsId));
		buffer.append("&msg=").append(URLEncoder.encode(message));
		return buffer.toString();
	}
	
	/**
	 * Returns the query to send a notification to the user with the given facebook id
	 */
	public String sendNotificationUsingFbIdQuery(String fbid,String message)
	{
		// Only the facebook id identifies the target; no rds id is sent.
		StringBuffer buffer = new StringBuffer(SERVER_URL);
		buffer.append("&action=send_notification");
		buffer.append("&fbid=").append(URLEncoder.encode(fbid));
		buffer.append("&msg=").append(URLEncoder.encode(message));
		return buffer.toString(); 
	}
	
}
