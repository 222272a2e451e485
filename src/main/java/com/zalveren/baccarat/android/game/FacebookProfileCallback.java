/*
 * Receives the Facebook Graph profile response and copies the Facebook id and name onto the app's
 * account user. It then sends an update query over HTTP, and FacebookUpdateCallback handles the
 * reply. Any exception along the way is ignored, so later steps are skipped after a failure.
 */
package com.zalveren.baccarat.android.game;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.android.GameApplication;
import com.zalveren.baccarat.android.user.AccountManager;
import com.zalveren.baccarat.android.user.AccountUser;
import com.zalveren.baccarat.android.user.FacebookManager;
import com.zalveren.baccarat.android.user.FacebookUser;

import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback
{
	final MainGameActivity	activity;

	FacebookProfileCallback(MainGameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCompleted(JSONObject jsonObject, GraphResponse response)
	{
		// jsonObject is only checked for null. The profile itself is parsed from
		// response.getJSONObject().
		if (jsonObject != null)
		{
			try
			{
				FacebookManager.getInstance().facebookUser = FacebookManager.getInstance().parseResponse(
						response.getJSONObject());
				FacebookUser fu = FacebookManager.getInstance().facebookUser;
				AccountUser au = GameApplication.getInstance().getGameData().getUser();
				au.setFacebookId(fu.getId());
				au.setDisplayName(fu.getName());
				// The query takes the device udid, an empty string, the Facebook id and picture,
				// and the user updated just above. For that reason setFacebookId and
				// setDisplayName run first.
				String query = AccountManager.getInstance().getUpdateFacebookQuery(GameApplication.getInstance()
						.getGameData().getUdid(), "", FacebookManager.getInstance().facebookUser.getId(),
						FacebookManager.getInstance().facebookUser.getPicture(), GameApplication.getInstance()
								.getGameData().getUser());
				// fetch starts the request, and this callback is passed along as the parent of the
				// reply handler.
				MWHttpConnection c = new MWHttpConnection(query, new FacebookUpdateCallback(this));
				c.fetch();

			}
			catch (Exception e)
			{
				// ignore
			}
		}
	}

}
