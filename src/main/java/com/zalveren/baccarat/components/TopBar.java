/*
 * Builds the bank balance bar: a Table with the bet background holding an inner table of a gold
 * coin icon and a dollar label. The constructor sets the font style and calls buildLeftPanel,
 * which places the coin and label; setScore changes the text and resizes both tables to fit it.
 */
package com.zalveren.baccarat.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.Assets;

public class TopBar {

	private Table topbarpanel,  leftPanel;
	public Label cashInBank;
	public Image goldCoin;
	public final com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style1 = new Label.LabelStyle();

	public TopBar(Skin skin) {
		topbarpanel = new Table();
		Drawable betBg=Assets.betBg;
		topbarpanel.setBackground(betBg);
		topbarpanel.setWidth(betBg.getMinWidth());
		topbarpanel.setHeight(betBg.getMinHeight());
		
		
		style1.font = Assets.font1;
		style1.fontColor = Color.valueOf("cccccc");
		
		buildLeftPanel(skin, style1);
		
		
	}

		public static TopBar buildTopBar(Skin skin) {
			return new TopBar(skin);
		}

		/**
		 * Replaces the size set in the constructor: height becomes 1.25 coin heights and width a
		 * quarter of Assets.CAMERA_WIDTH. The inner table starts half a coin width from the left
		 * and is centred vertically on the coin, with the label a third of a coin width right of
		 * it.
		 */
		private void buildLeftPanel(Skin skin, Label.LabelStyle style){
			leftPanel = new Table();
			goldCoin = new Image(skin.getDrawable("goldcoin"));
			Utils.resize1(goldCoin, "goldcoin");
			topbarpanel.setHeight(goldCoin.getHeight() + goldCoin.getHeight()
					/ 4);
			topbarpanel.setWidth(Assets.CAMERA_WIDTH / 4);
			leftPanel.addActor(goldCoin);

			cashInBank = new Label("$", style);
			cashInBank.setFontScale(Utils.adjustHgt1(15) / cashInBank.getStyle().font.getBounds("M").height);
			cashInBank.pack();
			leftPanel.addActor(cashInBank);
			topbarpanel.addActor(leftPanel);
			leftPanel.setPosition(goldCoin.getWidth() / 2, topbarpanel.getHeight()
					/ 2 - goldCoin.getHeight() / 2);
			leftPanel.setSize(goldCoin.getWidth() + cashInBank.getPrefWidth()
					+ goldCoin.getWidth() / 3, cashInBank.getHeight());

			goldCoin.setPosition(0, 0);
			cashInBank.setPosition(goldCoin.getWidth() + goldCoin.getX() + goldCoin.getWidth() / 3,
					leftPanel.getHeight() / 2 - cashInBank.getHeight() / 2);

		}
		
		public Table getPanel() {
			return topbarpanel;
		}

		public void setScore(String score) {
			cashInBank.setText("$"+Utils.insertCommas(score));
			leftPanel.setSize(goldCoin.getWidth() + cashInBank.getPrefWidth()
					+ goldCoin.getWidth() / 3+ goldCoin.getWidth() / 3, cashInBank.getHeight());
			// Height becomes 1.5 coin heights and width grows with the text: with a coin 40 wide
			// and text 100 wide, 40 + 100 + 13.3 + 80 = 233.3.
			topbarpanel.setHeight(goldCoin.getHeight() + goldCoin.getHeight()/2);
			topbarpanel.setWidth(goldCoin.getWidth() + cashInBank.getPrefWidth()
					+ goldCoin.getWidth() / 3+  goldCoin.getWidth()*2);
		}
}
