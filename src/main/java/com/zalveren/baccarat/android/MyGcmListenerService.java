/*
 * Turns each incoming push message into a system notification. The "msg" string of the payload is
 * parsed into a GameMessage. If the user's settings allow its title type, the payload is checked
 * for a reward flag and scanned for a CHAT title. It is then handed to prepareNotification, which
 * builds a notification whose tap opens HomeActivity with the message in its extras. All work sits
 * inside catch blocks that pass errors to ErrorHandler, so a bad payload posts nothing rather than
 * crashing the service.
 */
package com.zalveren.baccarat.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.zalveren.baccarat.android.data.GameData;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.zalveren.baccarat.utils.GameMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService
{

    private static final String TAG = "MyGcmListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data)
    {
        try
        {
            String message = data.getString("msg");
            try
            {
                GameMessage notif = GameMessage.parseJsonString(message);
                notif.setTimestamp(System.currentTimeMillis());
                // MSG titles need only the notify setting; GIFT and CHAT titles also need the
                // application-wide isAllowNotifications flag. Title matching ignores case.
                if ((GameApplication.getInstance().getSettingsData().isShowNotifyOn() && notif.getTitle().equalsIgnoreCase("MSG")) ||
                        (GameApplication.getInstance().getSettingsData().isShowNotifyOn() && GameApplication.getInstance().isAllowNotifications() && (notif.getTitle().equalsIgnoreCase("GIFT") || notif.getTitle().equalsIgnoreCase("CHAT"))))
                {
                    try
                    {
                        JSONObject json = new JSONObject(message);
                        // A "rew" value of 1 adds 20000 coins to the bank, e.g. 5000 becomes
                        // 25000. A missing or non-integer "rew" throws and is swallowed, so the
                        // message is still shown, just without a reward.
                        if (json.getInt("rew") == 1)
                        {
                            GameData gameData = GameApplication.getInstance().getGameData();
                            gameData.getGameBank().setAvailableCoins(gameData.getGameBank().getAvailableCoins() + 20000.0);
                        }
                    }
                    catch (Throwable t) {}
                    boolean isChatMessage = false;
                    try
                    {
                        JSONObject json = new JSONObject(message);
                        if (json.has("message"))
                        {
                            String messagex = json.getString("message");
                        }
                        // The title is read again from the raw JSON here; only a CHAT title, in
                        // any case, marks the notification as a chat one, which is passed on as
                        // the CHAT extra.
                        if (json.has("title") && json.getString("title").equalsIgnoreCase("CHAT")) isChatMessage = true;
                    }
                    catch (JSONException e1)
                    {
                        ErrorHandler.handleException(e1);
                    }
                    catch (Exception e1)
                    {
                        ErrorHandler.handleException(e1);
                    }

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    Notification n = prepareNotification(message, isChatMessage, notif);

                    // Auto-cancel removes the notification when tapped. If prepareNotification
                    // returned null, this line throws and the inner catch reports it, so nothing
                    // is posted.
                    n.flags |= Notification.FLAG_AUTO_CANCEL;
                    n.defaults |= Notification.DEFAULT_SOUND;
                    n.ledARGB = Color.GREEN;
                    n.ledOnMS = 300;
                    n.ledOffMS = 1000;
                    n.flags |= Notification.FLAG_SHOW_LIGHTS;
                    // A fixed id means each new message replaces the one still shown instead of
                    // stacking.
                    notificationManager.notify(R.id.notification_id, n);
                }
            }
            catch (Throwable t)
            {
                ErrorHandler.handleException(t);
            }
        }
        catch (Throwable t)
        {
            ErrorHandler.handleException(t);
        }
    }

    private Notification prepareNotification(String message, boolean isChatMessage, GameMessage notif)
    {
        Notification.Builder builder;
        Notification n;
        try
        {
            String filename = getString(R.string.notification_message_title);
            builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.notfication_test_app_icon_new);

            Intent notificationIntent = null;

            notificationIntent = new Intent(this, HomeActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // A payload starting with "NEW:" is passed on whole with a NEW flag; any other uses
            // the text parsed into the GameMessage, which also becomes the visible content text.
            if (message.startsWith("NEW:"))
            {
                notificationIntent.putExtra("NEW", true);
                notificationIntent.putExtra("msg", message);
            }
            else
            {
                message = notif.getMessage();
                notificationIntent.putExtra("msg", message);
            }

            notificationIntent.putExtra("CHAT", isChatMessage);

            // FLAG_UPDATE_CURRENT puts this intent's extras into any pending intent already held
            // under the same request code, so the latest message wins; FLAG_ONE_SHOT lets it be
            // sent only once.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 192837, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(contentIntent);

            builder.setContentTitle(filename);
            builder.setContentText(message);
            n = builder.build();
        }
        catch (Throwable t)
        {
            ErrorHandler.handleException(t);
            n = null;
        }
        return n;
    }
}
