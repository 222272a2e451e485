/*
 * Asks the server to push a message to a friend, addressed either by an rds id or by a Facebook id
 * together with the friend's AccountUser. Each method posts a Runnable to a Handler and returns at
 * once, so the request starts later on the calling thread. The Runnable sends only when a Google
 * Cloud Messaging id is stored in the game data. It gets the request URL from AccountManager and
 * fetches it with MWHttpConnection, whose callbacks ignore every outcome. Any Throwable inside the
 * Runnable is caught and dropped.
 */
package com.zalveren.baccarat.android.server;

import android.content.Context;
import android.os.Handler;

import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.android.GameApplication;
import com.zalveren.baccarat.android.user.AccountManager;
import com.zalveren.baccarat.android.user.AccountUser;
import com.zalveren.baccarat.android.utils.BaseConnectionCallback;

public class NotificationManager {

	public NotificationManager() {
	}
	
	public static void sendNotificationUsingRdsId(Context ctx, String toFriendId, String message) {
		// These are copied to final locals so the anonymous Runnable can capture them.
		final String message1 = message;
		final String dstRdsId = toFriendId;
		final AccountManager accountManager = AccountManager.getInstance();
		
		// A Handler built with no arguments uses the calling thread's Looper, so the caller's
		// thread must have one.
		final Handler runner = new Handler();
 		runner.post(new Runnable() {
			@Override
			public void run() {

				try {
					String googleId = GameApplication.getInstance().getGameData().getGoogleCloudMessagingId();
					// With no stored Google Cloud Messaging id, nothing is sent and the caller is
					// not told.
					if (googleId != null) {
						
						String notificationQuery = accountManager.sendNotificationUsingRdsIdQuery(dstRdsId, message1);
						// All three callbacks are empty, so neither success nor an HTTP error code
						// reaches the caller.
						BaseConnectionCallback cbk = new BaseConnectionCallback() {
							@Override
							public void connectionSuccessful(MWHttpConnection connection, byte[] data, int byteCount) {
							}
							@Override
							public void connectionFailed(MWHttpConnection connection, int httpResponseCode, String errorStr) {
							}
							@Override
							public void connectionSuccessful(MWHttpConnection connection, String dataStr) {
							}
						};
						MWHttpConnection httpConnection = new MWHttpConnection(notificationQuery, cbk);
						httpConnection.fetch();
					}

				} catch (Throwable t) {
				}
			}
		});
	}

	public static void sendNotificationUsingFbId(Context ctx, AccountUser friend, String friendId, String message) {
		final String message1 = message;
		final String destinationFbId = friendId;
		final AccountUser friend1 = friend;
		final AccountManager accountManager = AccountManager.getInstance();
		
		Handler runner = new Handler();
 		runner.post(new Runnable() {
			@Override
			public void run() {

				try {
					String googleId = GameApplication.getInstance().getGameData().getGoogleCloudMessagingId();
					if (googleId != null) {
						
						// Unlike the rds variant, the query is built from the friend record as
						// well as the Facebook id.
						String notificationQuery = accountManager.sendNotificationQuery(friend1, destinationFbId, message1);
						BaseConnectionCallback cbk = new BaseConnectionCallback() {
							@Override
							public void connectionSuccessful(MWHttpConnection connection, byte[] data, int byteCount) {
							}
							@Override
							public void connectionFailed(MWHttpConnection connection, int httpResponseCode, String errorStr) {
							}
							@Override
							public void connectionSuccessful(MWHttpConnection connection, String dataStr) {
							}
						};
						MWHttpConnection httpConnection = new MWHttpConnection(notificationQuery, cbk);
						httpConnection.fetch();
					}

				} catch (Throwable t) {
				}
			}
		});
	}
}
