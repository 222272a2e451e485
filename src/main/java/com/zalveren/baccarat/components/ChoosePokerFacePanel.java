/*
 * Builds a padded 3x3 table of nine rounded avatar images decoded from Android drawable resources,
 * framed by the skin's "ccountbg" drawable. showchooseAvatar fades the table in, places it
 * relative to a point by a tag and adds it to a stage. hidePanel hides and detaches it and asks
 * the platform layer to show its alert button. Clicks are handled by whatever listener
 * setClickListener attaches to the whole table. The isVisible and tag fields are plain values for
 * callers and do not drive the table itself.
 */
package com.zalveren.baccarat.components;

import aurelienribon.tweenengine.Tween;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mw.libgdxgeneral.RoundedCornerImage;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.PlayingScreen;
import com.zalveren.baccarat.PokerGame;
import com.zalveren.baccarat.R;
import com.zalveren.baccarat.utils.ErrorHandler;

/**
 * Choose avatar panel.
 */
public class ChoosePokerFacePanel {
	/**
	 * The one table every method works on; shown via a stage in showchooseAvatar, detached by
	 * hidePanel or dispose.
	 */
	private Table playerPanel;
	private RoundedCornerImage playerImage;
	/**
	 * Only setTag writes this; showchooseAvatar positions by its own tag parameter instead.
	 */
	private int tag;
	/**
	 * Separate from the table's actor visibility; only setVisible changes it.
	 */
	private boolean isVisible = false;

	private PokerGame game;
	Activity act;
	public RoundedCornerImage pokerface1;
	public RoundedCornerImage pokerface2;
	public RoundedCornerImage pokerface3;
	public RoundedCornerImage pokerface4;
	public RoundedCornerImage pokerface5;
	public RoundedCornerImage pokerface6;
	public RoundedCornerImage pokerface7;
	public RoundedCornerImage pokerface8;
	public RoundedCornerImage pokerface9;
	public ChoosePokerFacePanel(PokerGame game, Skin newSkin, Activity activity) {

		this.game = game;
		this.act = activity;
		playerPanel = new Table();

		playerPanel.pad(4);

		// If any decode or image creation throws, the remaining faces are skipped. The table still
		// gets its row, size and background from what was added.
		try {
			pokerface1 = new RoundedCornerImage(game, (int) (50 * Assets.RATIO),
					BitmapFactory.decodeResource(act.getResources(), R.drawable.pokerface1));
			playerPanel.add(pokerface1).left();
			pokerface2 = new RoundedCornerImage(game, (int) (50 * Assets.RATIO),
					BitmapFactory.decodeResource(act.getResources(), R.drawable.pokerface2));
			playerPanel.add(pokerface2).left();
			pokerface3 = new RoundedCornerImage(game, (int) (50 * Assets.RATIO),
					BitmapFactory.decodeResource(act.getResources(), R.drawable.pokerface3));
			playerPanel.add(pokerface3).left();
			// Three faces per row, breaking after the third and sixth, give the 3x3 grid.
			playerPanel.row();
			pokerface4 = new RoundedCornerImage(game, (int) (50 * Assets.RATIO),
					BitmapFactory.decodeResource(act.getResources(), R.drawable.pokerface4));
			playerPanel.add(pokerface4).left();
			pokerface5 = new RoundedCornerImage(game, (int) (50 * Assets.RATIO),
					BitmapFactory.decodeResource(act.getResources(), R.drawable.pokerface5));
			playerPanel.add(pokerface5).left();
			pokerface6 = new RoundedCornerImage(game, (int) (50 * Assets.RATIO),
					BitmapFactory.decodeResource(act.getResources(), R.drawable.pokerface6));
			playerPanel.add(pokerface6).left();
			playerPanel.row();
			pokerface7 = new RoundedCornerImage(game, (int) (50 * Assets.RATIO),
					BitmapFactory.decodeResource(act.getResources(), R.drawable.pokerface7));
			playerPanel.add(pokerface7).left();
			pokerface8= new RoundedCornerImage(game, (int) (50 * Assets.RATIO),
					BitmapFactory.decodeResource(act.getResources(), R.drawable.pokerface8));
			playerPanel.add(pokerface8).left();
			pokerface9= new RoundedCornerImage(game, (int) (50 * Assets.RATIO),
					BitmapFactory.decodeResource(act.getResources(), R.drawable.pokerface9));
			playerPanel.add(pokerface9).left();
		} catch (Throwable t) {
		}
		playerPanel.row();

		// Sizes the table to its cells, so getWidth and getHeight in showchooseAvatar match the
		// grid.
		playerPanel.pack();

		playerPanel.setBackground(newSkin.getDrawable("ccountbg"));
	}

	public Table getChooseAvatarPanel() {
		return playerPanel;
	}

	public void setPlayerImage(Bitmap bm) {

		// The caller's bitmap is used only if present and not recycled. Otherwise the default user
		// drawable is decoded, set and recycled here.
		if (bm != null && !bm.isRecycled()) {
			playerImage.setBitmap(bm);
		} else {
			bm = BitmapFactory.decodeResource(act.getResources(), R.drawable.user);
			playerImage.setBitmap(bm);
			bm.recycle();
		}

		// Forces the table and its parents to redo layout for the new image.
		playerPanel.invalidateHierarchy();
	}

	public void dispose() {
		playerPanel.remove();
	}

	public void hidePanel() {
		// Clears the shared Assets flag as well as hiding and detaching the table. A failing
		// platform call is logged after the panel is already gone.
		Assets.choosePokerFacePanel.setVisible(false);
		playerPanel.setVisible(false);
		playerPanel.remove();
		try {
			game.platFormSpecific.showAlertButton();
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean flag) {
		isVisible = flag;
	}

	public void setClickListener(ClickListener listener) {
		playerPanel.addListener(listener);
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	/**
	 * Show chooseAvatar Panel.
	 * 
	 * @param stage
	 * @param x
	 * @param y
	 * @param tag
	 */
	public void showchooseAvatar(Stage stage, float x, float y, int tag) {

		Assets.choosePokerFacePanel.setVisible(true);

		playerPanel.setVisible(true);

		// Starts nearly transparent, and a 0.3 s tween on PlayingScreen.manager drives it to
		// target 1.
		playerPanel.setColor(playerPanel.getColor().r, playerPanel.getColor().g, playerPanel.getColor().b, 0.1f);
		Tween.to(playerPanel, 5, 0.3f).target(1).start(PlayingScreen.manager);

		// For a 180x180 panel at x=400, y=300, tag 0 places it at (220, 120), so its corner meets
		// the point. Tag 2 gives (310, 300), centred horizontally above. Any other tag keeps the
		// previous position.
		if (tag == 0) {
			// bottom left
			playerPanel.setPosition(x - playerPanel.getWidth(), y - playerPanel.getHeight());
		} else if (tag == 1) {
			// Top left
			playerPanel.setPosition(x - playerPanel.getWidth(), y);
		} else if (tag == 2) {
			// Top center
			playerPanel.setPosition(x - playerPanel.getWidth() / 2, y);
		} else if (tag == 3) {
			// Top Right
			playerPanel.setPosition(x, y);
		} else if (tag == 4) {
			// Bottom Right
			playerPanel.setPosition(x, y - playerPanel.getHeight());
		}

		// Added last, so it draws above the stage's earlier actors.
		stage.addActor(playerPanel);
	}
}
