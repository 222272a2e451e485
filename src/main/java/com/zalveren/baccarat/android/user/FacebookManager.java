/*
 * Keeps one shared instance that fetches the signed-in Facebook profile and tells the current
 * activity's UI handler once it is ready. setContext should be called first: queryFacebookUser and
 * the failure toasts use that activity, and without it the request still runs but nobody is
 * notified. queryFacebookUser skips the network when a user with a non-empty id is cached.
 * Otherwise it sends an asynchronous Graph "me" request whose callback fills facebookUser through
 * parseResponse and then posts GET_USER. The login callback reacts only to cancel and error, by
 * showing a toast.
 */
package com.zalveren.baccarat.android.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.mw.commonutils.MWDeviceGlobals;
import com.zalveren.baccarat.android.AbstractMasterActivity;
import com.zalveren.baccarat.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager 
{
	/**
	 * Built in the constructor; success does nothing here, while cancel and error both show the
	 * failure toast.
	 */
	public FacebookCallback loginResult = null;
	private static FacebookManager selfInstance = null;
	/**
	 * Message code posted to the activity's UI handler when user data is available, whether cached
	 * or freshly fetched.
	 */
	public static final int GET_USER = 128;
	
	public FacebookUser facebookUser;
	
	/**
	 * Receives GET_USER and provides the toast context; it is null until setContext is called.
	 */
	public AbstractMasterActivity act = null;
	
	public void setContext(AbstractMasterActivity act)
	{
		this.act = act;
	}
	
	public void showFailedToast()
	{
		// Toast needs a context, so nothing is shown before setContext.
		if(act != null)
			Toast.makeText(act, "Logging into Facebook failed", Toast.LENGTH_SHORT).show();
	}
	
	private FacebookManager()
	{
		loginResult = new FacebookCallback<LoginResult>(){
			@Override
			public void onSuccess(LoginResult loginResult) 
			{
			}
	
			@Override
			public void onCancel() 
			{
				showFailedToast();
			}
	
			@Override
			public void onError(FacebookException error) 
			{
				showFailedToast();
			}
		};	
	}
	
	public void loginToFacebook(Activity activity)
	{
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static FacebookManager getInstance()
	{
		if(selfInstance == null)
			selfInstance = new FacebookManager();
		return selfInstance;
	}
	
	public void queryFacebookUser()
	{
		// A cached user is reported at once only when an activity is set; with no activity, the
		// request is made even if a user is cached.
		if(hasFacebookUser() && act != null)
		{
			act.getUIHandler().sendEmptyMessage(GET_USER);
				
		}
		else
		{
            final GraphRequest gRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response)
                {
                    if(object != null)
                    {
                        try
                        {
                            // parseResponse catches JSON errors itself and returns a partly filled
                            // user; other exceptions leave facebookUser unchanged, and GET_USER is
                            // posted in either case.
                            facebookUser = parseResponse(response.getJSONObject());
                        }
                        catch (Exception e)
                        {
                        }
                        // Reads act once, so the null check and the send use the same activity
                        // even if setContext runs in between.
                        final AbstractMasterActivity current = act;
                        if(current != null)
                            current.getUIHandler().sendEmptyMessage(GET_USER);

                    }
                }
            }));

            final Bundle bundle = new Bundle();
            // email is requested here, but parseResponse does not read it.
            bundle.putString("fields", "id,name,email,picture");
            gRequest.setParameters(bundle);
            gRequest.executeAsync();
		}
	}
	
	/**
	 * Each get call throws on a missing key, so fields before the missing one are set and later
	 * ones stay null. For example, a response without picture gives a user with id and name but no
	 * picture, and the config write is skipped. Failures of the config write itself are ignored.
	 */
	public FacebookUser parseResponse(JSONObject response)
	{
		FacebookUser user = new FacebookUser();
		try 
		{
			user.setId(response.getString(FacebookUser.ID));
			user.setName(response.getString(FacebookUser.NAME));
			// The picture URL sits nested at picture.data.url.
			user.setPicture(response.getJSONObject(FacebookUser.PICTURE).getJSONObject("data").getString("url"));
			try
			{
				MWDeviceGlobals.config.put("##usnm##", response.getString("name"));
			}
			catch (Exception e) {}
		} 
		catch (JSONException e) 
		{
			ErrorHandler.handleException(e);
		}
		return user;
	}
	
	/**
	 * True only for a cached user whose id is non-null and non-empty.
	 */
	public boolean hasFacebookUser()
	{
		try
		{
			if(facebookUser != null && facebookUser.getId() != null && facebookUser.getId().length() > 0)
				return true;
		}
		catch(Exception e)
		{
			
		}
		return false;
	}
}
