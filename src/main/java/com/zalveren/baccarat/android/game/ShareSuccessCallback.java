/*
 * Facebook share result callback that clears the activity's pendingSharing flag on cancel, error
 * and success alike, so the flag does not stay set once a share ends.
 */
package com.zalveren.baccarat.android.game;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

class ShareSuccessCallback implements FacebookCallback<Sharer.Result>
{
	final MainGameActivity	activity;

	ShareSuccessCallback(MainGameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel()
	{
		activity.pendingSharing = false;
	}

	@Override
	public void onError(FacebookException error)
	{
		activity.pendingSharing = false;

	}

	@Override
	public void onSuccess(Sharer.Result result)
	{
		activity.pendingSharing = false;

	}

}
