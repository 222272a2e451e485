/*
 * Connects the game's chat and round events to MainGameActivity. The chat-sender callback goes
 * straight to the activity. Showing or hiding the chat box and the end of a round are posted with
 * runOnUiThread, so the activity's view changes run on the Android UI thread whatever thread calls
 * in.
 */
package com.zalveren.baccarat.android.game;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalveren.baccarat.ChatListener;
import com.zalveren.baccarat.ChatSenderInterface;

public class GameChatListener implements ChatListener
{
	MainGameActivity act;
	
	private LinearLayout chatMsgsParent;

	private ScrollView chatScrollView;
	private StringBuilder chatString;


	public GameChatListener(MainGameActivity act)
	{
		this.act = act;
		this.chatMsgsParent = null;
		this.chatScrollView = null;
		this.chatString = new StringBuilder();
	}
	
	/**
	 * Empties the text buffer in place; if that throws, a fresh empty builder replaces it, so
	 * chatString is non-null after either path.
	 */
	@Override
	public void cleanChat()
	{
		try
		{
			chatString.delete(0, chatString.length());
		}
		catch(Throwable thr)
		{
			chatString = null;
			chatString = new StringBuilder();
		}
	}
	
	@Override
	public void addChat(String player, String msg)
	{
	}

	@Override
	public void setChatSenderCallback(ChatSenderInterface csi)
	{
		act.setCallback(csi);
	}

	@Override
	public void showChatBox() 
	{
		// The activity method runs later on the UI thread, not before this call returns.
		act.runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				act.showChatBox();
			}
		});
	}

	@Override
	public void hideChatBox() 
	{
		act.runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				act.hideChatBox();
			}
		});
	}

	@Override
	public void roundComplete() 
	{
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				act.roundComplete();
				
			}
		});		
	}

}
