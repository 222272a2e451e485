/*
 * Builds and runs a player profile popup as a scene2d Table holding a picture, a name, a star row
 * with the level number, four stat lines and three buttons. The constructor creates the children
 * and sizes the panel from the picture and label heights. The setters change text, and
 * setPositions then lays every child out from the top edge down by preferred width, so it belongs
 * after the text is set. showPanel dims the screen, fades the panel in and adds it to a stage;
 * hidePanel removes it, undims and calls showAlertButton on the platform object.
 */
package com.zalveren.baccarat.components;

import aurelienribon.tweenengine.Tween;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mw.libgdxgeneral.RoundedCornerImage;
import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.AllAnimations;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.PlayingScreen;
import com.zalveren.baccarat.PokerGame;
import com.zalveren.baccarat.android.R;
import com.zalveren.baccarat.utils.ErrorHandler;

public class PlayerInfoPanel {
	private PokerGame game;
	Table playerPanel;
	private RoundedCornerImage playerImage;
	private Label playerName, gameLevel;
	private Label coinsWorth;
	private Label highestWorth;
	private Label gamesPlayed;
	private Label gameWon;
	/**
	 * Star row built by setLevel, kept so setPositions can remove the previous row before adding a
	 * new one.
	 */
	Table starTable;

	/**
	 * Plain integer kept for callers through setTag and getTag; nothing in this class reads it.
	 */
	private int tag;
	public TextButton btn_addBuddy, btn_buddyAdded, btn_cancel;

	public PlayerInfoPanel(PokerGame game, Skin skin) {
		this.game = game;
		playerPanel = new com.badlogic.gdx.scenes.scene2d.ui.Table();
		playerImage = new RoundedCornerImage(this.game,
				(int) (80 * Assets.RATIO));
		playerPanel.addActor(playerImage);

		final LabelStyle style = new Label.LabelStyle();
		style.font = Assets.font2;
		style.fontColor = Color.valueOf("f3ec4e");

		final LabelStyle style1 = new Label.LabelStyle();
		style1.font = Assets.font1;
		style1.fontColor = Color.valueOf("f3ec4e");

		final LabelStyle style2 = new Label.LabelStyle();
		style2.font = Assets.font2;
		style2.fontColor = Color.valueOf("f3ec4e");

		playerName = new Label("-", style1);

		// Scale is the target height over the font's height for "M", so a capital letter in the
		// name ends up Utils.adjustHgt1(15) tall; the other labels use the same formula with 12.
		playerName.setFontScale(Utils.adjustHgt1(15) / playerName.getStyle().font.getBounds("M").height);
		playerName.pack();
		playerPanel.addActor(playerName);

		// Not added to the panel here: setLevel places it inside the star table instead.
		gameLevel = new Label("-", style2);
		gameLevel.setFontScale(Utils.adjustHgt1(12) / gameLevel.getStyle().font.getBounds("M").height);
		gameLevel.pack();

		coinsWorth = new Label("-", style);
		coinsWorth.setFontScale(Utils.adjustHgt1(12) / coinsWorth.getStyle().font.getBounds("M").height);
		coinsWorth.pack();
		playerPanel.addActor(coinsWorth);

		highestWorth = new Label("-", style);
		highestWorth.setFontScale(Utils.adjustHgt1(12) / highestWorth.getStyle().font.getBounds("M").height);
		highestWorth.pack();
		playerPanel.addActor(highestWorth);

		gamesPlayed = new Label("-", style);
		gamesPlayed.setFontScale(Utils.adjustHgt1(12) / gamesPlayed.getStyle().font.getBounds("M").height);
		gamesPlayed.pack();
		playerPanel.addActor(gamesPlayed);

		gameWon = new Label("-", style);
		gameWon.setFontScale(Utils.adjustHgt1(12) / gameWon.getStyle().font.getBounds("M").height);
		gameWon.pack();
		playerPanel.addActor(gameWon);

		playerPanel.setBackground(Assets.profilebg);
		playerPanel.setWidth(playerImage.getWidth() * 2);
		// Measuring label only, never added; its height is the row height used to reserve room for
		// five text lines.
		Label dummy = new Label("Games: ", style);
		dummy.setFontScale(Utils.adjustHgt1(12) / dummy.getStyle().font.getBounds("M").height);
		dummy.pack();

		// Height is built in steps: picture plus five rows, plus the add-buddy button, then times
		// 1.2 plus the OK button. With a picture of 80 and rows and buttons of 20: 80 + 100 = 180,
		// + 20 = 200, × 1.2 = 240, + 20 = 260.
		playerPanel.setHeight(playerImage.getHeight() + dummy.getHeight()
				* 5);

		// Up and down drawables differ, so ADD BUDDY and OK show a pressed state.
		final TextButtonStyle panelbtn = new TextButtonStyle(
				Assets.dialogbtn, Assets.dialogbtnclick, null
		, null);
		panelbtn.font = Assets.font2;
		panelbtn.fontColor = Color.BLACK;

		btn_addBuddy = new TextButton("ADD BUDDY",panelbtn);
		btn_addBuddy.getLabel().setFontScale(
				Utils.adjustHgt1(12) / btn_addBuddy.getLabel().getStyle().font.getBounds("M").height);
		btn_addBuddy.setSize(playerPanel.getWidth() * 4 / 5,
				gameWon.getHeight());

		playerPanel.setHeight(playerPanel.getHeight()
				+ btn_addBuddy.getHeight());
		playerPanel.addActor(btn_addBuddy);
		
		
		// Same drawable for up and down, so FRIENDS shows no pressed state.
		final TextButtonStyle panelbtn1 = new TextButtonStyle(
				Assets.dialogbtn, Assets.dialogbtn, null
		, null);
		panelbtn1.font = Assets.font2;
		panelbtn1.fontColor = Color.BLACK;
		
		btn_buddyAdded = new TextButton("FRIENDS",panelbtn1);
		btn_buddyAdded.getLabel().setFontScale(
				Utils.adjustHgt1(12) / btn_buddyAdded.getLabel().getStyle().font.getBounds("M").height);
		// Half alpha makes FRIENDS look faded; it starts hidden and is laid out in the same slot
		// as ADD BUDDY.
		btn_buddyAdded.setColor(btn_buddyAdded.getColor().r, btn_buddyAdded.getColor().g, btn_buddyAdded.getColor().b, 0.5f);
		btn_buddyAdded.setSize(playerPanel.getWidth() * 4 / 5,
				gameWon.getHeight());
		playerPanel.addActor(btn_buddyAdded);
		btn_buddyAdded.setVisible(false);
		
		

		btn_cancel = new TextButton("OK", panelbtn);
		btn_cancel.getLabel().setFontScale(
				Utils.adjustHgt1(12) / btn_cancel.getLabel().getStyle().font.getBounds("M").height);
		btn_cancel.setSize(playerPanel.getWidth() / 2,
				gameWon.getHeight());
		playerPanel.setHeight(playerPanel.getHeight() * 1.2f
				+ btn_cancel.getHeight());
		playerPanel.addActor(btn_cancel);

		// positions

		btn_cancel.setPosition(
				playerPanel.getWidth() - btn_cancel.getWidth() / 2,
				playerPanel.getHeight() - btn_cancel.getHeight() / 2);

		btn_addBuddy.setPosition(
				playerPanel.getWidth() / 2 - btn_addBuddy.getWidth() / 2,
				playerPanel.getHeight() - btn_addBuddy.getHeight() / 2);
		
		btn_buddyAdded.setPosition(
				playerPanel.getWidth() / 2 - btn_buddyAdded.getWidth() / 2,
				playerPanel.getHeight() - btn_buddyAdded.getHeight() / 2);

		playerName.setPosition(
				playerPanel.getWidth() / 2 - playerName.getWidth() / 2,
				playerPanel.getHeight() - playerName.getHeight());

		playerImage.setPosition(
				playerPanel.getWidth() / 2 - playerImage.getWidth() / 2,
				playerName.getY() - playerImage.getHeight());

	}

	public Table getPlayerInfoPanel() {
		return playerPanel;
	}

	/**
	 * A null or recycled bitmap falls back to the fbtmp drawable, decoded from the Android
	 * activity's resources and recycled right after setBitmap returns.
	 */
	public void setPlayerImage(Bitmap img) {
		if (img != null && !img.isRecycled())
			playerImage.setBitmap(img);
		else {
			// fall back to the bundled default profile picture
			Bitmap temp = BitmapFactory.decodeResource(
					game.platFormSpecific.getKnownActivity().getResources(),
					R.drawable.fbtmp);
			playerImage.setBitmap(temp);
			temp.recycle();
		}
		playerPanel.invalidateHierarchy();
	}

	public void setPlayerName(String name) {
		playerName.setText(name);
		playerPanel.invalidateHierarchy();
	}

	/**
	 * Setters only change text; a label keeps its old position and is recentred only when
	 * setPositions runs.
	 */
	public void setCoinsWorth(String worth) {
		coinsWorth.setText("Coins: " + worth);
		playerPanel.invalidateHierarchy();
	}

	public void setHighestWorth(String worth) {
		highestWorth.setText("Highest Worth: " + worth);
		playerPanel.invalidateHierarchy();
	}

	public void setGamesPlayed(String games) {
		gamesPlayed.setText("Games: " + games);
		playerPanel.invalidateHierarchy();
	}

	public void setGameWon(String games) {
		gameWon.setText("Won: " + games);
		playerPanel.invalidateHierarchy();
	}

	/**
	 * Removes all children, detaches the panel from its stage and disposes the picture.
	 */
	public void dispose() {
		playerPanel.clear();
		playerPanel.remove();
		playerImage.dispose();
	}

	public void hidePanel() {
		playerPanel.setVisible(false);
		 playerPanel.remove();

		AllAnimations.hidedimPanel();
		

		// The panel is already removed by now, and any failure here goes to ErrorHandler instead
		// of leaving this method.
		try {
			game.platFormSpecific.showAlertButton();
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}

	}

	public void showPanel(Stage stage, float x, float y,final int align) {

		AllAnimations.showdimPanel();

		
		 playerPanel.setVisible(true);
       
		// Alpha starts at 0.1 so the fade begins from nearly transparent.
		playerPanel.setColor(playerPanel.getColor().r,
				playerPanel.getColor().g, playerPanel.getColor().b, 0.1f);

		// fade the panel in
		Tween.to(playerPanel, 5, 0.3f)
				.target(1.0f)
				.start(PlayingScreen.manager);
		
		// align: 0 = panel ends at x, 1 = centred on x, 2 = panel starts at x
		if(align==0)
			playerPanel.setPosition(x-playerPanel.getWidth(), y);
		
		else if(align==1)
			playerPanel.setPosition(x - playerPanel.getWidth() / 2, y);
		else if(align==2)
			playerPanel.setPosition(x, y);
		
		
		// Any align other than 0, 1 or 2 leaves the panel where it was; it is added to the stage
		// either way.
		stage.addActor(playerPanel);
	}

	/**
	 * Returns a new table of five stars followed by the level text; level must be at least 1
	 * because level-1 indexes Assets.stars. Star i uses that level's sprite when i < level and the
	 * black star otherwise, so level 3 gives three filled and two black.
	 */
	public Table setLevel(int level) {
		
		final Sprite icon = (Sprite) Assets.stars.get(level-1);
		Table stars=new Table();
		for(int i=0;i<=4;i++)
		{
			Image blackStar;
			if(level<=i)
				blackStar=new Image(Assets.starblack);
			else
				blackStar=new Image(icon);
			Utils.resize1(blackStar, "starblack");
			blackStar.setPosition(blackStar.getWidth()*i+0, 0);
			stars.addActor(blackStar);
		}
		// Extra black star, never added, used only to measure one slot so the row height and
		// five-slot width match the resized star.
		Image face = new Image(Assets.starblack);
		Utils.resize1(face, "starblack");
		stars.setHeight(face.getHeight());
		stars.setWidth(face.getWidth()*5);
		gameLevel.setText("("+level+")");
		// Detached first so a label held by an earlier star table moves into this one.
		gameLevel.remove();
		stars.addActor(gameLevel);
		gameLevel.setPosition(face.getWidth()*5+0, stars.getHeight()/2-gameLevel.getHeight()/2);
		
		// Final width is five slots plus the level text, which setPositions uses to centre the
		// row.
		stars.setWidth(stars.getWidth()+gameLevel.getPrefWidth());
		 return stars;
	}

	public boolean isVisible() {
		return playerPanel.isVisible();
		
	}
	public void setClickListener(ClickListener click)
	{
		playerPanel.addListener(click);
		
	}

	public void setTag(final int index) {
		tag = index;

	}

	public int getTag() {
		return tag;
	}

	/**
	 * Each child is centred horizontally, going down: name, the shared button slot, picture, star
	 * row, four stat lines and OK. The star row is rebuilt for level on every call.
	 */
	public void setPositions(int level) {
		// When any stat line is wider than the panel, the new width is 1.2 times the highestWorth
		// line; the height stays the same.
		if(highestWorth.getPrefWidth()>playerPanel.getWidth()||coinsWorth.getPrefWidth()>playerPanel.getWidth()||gamesPlayed.getPrefWidth()>playerPanel.getWidth()||gameWon.getPrefWidth()>playerPanel.getWidth())
		{
			playerPanel.setWidth(highestWorth.getPrefWidth()*1.2f);
			
		}
		playerName.setPosition(
				playerPanel.getWidth() / 2 - playerName.getPrefWidth() / 2,
				playerPanel.getHeight() - playerName.getHeight()-playerName.getHeight()/10);

		
		// ADD BUDDY and FRIENDS take the same spot just below the name.
		btn_addBuddy.setPosition(
				playerPanel.getWidth() / 2 - btn_addBuddy.getWidth() / 2,
				playerName.getY() - btn_addBuddy.getHeight());
		
		
		btn_buddyAdded.setPosition(
				playerPanel.getWidth() / 2 - btn_buddyAdded.getWidth() / 2,
				playerName.getY() - btn_buddyAdded.getHeight());

		playerImage.setPosition(
				playerPanel.getWidth() / 2 - playerImage.getWidth() / 2,
				btn_addBuddy.getY()-playerImage.getHeight()-Utils.adjustHgt(10));
		
		// The old star row is removed first so repeated calls do not stack rows.
		if(starTable!=null)
			starTable.remove();
		starTable=setLevel(level);
		playerPanel.addActor(starTable);
		starTable.setPosition(playerPanel.getWidth() / 2-starTable.getWidth() / 2,playerImage.getY()-starTable.getHeight());
		

		coinsWorth.setPosition(
				playerPanel.getWidth() / 2 - coinsWorth.getPrefWidth() / 2,
				starTable.getY() - coinsWorth.getHeight());

		highestWorth.setPosition(
				playerPanel.getWidth() / 2 - highestWorth.getPrefWidth() / 2,
				coinsWorth.getY() - highestWorth.getHeight());

		gamesPlayed.setPosition(
				playerPanel.getWidth() / 2 - gamesPlayed.getPrefWidth() / 2,
				highestWorth.getY() - gamesPlayed.getHeight());

		gameWon.setPosition(playerPanel.getWidth() / 2 - gameWon.getPrefWidth()
				/ 2, gamesPlayed.getY() - gameWon.getHeight());
		
		btn_cancel.setPosition(
				playerPanel.getWidth() / 2 - btn_cancel.getWidth()/2,
				gameWon.getY()-btn_cancel.getHeight());
		
	
		
	}

}
