package com.zalveren.baccarat.android.game;

import com.facebook.o;
import com.facebook.q;
import com.facebook.share.widget.f;

class ShareWidgetCallback implements o<f>
{
	final MainGameActivity	activity;

	ShareWidgetCallback(MainGameActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * All three outcomes are ignored. Unlike ShareSuccessCallback, this leaves pendingSharing
	 * unchanged.
	 */
	@Override
	public void onCancel()
	{
	}

	@Override
	public void onError(q error)
	{

	}

	@Override
	public void onSuccess(f result)
	{

	}

}
