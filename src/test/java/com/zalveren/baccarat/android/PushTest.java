/*
 * Checks push messaging. That covers registering the device's push id and sending it with the
 * account, renewing it, and turning incoming push messages into notifications and rewards. Android
 * does not run started services here, so the services helper takes each service the app asked for
 * and runs it by hand. The push helper delivers a message to MyGcmListenerService just as one
 * arriving from the push service would be. Tests then read GameData, the local server's account
 * records and the NotificationManager shadow.
 */
package com.zalveren.baccarat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalveren.baccarat.android.data.GameData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages: registration of this device's push id, its renewal, and the notifications a push shows. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	StartApp app = new StartApp();
	GameData data;

	@Before
	public void start() throws Exception {
		// Runs before the launch, so the app starts from the state that helper sets up.
		FriendsChatTest.freshProcess();
		app.launch(MainActivity.class, null);
		app.run("wait 5");
		data = GameApplication.getInstance().getGameData();
	}

	@After
	public void stop() {
		// Stops the account server and the game server separately.
		app.server.stop();
		app.games.stop();
	}

	/** Runs the services the app has started, as Android would. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void services() throws Exception {
		// Drains the queue of started services, running each as Android would: an IntentService
		// through handleIntent, any other service through onStartCommand with flags 0 and start id
		// 1. The queue is re-read after each one, so services started by a service run too.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			Class c = Class.forName(i.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(c))
				Robolectric.buildIntentService(c, i).create().handleIntent();
			else
				Robolectric.buildService(c, i).create().startCommand(0, 1);
		}
		// Gives results that the services posted back one second of app time to arrive.
		app.run("wait 1");
	}

	/** A push message as Google's side hands it to the app's listener service. */
	void push(String msg) {
		// The msg extra carries the JSON body with title, message and an optional rew field.
		Robolectric.buildService(MyGcmListenerService.class, new Intent().putExtra("from", "sender").putExtra("msg", msg)).create().startCommand(0, 1);
	}

	NotificationManager notifications() {
		return (NotificationManager) app.current.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void pushIdRegisteredSentWithTheAccountAndRenewed() throws Exception {
		// The lobby requested registration at launch. Running that service stores the token in
		// GameData.
		services(); // the lobby asked for registration
		String token = data.getGoogleCloudMessagingId();
		assertNotNull(token);
		// A guest login through the friends button creates an account. The server record for that
		// account must carry the token as its regid.
		app.run("click button_play_friends; wait 2; click btnGuestLogin; wait 4");
		String rdsId = data.getUser().getRdsId();
		assertEquals(token, app.server.accounts.get(rdsId).regid);
		// Started directly, since the renewal comes from outside the app rather than from a
		// started service.
		Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1); // Google renews the token
		// Renewal queues registration again. Running it stores a new token and sends it to the
		// server for the same account.
		services();
		assertNotEquals(token, data.getGoogleCloudMessagingId());
		assertEquals(data.getGoogleCloudMessagingId(), app.server.accounts.get(rdsId).regid);
	}

	@Test
	public void chatPushShowsANotificationThatOpensTheLobbysNewsBox() throws Exception {
		push("{\"title\":\"CHAT\",\"message\":\"Ann has sent you a message. Tap to Reply.\"}");
		// Every notification here is looked up under the one fixed id the listener posts with.
		Notification n = shadowOf(notifications()).getNotification(2131427329);
		assertEquals("Ann has sent you a message. Tap to Reply.", shadowOf(n).getContentText());
		// The notification's PendingIntent opens HomeActivity with CHAT=true. Launching it that
		// way must show the news box.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("CHAT", false));
		app.run("launch HomeActivity CHAT=true; wait 2");
		assertEquals(View.VISIBLE, app.view("newscontainer").getVisibility());
	}

	// A reward adds its 20 000 chips with the notice; the settings decide what is shown: chats and gifts also need
	// notifications allowed by the app, other titles are never shown.
	@Test
	public void rewardAddsItsChipsAndSettingsDecideWhatIsShown() throws Exception {
		double coins = data.getGameBank().getAvailableCoins();
		push("{\"title\":\"MSG\",\"message\":\"Free chips\",\"rew\":1}");
		assertEquals(coins + 20000, data.getGameBank().getAvailableCoins(), 0);
		assertEquals("Free chips", shadowOf(shadowOf(notifications()).getNotification(2131427329)).getContentText());
		// Cleared so each later lookup sees only what the next pushes post.
		notifications().cancelAll();
		GameApplication.getInstance().setAllowNotifications(false);
		push("{\"title\":\"GIFT\",\"message\":\"A gift\"}");
		push("{\"title\":\"OTHER\",\"message\":\"Other\"}");
		// With app notifications disallowed, neither GIFT nor OTHER posts anything.
		assertNull(shadowOf(notifications()).getNotification(2131427329));
		// MSG still shows while app notifications are off; only the show-notify setting hides it.
		push("{\"title\":\"MSG\",\"message\":\"News\"}");
		assertNotNull(shadowOf(notifications()).getNotification(2131427329));
		notifications().cancelAll();
		GameApplication.getInstance().getSettingsData().setShowNotify(false);
		// With show-notify off, the reward message neither shows nor adds chips. The balance stays
		// at its earlier value.
		push("{\"title\":\"MSG\",\"message\":\"News\",\"rew\":1}");
		assertNull(shadowOf(notifications()).getNotification(2131427329));
		assertEquals(coins + 20000, data.getGameBank().getAvailableCoins(), 0);
	}
}
