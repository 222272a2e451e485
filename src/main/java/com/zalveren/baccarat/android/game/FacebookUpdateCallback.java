/*
 * Handles the reply to the Facebook account update. On a text reply it replaces the stored account
 * user with the parsed one and switches the avatar source to the Facebook image. Failures and byte
 * replies are ignored, which leaves game data as it was.
 */
package com.zalveren.baccarat.android.game;

import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.android.GameApplication;
import com.zalveren.baccarat.android.user.AccountManager;
import com.zalveren.baccarat.android.user.AccountUser;
import com.zalveren.baccarat.android.utils.BaseConnectionCallback;

class FacebookUpdateCallback extends BaseConnectionCallback
{
	final FacebookProfileCallback	parent;

	FacebookUpdateCallback(FacebookProfileCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public void connectionFailed(MWHttpConnection connection, int statusCode, String statusText)
	{
		// ignore
	}

	@Override
	public void connectionSuccessful(MWHttpConnection connection, String data)
	{
		// The parsed user replaces the whole stored user, not only its Facebook fields.
		AccountUser user = AccountManager.parseAccountResponse(data);
		GameApplication.getInstance().getGameData().setUser(user);
		GameApplication.getInstance().getGameData().setPlayerAvatarId(-1);
		GameApplication.getInstance().getGameData().setUseFacebookImage(true);
	}

	@Override
	public void connectionSuccessful(MWHttpConnection connection, byte[] data, int len)
	{
		// ignore
	}

}
