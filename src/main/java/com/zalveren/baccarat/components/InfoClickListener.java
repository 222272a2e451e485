/*
 * Handles a tap on a player's seat by toggling the shared info and poker-face panels.
 */
package com.zalveren.baccarat.components;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.PokerGame;
import com.zalveren.baccarat.utils.ErrorHandler;

class InfoClickListener extends ClickListener{
	final Player player;
	
	InfoClickListener(Player player){this.player = player;}

	@Override
	public void clicked(InputEvent event, float x, float y){
		// An open info panel or face chooser is closed first, so a tap while either is showing
		// only dismisses it. The tap opens this player's panel and removes the news view only when
		// both are hidden.
		if(Assets.playerInfoPanel.isVisible())
			Assets.playerInfoPanel.hidePanel();
		else if(Assets.choosePokerFacePanel.isVisible())
			Assets.choosePokerFacePanel.hidePanel();
		else{
			player.showPlayerInfo();
			try{
				//remove news view
				((PokerGame)player.screen.game).platFormSpecific.removeNewsView(true);
			}catch(Throwable t){
				ErrorHandler.handleException(t);
			}
		}
	}
}
