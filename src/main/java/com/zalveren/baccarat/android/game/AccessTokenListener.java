/*
 * Tracks Facebook access token changes for the activity. The change callback is empty, so a token
 * change triggers no action here.
 */
package com.zalveren.baccarat.android.game;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

class AccessTokenListener extends AccessTokenTracker
{
	final MainGameActivity	activity;

	AccessTokenListener(MainGameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
	{
	}

}
