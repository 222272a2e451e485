package com.zalveren.baccarat.android.game;

import com.facebook.AccessToken;
import com.facebook.h;

class AccessTokenListener extends h
{
	final MainGameActivity	activity;

	AccessTokenListener(MainGameActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Token changes arrive here but are ignored, and nothing reacts to them.
	 */
	@Override
	protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
	{
	}

}
