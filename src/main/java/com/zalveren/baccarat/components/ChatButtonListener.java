/*
 * Opens the chat input dialog when the chat button is clicked, playing the button sound first.
 * ChatTable's input listener then receives the typed text, and any failure goes to ErrorHandler.
 */
package com.zalveren.baccarat.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.utils.ErrorHandler;

class ChatButtonListener extends ClickListener {

	final ChatTable  chat ;
	
	ChatButtonListener(ChatTable  ch) {
		chat = ch ;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		try {
			// Reacts only when the listener sits on the table's chatButton.
			if (event.getListenerActor().equals(chat.chatButton)) 
			{
				chat.screen.anims.playSound(Assets.s_button_pressed);
				
				Gdx.input.getTextInput(chat.chatTextlistener, "Enter you message", "");
			}
			
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}
}
