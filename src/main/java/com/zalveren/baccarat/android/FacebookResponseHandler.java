/*
 * A singleton Handler that, on message 128, turns the Facebook user held by FacebookManager into a
 * server account. With no logged-in account it asks the activity to create one. With an account,
 * it sends an update with the Facebook id and picture and stores the account the server returns.
 * The activity set last through setActivity receives every callback, so it must be set before the
 * message arrives.
 */
package com.zalveren.baccarat.android;

import android.os.Handler;
import android.os.Message;

import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.android.user.AccountManager;
import com.zalveren.baccarat.android.user.AccountUser;
import com.zalveren.baccarat.android.user.FacebookManager;
import com.zalveren.baccarat.android.utils.BaseConnectionCallback;

public class FacebookResponseHandler extends Handler{
	private static FacebookResponseHandler selfInstance=null;
	AbstractMasterActivity activity;

	private FacebookResponseHandler() {
	}
	public static FacebookResponseHandler getInstance(){
		// Created lazily without locking; the no-argument Handler constructor binds it to the
		// looper of the thread that makes the first call.
		if(selfInstance==null){
			selfInstance=new FacebookResponseHandler();
		}
		return selfInstance;
	}

	public void setActivity(AbstractMasterActivity activity){
		this.activity = activity;
	}
	@Override
    public void handleMessage(Message msg) {
		try{
        switch(msg.what)
        {
           case 128:
           {
				// No Facebook user means the query failed, which is reported as an account
				// creation failure.
				if(FacebookManager.getInstance().facebookUser==null){
					activity.showAccountCreationFail();
				}else{
					try {
						if(!GameApplication.getInstance().isLoggedIn()){
							String json = activity.userManager.getCreateUserQuery(activity.gameData.getUdid(),FacebookManager.getInstance().facebookUser.getId(), FacebookManager.getInstance().facebookUser.getName(), FacebookManager.getInstance().facebookUser.getPicture());
							activity.createUser(json,true);
						}else{						
							activity.startUpdate();					
							activity.applyFacebookValues(FacebookManager.getInstance().facebookUser);
							String json = activity.userManager.getUpdateFacebookQuery(activity.gameData.getUdid(),"", FacebookManager.getInstance().facebookUser.getId(), FacebookManager.getInstance().facebookUser.getPicture(),activity.gameData.getUser());
							// The connection is kept on the activity. A text response replaces the
							// stored user, a binary response counts as done but unsuccessful, and
							// a failed request counts as failed.
							activity.accountCreationConnection = new MWHttpConnection( json,
									new BaseConnectionCallback() {
										public void connectionSuccessful(MWHttpConnection connection,
												String responseString) {
											AccountUser user = AccountManager.parseAccountResponse(responseString);
											GameApplication.getInstance().getGameData().setUser(user);
											activity.onAccountCreationDone();
										}
										public void connectionSuccessful(MWHttpConnection connection,byte[] responseString,int statusCode) {
											activity.onAccountCreationDoneButUnsuccessful();
										}
										public void connectionFailed(MWHttpConnection connection,int statusCode, String errorType) {
											activity.onAccountCreationFailed();
										}
									});
							activity.accountCreationConnection.fetch();
						}
					} catch (Exception e) {
						activity.showAccountCreationFail();
					}
					// Drops any other queued 128 messages, so one Facebook result is processed
					// once.
					removeMessages(128);
				}
           }
           break;
        }
		}catch(Exception e){
		}
    }
}
