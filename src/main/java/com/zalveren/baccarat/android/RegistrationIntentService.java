/*
 * Gets a push token on the IntentService worker thread and reports it. onHandleIntent fetches the
 * token for the sender id, then sendRegistrationToServer stores it in GameData. When the token is
 * non-null, it also sends the account's update query over MWHttpConnection. Any failure is caught
 * and dropped, so a device without a token keeps running unregistered.
 */
package com.zalveren.baccarat.android;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.iid.InstanceID;
import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.android.data.GameData;
import com.zalveren.baccarat.android.user.AccountManager;
import com.zalveren.baccarat.android.utils.BaseConnectionCallback;

public class RegistrationIntentService extends IntentService
{
    private static final String TAG = "Baccarat-RegIntentService";
    private static final String[] TOPICS = { "global" };

    public RegistrationIntentService()
    {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        PreferenceManager.getDefaultSharedPreferences(this);
        String token = null;
        try
        {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken can block on the network, which is allowed here because onHandleIntent runs
            // off the main thread.
            token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
            sendRegistrationToServer(token);
            subscribeTopics(token);
        }
        catch (Exception e) {}
    }

    private void sendRegistrationToServer(String token)
    {
        //Send token to app server.
        try
        {
            GameData gameData = GameApplication.getInstance().getGameData();
            AccountManager accountManager = AccountManager.getInstance();
            // The token is stored before the null check, so a null token is handed to GameData as
            // well; only the server request is skipped.
            gameData.setGoogleCloudMessagingId(token);
            if (token != null)
            {
                String query = accountManager.updateNotificationIdQuery(gameData.getUser(), token);
                MWHttpConnection connection = new MWHttpConnection(query, new BaseConnectionCallback()
                {
                    @Override
                    public void connectionSuccessful(MWHttpConnection connection, String responseString) {}

                    @Override
                    public void connectionSuccessful(MWHttpConnection connection, byte[] binaryData, int resumeCount) {}

                    @Override
                    public void connectionFailed(MWHttpConnection connection, int responseCode, String responseString) {}
                });
                // The callback does nothing with the reply, so the request is sent and its result
                // is not acted on.
                connection.fetch();
            }
        }
        catch (Throwable t) {}
    }

    private void subscribeTopics(String token)
    {
    }

}
