/*
 * Holds the player's saved profile and converts it to and from one JSON document: device id,
 * server URL, account, optional social user, bank, statistics, shop inventory, avatar choice and
 * several sync flags. toJsonString writes each nested object as its own JSON string inside the
 * outer object. parseJsonString reads those strings back with getString and hands them to the
 * nested types' own parsers. Loading keeps constructor defaults for missing optional keys, while
 * the udid, server URL and account entries must be present. setGameStatistics links two members by
 * copying the bank's available coins into the statistics.
 */
package com.zalveren.baccarat.android.data;

import com.zalveren.baccarat.GameStatistics;
import com.zalveren.baccarat.android.user.AccountUser;
import com.zalveren.baccarat.android.user.FacebookUser;
import com.zalveren.baccarat.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class GameData {
    /**
     * These public keys name the entries in the saved JSON; renaming one means documents written
     * under the old name no longer load that entry.
     */
    public static final String GAME_BANK = "gameBank";
    public static final String ACCOUNT_USER = "accountUser";
    public static final String ACCOUNT_SERVER_URL = "serverUrl";
    public static final String GOOGLE_CLOUD_MESSAGING_ID = "GOOGLE_CLOUD_MESSAGING_ID";
    public static final String USER_UDID = "udid";
    public static final String FACEBOOK_USER = "facebookUser";
    public static final String GAME_STATISTICS = "gameStats";
    public static final String SHOP_DATA = "shopData";

    private String udid = "";
    private String serverUrl = "";
    private AccountUser accountUser = null;
    private FacebookUser facebookUser = null;
    private GameBank gameBank = null;
    private String googleCloudMessagingId = "";
    private boolean isScoreloopSyncDone = false;
    private boolean facebookFriendsAddedAsBuddies = false;
    private long scoresynched_timestamp = 0;
    /**
     * Key names for the sync flags and timestamp; unlike the public keys above, only this class's
     * own JSON methods use them.
     */
    private static final String SCORELOOP_SYNC_DONE = "isScoreloopSyncDone";
    private static final String FACEBOOK_FRIENDS_ADDED_AS_BUDDIES = "facebook_friends_added_as_buddies";
    private static final String SCORE_SYNCHED_TIMESTAMP_WITH_MW_SERVER = "score_synched_timestamp_with_mw_server";

    private GameStatistics gameStats = null;
    private ShopData shopData = null;
    private int playerAvatarId = 0;

    private boolean useFacebookImage = false;
    private static final String PLAYER_AVATAR_ID = "playerAvatarId";
    private static final String USE_FACEBOOK_IMAGE = "useFacebookImage";
    private static final String BONUS_LAST_DATE = "bonusLastDate";
    private String bonusLastDate = "";

    public GameData() {
        try {
            // Math.random() is in [0,1), so the cast gives an avatar id from 0 to 6; for example
            // 0.95 * 7 = 6.65 becomes 6. parseJsonString replaces it only when the saved document
            // holds an avatar id.
            playerAvatarId = (int) (Math.random() * 7);
            if (playerAvatarId < 0) {
                playerAvatarId = 0;
            } else if (playerAvatarId > 7) {
                playerAvatarId = 7;
            }
        } catch (Throwable th) {
            ErrorHandler.handleException(th);
        }
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public AccountUser getUser() {
        return accountUser;
    }

    public void setUser(AccountUser accountUser) {
        this.accountUser = accountUser;
    }

    public FacebookUser getFacebookUser() {
        return this.facebookUser;
    }

    public void setFacebookUser(FacebookUser fbUser) {
        this.facebookUser = fbUser;
    }

    public GameBank getGameBank() {
        return gameBank;
    }

    public void setGameBank(GameBank gameBank) {
        this.gameBank = gameBank;
    }

    public boolean isScoreloopSyncDone() {
        return isScoreloopSyncDone;
    }

    public void setScoreloopSyncDone(boolean isScoreloopSyncDone) {
        this.isScoreloopSyncDone = isScoreloopSyncDone;
    }

    public boolean areFacebookFriendsAddedAsBuddies() {
        return this.facebookFriendsAddedAsBuddies;
    }

    public void setFacebookFriendsAddedAsBuddies(boolean done) {
        this.facebookFriendsAddedAsBuddies = done;
    }

    public long getScoreSynchedTimeStamp() {
        return this.scoresynched_timestamp;
    }

    public void setScoreSynchedTimeStamp(long timestamp) {
        this.scoresynched_timestamp = timestamp;
    }

    public GameStatistics getGameStatistics() {
        return this.gameStats;
    }

    public void setGameStatistics(GameStatistics gameStats) {
        // The bank's current available coins are written into the new statistics as their highest
        // coin level. So gameStats must be non-null whenever a bank is already set; with no bank
        // the statistics are stored untouched.
        this.gameStats = gameStats;

        if (this.gameBank != null) {
            this.gameStats.setHighestCoinLevel(this.gameBank.getAvailableCoins());
        }
    }

    public ShopData getShopData() {
        return this.shopData;
    }

    public void setShopData(ShopData shopData) {
        this.shopData = shopData;
    }

    public String getGoogleCloudMessagingId() {
        return googleCloudMessagingId;
    }

    public void setGoogleCloudMessagingId(String gcmId) {
        // A null id is ignored and the previous value kept, so this setter never makes the field
        // null.
        if (gcmId != null) {
            this.googleCloudMessagingId = gcmId;
        }
    }

    public int getPlayerAvatarId() {
        return this.playerAvatarId;
    }

    public void setPlayerAvatarId(int avatarId) {
        this.playerAvatarId = avatarId;
    }

    public boolean isUseFacebookImage() {
        return this.useFacebookImage;
    }

    public void setUseFacebookImage(boolean useFacebookImage) {
        this.useFacebookImage = useFacebookImage;
    }

    public String getBonusLastDate() {
        return this.bonusLastDate;
    }

    public void setBonusLastDate(String bonusLastDate) {
        this.bonusLastDate = bonusLastDate;
    }

    /**
     * Builds the saved document, indented, with each nested member written as its own JSON string
     * and an absent member written as an empty string so the key is still present. The accountUser
     * must be set: an exception from it, or anything else outside the inner blocks, reaches the
     * outer catch, and the result stays "{}".
     */
    public String toJsonString() {
        String rc = "{}";

        try {
            JSONObject json = new JSONObject();
            json.put(USER_UDID, this.getUdid());
            json.put(ACCOUNT_SERVER_URL, this.getServerUrl());
            json.put(ACCOUNT_USER, this.accountUser.toJsonString());
            json.put(PLAYER_AVATAR_ID, this.playerAvatarId);
            json.put(USE_FACEBOOK_IMAGE, this.useFacebookImage);

            // Each nested member has its own try, so a failing serializer drops only its own entry
            // and the rest of the document is still written.
            try {
                if (this.facebookUser != null) {
                    json.put(FACEBOOK_USER, this.facebookUser.toJsonString());
                } else {
                    json.put(FACEBOOK_USER, "");
                }
            } catch (Exception e) {
                ErrorHandler.handleException(e);
            }

            try {
                if (this.gameBank != null) {
                    json.put(GAME_BANK, this.gameBank.toJsonString());
                } else {
                    json.put(GAME_BANK, "");
                }
            } catch (Exception e) {
                ErrorHandler.handleException(e);
            }

            try {
                if (this.gameStats != null) {
                    json.put(GAME_STATISTICS, this.gameStats.toJsonString());
                } else {
                    json.put(GAME_STATISTICS, "");
                }
            } catch (Exception e) {
                ErrorHandler.handleException(e);
            }

            try {
                if (this.shopData != null) {
                    json.put(SHOP_DATA, this.shopData.toJsonString());
                } else {
                    json.put(SHOP_DATA, "");
                }
            } catch (Exception e) {
                ErrorHandler.handleException(e);
            }

            json.put(GOOGLE_CLOUD_MESSAGING_ID, googleCloudMessagingId);

            json.put(SCORELOOP_SYNC_DONE, this.isScoreloopSyncDone);
            json.put(FACEBOOK_FRIENDS_ADDED_AS_BUDDIES, this.facebookFriendsAddedAsBuddies);
            json.put(SCORE_SYNCHED_TIMESTAMP_WITH_MW_SERVER, this.scoresynched_timestamp);

            // When bonusLastDate is null the key is left out, and parseJsonString then stores an
            // empty string.
            if (this.bonusLastDate != null) {
                json.put(BONUS_LAST_DATE, this.bonusLastDate);
            }
            // toString(4) indents nested levels by four spaces.
            rc = json.toString(4);
        } catch (JSONException e) {
            ErrorHandler.handleException(e);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }

        return rc;
    }

    /**
     * Starts from a fresh instance, so any entry that is missing or fails to read keeps its
     * constructor default, including the random avatar id. The udid, server URL and account user
     * are read without a guard. If one of them is missing or malformed, the outer catch logs it
     * and skips every later step, yet a GameData is still returned, never null.
     */
    public static GameData parseJsonString(String json) {
        GameData gameData = new GameData();

        try {
            JSONObject jsonObject = new JSONObject(json);
            gameData.setUdid(jsonObject.getString(USER_UDID));
            gameData.setServerUrl(jsonObject.getString(ACCOUNT_SERVER_URL));
            gameData.setUser(AccountUser.parseJsonString((jsonObject.getString(ACCOUNT_USER))));

            // Set Facebook user
            if (jsonObject.has(FACEBOOK_USER)) {
                gameData.setFacebookUser(FacebookUser.parseJsonString((jsonObject.getString(FACEBOOK_USER))));
            }

            // Set GameBank
            if (jsonObject.has(GAME_BANK)) {
                gameData.setGameBank(GameBank.parseJsonString((jsonObject.getString(GAME_BANK))));
            }

            if (jsonObject.has(GAME_STATISTICS)) {
                // Assigned to the field directly rather than through setGameStatistics, so loading
                // does not replace the saved highest coin level with the bank's current coins.
                gameData.gameStats = GameStatistics.parseJsonString((jsonObject.getString(GAME_STATISTICS)));
            }

            if (jsonObject.has(SHOP_DATA)) {
                gameData.setShopData(ShopData.praseJsonString((jsonObject.getString(SHOP_DATA))));
            }
            else
            {
                // With no saved shop entry a default ShopData is built, so a load that gets this
                // far always leaves getShopData non-null.
                gameData.setShopData(new ShopData());
            }

            // Each optional entry has its own try because the JSONObject getters throw on a
            // missing key; only that entry is skipped and its default kept.
            try
            {
                gameData.googleCloudMessagingId = jsonObject.getString(GOOGLE_CLOUD_MESSAGING_ID);
            }
            catch(Throwable th)
            {
                // ignore since not sent
            }

            try
            {
                gameData.setScoreloopSyncDone(jsonObject.getBoolean(SCORELOOP_SYNC_DONE));
            }
            catch(Throwable th)
            {
                // ignore since not sent
            }
            try
            {
                gameData.setFacebookFriendsAddedAsBuddies(jsonObject.getBoolean(FACEBOOK_FRIENDS_ADDED_AS_BUDDIES));
            }
            catch(Throwable th)
            {
                // ignore since not sent
            }
            try
            {
                gameData.setScoreSynchedTimeStamp(jsonObject.getLong(SCORE_SYNCHED_TIMESTAMP_WITH_MW_SERVER));
            }
            catch(Throwable th)
            {
                // ignore since not sent
            }

            try {
                gameData.setPlayerAvatarId(jsonObject.getInt(PLAYER_AVATAR_ID));
            } catch (Throwable th) {
                // ignore since not sent
            }
            try {
                gameData.setUseFacebookImage(jsonObject.getBoolean(USE_FACEBOOK_IMAGE));
            } catch (Throwable th) {
                // ignore since not sent
            }

            try {
                // An absent bonus date becomes an empty string, the same value loading gives when
                // toJsonString left out a null date.
                if (jsonObject.has(BONUS_LAST_DATE)) {
                    String bonusDate;
                    bonusDate = jsonObject.getString(BONUS_LAST_DATE);
                    gameData.setBonusLastDate(bonusDate);
                } else {
                    gameData.setBonusLastDate("");
                }

            } catch (Throwable th) {
                // ignore since not sent
            }

        } catch (JSONException e) {
            ErrorHandler.handleException(e);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }

        return gameData;

    }

    @Override
    public String toString() {
        // Returns the full indented JSON, so logging this object prints every stored field,
        // including the udid and account data.
        return this.toJsonString();
    }
}
