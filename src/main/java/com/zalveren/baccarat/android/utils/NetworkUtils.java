/*
 * Static Android helpers with no shared state: a connectivity check through ConnectivityManager, a
 * common alert-dialog builder that both OK-button variants reuse (one of which also finishes its
 * Activity when the dialog closes), and an id string built from the current user's rds id and
 * MWActivity's last connection id.
 */
package com.zalveren.baccarat.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.mw.commonutils.MWActivity;
import com.zalveren.baccarat.android.GameApplication;

public class NetworkUtils {
	
	public static boolean isInternetWorking(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports itself both available and connected;
		// with no active network the null check stops before the other two calls.
		if (connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	public static AlertDialog buildAlertDialog(Context context, String title,
			String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		alertDialogBuilder.setTitle(title);

		// A null, empty or whitespace-only message falls back to the fixed connection text, so the
		// dialog never shows a blank body.
		if (msg != null && msg.trim().length() > 0) {
			alertDialogBuilder.setMessage(msg);
		} else {
			alertDialogBuilder.setMessage("Check Internet Connection");
		}

		AlertDialog alertDialog = alertDialogBuilder.create();

		return alertDialog;

	}

	public static AlertDialog buildNetworkAlertDialogWithOKButton(
			final Activity activity, String title, String msg) {

		final AlertDialog dialog = buildAlertDialog(activity, title, msg);

		dialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});

		return dialog;

	}

	public static AlertDialog buildNetworkAlertDialogWithOKButtonToFinishActivity(
			final Activity activity, String title, String msg) {

		final AlertDialog dialog = buildAlertDialog(activity, title, msg);

		dialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		// Runs on any dismissal, whether from OK, the back key or dismiss() called elsewhere, so
		// every way out of the dialog ends the Activity.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.finish();
			}
		});

		return dialog;
	}
	
	public static String getCurrentRDSId(){
		
		// Joins the two ids with no separator: an rds id of 42 and a connection id of 7 give
		// "427".
		return new StringBuilder(String.valueOf(GameApplication.getInstance()
				.getGameData().getUser().getRdsId())).append(MWActivity.lastConnectionId).toString();
	}

}
