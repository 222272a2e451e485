/*
 * Handles a tap on the info panel's add-buddy button. The player's id, with any trailing integer
 * stripped, is stored both as a friend and in the failed-request list. The panel then swaps to its
 * buddy-added button and drops this listener, so a second tap does nothing. Finally the seat's
 * buddy icons swap and a buddy request starts.
 */
package com.zalveren.baccarat.components;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.PokerGame;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.zalveren.baccarat.utils.StringsHelper;

class InfoAddBuddyClickListener extends ClickListener{	
	final Player player;
	InfoAddBuddyClickListener(Player player){this.player = player;}
	
	@Override
	public void clicked(InputEvent event, float x, float y){
		try{
			String rdsId = StringsHelper.removeLastIntegerFromRdsIdIfAny(player.playerInfo.unAlteredRdsId);
			
			this.player.getGameBank().addFriendRdsId(rdsId);
			this.player.getGameBank().addFriendsFailedRdsIds(rdsId);
			
			Assets.playerInfoPanel.btn_addBuddy.setVisible(false);
			Assets.playerInfoPanel.btn_addBuddy.removeListener(player.infoAddBuddyClickListener);
			Assets.playerInfoPanel.btn_buddyAdded.setVisible(true);
			
			// The icon swap has its own guard so that a failure here, such as icons that were
			// never built for your own seat, still lets the request be sent.
			try{
				player.addBuddyImage.setVisible(false);
				player.addedBuddyImage.setVisible(true);
		
			}catch(Throwable t){ErrorHandler.handleException(t);}
			
			((PokerGame)player.screen.game).startSendingBuddyRequest(rdsId);
		}catch (Exception ex) {
		    ErrorHandler.handleException(ex);
		}
	}
}
