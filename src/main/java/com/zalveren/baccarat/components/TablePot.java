/*
 * Holds one betting pot: a numeric value, lists for coin images and competing players, and a
 * disabled text button that shows the value near a given screen point. potVal is a public field,
 * and updatePotUI redraws the label from it.
 */
package com.zalveren.baccarat.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.PlayingScreen;

import java.util.ArrayList;

public class TablePot {
	
	public ArrayList img_coins = new ArrayList();
	public TextButton potBet;
	public ArrayList players_competing = new ArrayList();
	public double potVal=0;
	public Vector2 betTextPos, coinsPos;
	public Image pointer;

	public TablePot(Vector2 betPos, Vector2 coinpos) {
		TextButtonStyle btnstyle = new TextButtonStyle(Assets.betBg, null, null, null);
		btnstyle.font = Assets.font2;
		btnstyle.fontColor = Color.valueOf("cccccc");
		potBet = new TextButton("0", btnstyle);
		potBet.getLabel().setFontScale(
				Utils.adjustHgt1(12) / potBet.getLabel().getStyle().font.getBounds("M").height);
		potBet.setPosition(100, 100);
		potBet.setDisabled(true);
		potBet.pad(0,5,0,5);
		potBet.pack();
		betTextPos = betPos;
		coinsPos = coinpos;

	}

	/**
	 * Empties both lists and detaches the label but leaves potVal unchanged.
	 */
	public void clear() {
		img_coins.clear();
		players_competing.clear();
		potBet.remove();
	}
	/**
	 * The label is detached, then added to PlayingScreen.stage again only when potVal is positive.
	 * The value is cut to a whole number, so 1234.9 becomes "1234" before insertCommas; the label
	 * is centred on betTextPos.x and lowered by three quarters of its height plus half a coin
	 * height.
	 */
	public void updatePotUI(){
		potBet.remove();
		if(potVal>0){
		potBet.setText(Utils.insertCommas(String
					.valueOf((long) potVal)));
			potBet.pack();
			potBet.setPosition(betTextPos.x - potBet.getPrefWidth() / 2,
					betTextPos.y - (potBet.getPrefHeight() * 3 / 4+Assets.coin[0].getHeight()/2));
			PlayingScreen.stage.addActor(potBet);
			potBet.setVisible(true);
		}else
			potBet.setVisible(false);
		
	}

	public void printAll() {
		
	}
}
