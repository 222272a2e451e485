/*
 * Opens the gifts panel for the tapped player's chair on the screen's poker table, passing any
 * error to ErrorHandler instead of letting it escape the click.
 */
package com.zalveren.baccarat.components;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalveren.baccarat.utils.ErrorHandler;

public class GiftClickListener extends ClickListener{	
	final Player player;
	GiftClickListener(Player player){this.player = player;}
	
	@Override
	public void clicked(InputEvent event, float x, float y){
		try{
			player.screen.pokerTable.showGiftsPanel(player.chair);
		}
		catch(Throwable t){ErrorHandler.handleException(t);}
	}
}
