package com.zalveren.baccarat.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.plus.PlusShare;

/**
 * The Class AppUtils.
 */
public class AppUtils {

	/** The callback. */
	private AppUtilsCallBack callback;

	/**
	 * Instantiates a new app utils.
	 *
	 * @param cb the cb
	 */
	public AppUtils(AppUtilsCallBack cb) {
		// A null cb leaves callback null. shareOnGPlus then throws on getShareMsgNew, and its
		// catch reports a cancelled result, so nothing is shared.
		if (cb != null)
			callback = cb;
	}

	/**
	 * Gets the call back.
	 *
	 * @return the call back
	 */
	public AppUtilsCallBack getCallBack() {
		return callback;
	}

	/**
	 * Check play services.
	 *
	 * @param activity the activity
	 * @return true, if successful
	 */
	public static boolean checkPlayServices(Activity activity) {
		boolean playServicesAvailable = false;
		try {
			// Only a result of 0 counts as available. Any other result, or any Throwable such as a
			// missing library class, yields false.
			int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
			if (resultCode == 0) {
				playServicesAvailable = true;
			}
		} catch (Throwable th) {

		}
		return playServicesAvailable;
	}

	/**
	 * Start app invite.
	 *
	 * @param activity the activity
	 * @param code the code
	 */
	public void startAppInvite(Activity activity, int code) {
		// All invite texts and both URIs come from string resources. Any Throwable, including
		// ActivityNotFoundException from startActivityForResult, is logged and a cancelled
		// result is delivered for code.
		try {
			String appInviteTitle = activity
					.getString(R.string.app_invite_title);
			String appInviteMessage = activity
					.getString(R.string.app_invite_message);
			String appInviteDeepLink = activity
					.getString(R.string.app_invite_deep_link);
			String appInviteCustomImageUrl = activity
					.getString(R.string.app_invite_custom_image_url);
			String appInviteCallToActionText = activity
					.getString(R.string.app_invite_call_to_action_text);

			Intent intent = new AppInviteInvitation.IntentBuilder(appInviteTitle).setMessage(appInviteMessage)
					.setDeepLink(Uri.parse(appInviteDeepLink))
					.setCustomImage(Uri.parse(appInviteCustomImageUrl))
					.setCallToActionText(appInviteCallToActionText).build();
			activity.startActivityForResult(intent, code);
		} catch (Throwable th) {
			reportFailure(activity, code, th);
		}
	}

	/**
	 * Share on g plus.
	 *
	 * @param activity the activity
	 * @param code the code
	 */
	public void shareOnGPlus(Activity activity, int code) {
		// Launch the Google+ share dialog with attribution to your app.
		try {
			// Builds a plain-text share with the callback's message and the store page link. Its
			// result returns through onActivityResult with code, and failures return as cancelled.
			Intent shareIntent = new PlusShare.Builder(
					activity)
					.setText(callback.getShareMsgNew())
					.setType("text/plain")
					.setContentUrl(Uri
							.parse("https://play.google.com/store/apps/details?id=com.zalveren.baccarat.android"))
					.setContentDeepLinkId("https://play.google.com/store/apps/details?id=com.zalveren.baccarat.android")
					.build();
			activity.startActivityForResult(shareIntent, code);
		} catch (Throwable th) {
			reportFailure(activity, code, th);
		}
	}

	private static void reportFailure(Activity activity, int code, Throwable th) {
		Log.w("AppUtils", "Could not start activity for request " + code, th);
		try {
			activity.createPendingResult(code, new Intent(), PendingIntent.FLAG_ONE_SHOT)
					.send(Activity.RESULT_CANCELED);
		} catch (Throwable ignored) {
		}
	}

}
