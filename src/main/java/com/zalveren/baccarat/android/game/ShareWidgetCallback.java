/*
 * Callback for the Facebook app invite dialog. All three outcomes, cancel, error and success, are
 * received without any action being taken.
 */
package com.zalveren.baccarat.android.game;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.AppInviteDialog;

class ShareWidgetCallback implements FacebookCallback<AppInviteDialog.Result>
{
	final MainGameActivity	activity;

	ShareWidgetCallback(MainGameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel()
	{
	}

	@Override
	public void onError(FacebookException error)
	{

	}

	@Override
	public void onSuccess(AppInviteDialog.Result result)
	{

	}

}
