/*
 * Single Handler bound to the looper given on the first getInstance call; later calls ignore their
 * argument. REMOVE_DIALOG messages carry a DialogStructure whose dialog is closed.
 * REMOVE_GAME_MESSAGE messages carry an activity. While that activity's news container is visible,
 * the handler refreshes the news list and reposts the message every 500 ms, so the loop ends once
 * the container is hidden. Exceptions go to ErrorHandler.
 */
package com.zalveren.baccarat.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zalveren.baccarat.android.AbstractMasterActivity;
import com.zalveren.baccarat.android.game.MainGameActivity;
import com.zalveren.baccarat.utils.ErrorHandler;

public class GameRequestsHandler extends Handler
{
	
	/**
	 * Message codes checked in handleMessage; each message's obj must have the type its code
	 * expects.
	 */
	public static int REMOVE_DIALOG = 1;
	public static int REMOVE_GAME_MESSAGE = 2;
	
	private static GameRequestsHandler selfInstance = null;
	
	public static GameRequestsHandler getInstance(Looper looper)
	{
		if(selfInstance == null)
			selfInstance = new GameRequestsHandler(looper);
		
		return selfInstance;
	}
	
	private GameRequestsHandler(Looper looper)
	{
		super(looper);
	}
	
	@Override
	public void handleMessage(Message message)
	{
		try
		{
			if(message.what == REMOVE_DIALOG)
			{
				DialogStructure ds = (DialogStructure)message.obj;
				
				AbstractMasterActivity.dismissDialog(ds);
			}
			else if(message.what == REMOVE_GAME_MESSAGE)
			{
				// AbstractMasterActivity is tested first, so the MainGameActivity branch runs only
				// for objects that are not AbstractMasterActivity instances.
				if(message.obj instanceof AbstractMasterActivity)
				{
					if(((AbstractMasterActivity)message.obj).newsContainer.getVisibility() == View.VISIBLE)
					{
						
						// A new Message is built because the Looper recycles the one being handled
						// once handleMessage returns.
						Message m = new Message();
						m.what = message.what;
						m.obj = message.obj;
						sendMessageDelayed(m, 500l);
						((AbstractMasterActivity)message.obj).updateNewsList();
					}
				}
				else if(message.obj instanceof MainGameActivity)
				{
					if(((MainGameActivity)message.obj).newsContainer.getVisibility() == View.VISIBLE)
					{
						Message m = new Message();
						m.what = message.what;
						m.obj = message.obj;
						sendMessageDelayed(m, 500l);
						((MainGameActivity)message.obj).updateNewsList();
					}
				}
			}
		}
		catch (Throwable e) 
		{
			ErrorHandler.handleException(e);
		}
	}

	public static Runnable removeDialogRunnale = new Runnable()
	{
		@Override
		public void run()
		{
			
		}

	};
}
