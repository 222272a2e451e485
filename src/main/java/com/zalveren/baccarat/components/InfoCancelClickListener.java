/*
 * Closes the shared player info panel when its cancel button is tapped, whichever player opened
 * it.
 */
package com.zalveren.baccarat.components;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalveren.baccarat.Assets;

class InfoCancelClickListener extends ClickListener{	
	final Player player;
	InfoCancelClickListener(Player player){this.player = player;}
	
	@Override
	public void clicked(InputEvent event, float x, float y){
		Assets.playerInfoPanel.hidePanel();
	}
}
