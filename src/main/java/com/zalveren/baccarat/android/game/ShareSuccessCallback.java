package com.zalveren.baccarat.android.game;

import com.facebook.o;
import com.facebook.q;
import com.facebook.share.b_2;

/**
 * Every outcome (cancel, error or success) clears activity.pendingSharing, so the flag never stays
 * set after a share ends.
 */
class ShareSuccessCallback implements o<b_2>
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
	public void onError(q error)
	{
		activity.pendingSharing = false;

	}

	@Override
	public void onSuccess(b_2 result)
	{
		activity.pendingSharing = false;

	}

}
