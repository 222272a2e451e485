/*
 * Loads the game's textures, fonts and reference region sizes, and builds the shared scene2d
 * widgets: full-screen overlays, the player/banker/tie bet buttons, chip buttons with value
 * labels, the deal panel and the settings panel. Everything is kept in public static fields that
 * other code reads directly. The loaders depend on one another's state: loadSplashScreen picks the
 * texture density and sets the directory strings, loadFonts(AssetManager) reads fontDir,
 * loadCommonTextures sets the static skin and needs font2, and loadTextures needs both. Overlay
 * and background sizes come from CAMERA_WIDTH and CAMERA_HEIGHT as they stand when each widget is
 * built.
 */
package com.zalveren.baccarat;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.mw.libgdxgeneral.CameraHelper;
import com.mw.libgdxgeneral.PackReader;
import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.components.ChoosePokerFacePanel;
import com.zalveren.baccarat.components.PlayerInfoPanel;
import com.zalveren.baccarat.components.TopBar;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.util.ArrayList;

public class Assets{

	/**
	 * Constant flag; nothing in this class reads it.
	 */
	public static final boolean keepAspectRatio = true;
	
	//GAME
	public static String GAME_NAME = "Baccarat Live - Punto Banco";

	//SOUNDS
	public static String  s_button_pressed = "s_button_pressed";
	/**
	 * Each sound field holds a plain key string equal to its own field name, not a loaded Sound.
	 */
	public static String  s_card_flip = "s_card_flip"; 
	public static String  s_timerunningout = "s_timerunningout";
	public static String  s_turnstarted = "s_turnstarted";
	public static String  s_chips_betting = "s_chips_betting";
	public static String  s_place_your_bets = "s_place_your_bets";
	public static String  s_player_wins = "s_player_wins";
	public static String  s_banker_wins = "s_banker_wins";
	public static String  s_one_card_to_player = "s_one_card_to_player";
	public static String  s_one_card_to_banker = "s_one_card_to_banker";
	public static String  s_its_a_tie = "s_its_a_tie";
	
	
	/**
	 * Plain shared flag; this class only declares it.
	 */
	public static boolean activityPaused = false;
	/**
	 * Zero until some other code assigns it; nothing in this class reads it.
	 */
	public static int AD_HEIGHT=0;

	public static String PREFS_NAME = "MwBaccarat";		
	public static boolean isSinglePlayer = true;
	public static long singlePlayerMinBet=10;
	public static long singlePlayerMaxBet=10000;
	/**
	 * Upper bounds shared with other code; this class declares them but does not enforce them.
	 */
	public static final int MAX_COINS_IN_A_STACK = 4;
	public static final int MAX_COINS_IN_A_POT = 8;
	/**
	 * Defaults until initCameraSizes overwrites them; the overlays, the deal panel width and the
	 * background size read these values.
	 */
	public static int CAMERA_WIDTH = 480;
	public static int CAMERA_HEIGHT = 800;
	public static int PLAYERS_ACTION_WAIT_TIME = 15;
	
	public static boolean sfx = true;
	public static boolean music = true;
	/**
	 * Virtual world size passed to CameraHelper.bestDensity when choosing a texture density;
	 * loadSplashScreen resets both to these values before the choice is made.
	 */
	public static float VIRTUAL_WIDTH = 30f;
	public static float VIRTUAL_HEIGHT = 20f;
	
	
	public static BitmapFont font1;
	public static BitmapFont font2;
	public static Actor backgroundRegion,splashScreen;
	
	public static Sprite cardback,cardbacknew;
	/**
	 * Filled in loadCommonTextures with every atlas region named "card".
	 */
	public static Array<Sprite> cards = new Array<Sprite>();
	/**
	 * Ten entries, filled from regions coinsmall1 through coinsmall10, so coin[i] holds
	 * coinsmall(i+1).
	 */
	public static Sprite coin[] = new Sprite[10];
	public static Sprite coinhalf;
	public static Sprite variableValuedCoin;
	public static Sprite win;
	
	public static Array<Sprite> stars = new Array<Sprite>();
	public static Image useless;
	public static Image bsettingbg;
	public static Drawable dialogbg,dialogbtn,dialogbtnclick,dialogtitle,betBgdark,starblack,blackbg,betbgyellow,chatbgyel;
	public static Drawable grn,org,red,black,playerinfobg,profilebg,playerborder,playerbordergrn,playerborderorg,playerborderred,betBg;
	public static Drawable chat,chatclicked,addbuddy,addedbuddy,emptychair_invite,sendgift;
	public static Drawable borderline_yourplayer,you_are_here_indicator;
	public static Skin skin;
	public static Image timerbg, timerfg;
	
	//KEYS
	public static TextButton btn_clearbets, btn_deal,btn_rebet;
	/**
	 * Five chip buttons; index i uses drawable coin(i+1), and betTables[i] and betLabels[i] are
	 * the value overlays centred on bet[i].
	 */
	public static TextButton  []bet = new TextButton[5]; 
	public static Table []betTables = new Table[5];
	public static Label []betLabels = new Label[5];
	public static Button dialogBg;
	public static Image touchabledialogBg;
	public static Button btn_player, btn_player_pressed;
	public static Group btn_player_group;
	public static Button btn_banker, btn_banker_pressed;
	public static Group btn_banker_group;
	public static Button btn_tie, btn_tie_pressed;
	public static Group btn_tie_group;
	public static Button btn_playerpair, btn_playerpair_pressed;
	public static Group btn_playerpair_group;
	public static Button btn_bankerpair, btn_bankerpair_pressed;
	public static Group btn_bankerpair_group;
	public static Button btn_settings, btn_settings1;
	public static CheckBox btn_sound, btn_music;
	public static Table dimPanel, dealPanel, settingPanel;
	/**
	 * Chosen texture density; its int value becomes a directory name, e.g. 24.0 gives
	 * "data/textures/24/landscape".
	 */
	public static float pixelDensity;
	public static String fontDir;
	public static String textureDir;
	public static String commonTextureDir;
	public static PackReader packReader;
	public static PlayerInfoPanel playerInfoPanel;
	public static ChoosePokerFacePanel choosePokerFacePanel; 
	public static TopBar topBar;
	/**
	 * Multiplies font2's scale in loadFonts; loadSplashScreen resets it to 1.
	 */
	public static float scalingFactor = 1f;
	
	/**
	 * Pixel sizes derived in resizeTextures; they stay 0 until that method runs.
	 */
	public static int cardBackWidth=0, cardBackHeight=0, 
					  openCardWidth=0, openCardHeight=0, 
					  defaultCardsSpacing=0, cardsTrayWidth=0;
	
	/**
	 * Reference width and height for each named region, read from density-24 packs; cleared and
	 * refilled on each call to loadSplashScreen.
	 */
	public static ArrayList<StandardSizes> standardSizes = new ArrayList<StandardSizes>();
	/**
	 * Square root of the screen-area ratio against 800 x 480, set by both loadFonts overloads.
	 */
	public static float RATIO=1f;
	
	/**
	 * Only stores the values; widgets already built keep the size they were given, except the
	 * background and splash image, which take the new size when resized again.
	 */
	public static void initCameraSizes(int w, int h) {

		CAMERA_WIDTH      = w;
		CAMERA_HEIGHT     = h;
		
	}
	
	/**
	 * Must run before the other loaders because it sets pixelDensity and the three directory
	 * strings they build paths from.
	 */
	public static void loadSplashScreen() {
		
		// calculatePixelDensity reads these, so they are reset first to keep the density choice
		// the same on repeated calls.
		VIRTUAL_WIDTH  = 30f;
		VIRTUAL_HEIGHT = 20f;
		
		pixelDensity = calculatePixelDensity();
		commonTextureDir = "data/textures/"+(int)pixelDensity+"/common";
		textureDir = "data/textures/"+(int)pixelDensity+"/landscape";
		fontDir = "data/fonts/"+((int)pixelDensity);
		
		scalingFactor = 1;
				
		// The two passes below append to the list, so it is cleared first to avoid duplicate
		// entries when this method runs again.
		standardSizes.clear();
		packReader = new PackReader();
		// The first pack is always read from the density-24 folder, whatever density was chosen
		// above, so the recorded sizes are independent of the device.
		packReader.read(Gdx.files.internal("data/textures/24/landscape/common.pack"), Gdx.files.internal("data/textures/24/landscape"), false);
		for (int i=0;i<=PackReader.regions.size-1;i++) {
			// Every region named "card" (in any case) is skipped in this first pass.
			if (!PackReader.regions.get(i).name.equalsIgnoreCase("card")) {
				standardSizes.add(new StandardSizes(PackReader.regions.get(i).name, 
						PackReader.regions.get(i).width, PackReader.regions.get(i).height));
				
			}
		}
		packReader.dispose();
		// The reader is dropped and garbage collection requested before the second pack is read.
		packReader =null;System.gc();
		
		packReader = new PackReader();
		// Second pass: all non-card regions are added, and of the "card" regions only the first
		// one met is recorded, so standardSizes holds a single "card" entry.
		packReader.read(Gdx.files.internal("data/textures/24/common/common.pack"), Gdx.files.internal("data/textures/24/landscape"), false);
		boolean icardNotAdded = true;
		for (int i=0;i<=PackReader.regions.size-1;i++) {
			
			if (!PackReader.regions.get(i).name.equalsIgnoreCase("card")) {
				standardSizes.add(new StandardSizes(PackReader.regions.get(i).name, 
						PackReader.regions.get(i).width, PackReader.regions.get(i).height));
			} else {
				if (icardNotAdded) {
					icardNotAdded = false;
					standardSizes.add(new StandardSizes(PackReader.regions.get(i).name, 
							PackReader.regions.get(i).width, PackReader.regions.get(i).height));
				}
				
			}
		}
		packReader.dispose();
		packReader =null;
		System.gc();
		
		String commonTexturePack = textureDir+"/"+"common.pack";
		// Unlike the reference packs, the splash atlas comes from the chosen density's landscape
		// folder.
		TextureAtlas commonAtlas = new TextureAtlas(Gdx.files.internal(commonTexturePack), Gdx.files.internal(textureDir));
		// A local Skin that hides the static skin field, so the static skin stays unset until
		// loadCommonTextures.
		Skin skin = new Skin(commonAtlas);
		
		// The splash image uses the "bg" region and gets the enlarged, centred background size.
		splashScreen = new Image(skin.getDrawable("bg"));
		resizeSplashScreen();
		
	}
	
	/**
	 * Call again after initCameraSizes changes the camera size so the splash image covers the new
	 * size.
	 */
	public static void resizeSplashScreen() {
		
		resizeBackground(splashScreen);
		
	}
	
	/**
	 * The two fonts must already be loaded in assetManager under fontDir, so loadSplashScreen has
	 * to have set fontDir first; AssetManager.get throws if an asset is not loaded.
	 */
	public static void loadFonts(AssetManager assetManager) {
	
		// The width*height product is an int before the float division; e.g. 1280 x 720 gives
		// 921600 / 384000 = 2.4 and a RATIO of about 1.549.
		RATIO	= (float)Math.sqrt(Gdx.graphics.getWidth() * Gdx.graphics.getHeight() / (800f * 480f));
		
		font1 = assetManager.get(fontDir+"/font1.fnt", BitmapFont.class);
		font2 = assetManager.get(fontDir+"/font2.fnt", BitmapFont.class);
		// Only font2 is scaled; font1 keeps its loaded scale.
		font2.setScale(1*scalingFactor);
			
	}
	
	static void createAnimations() {
		
		
	}
	
	/**
	 * Sets RATIO the same way as the AssetManager overload and loads no fonts.
	 */
	static void loadFonts() {
		float ratio	= (float)Math.sqrt(Gdx.graphics.getWidth() * Gdx.graphics.getHeight() / (800f * 480f));
		RATIO =ratio;
		if (ratio < 0.8f) 	ratio	= ratio + 0.75f * (1 - ratio);
		
	}
	
	/**
	 * Expects font2 and font1 to be loaded already, since the button, label and checkbox styles
	 * built here and in the panels read them.
	 */
	static void loadCommonTextures(PokerGame game, TextureAtlas commonAtlas, Activity activity) {
		
		// The static skin is set first because buildDimPanel, buildDialogBg and
		// buildTouchableDialogBg read it rather than taking a parameter.
		skin = new Skin(commonAtlas);
		cardback = commonAtlas.createSprite("cardback");
		cardbacknew = commonAtlas.createSprite("cardbacknew");
		// createSprites collects every region with this name, so the size of cards follows the
		// atlas contents.
		cards = commonAtlas.createSprites("card");
		stars = commonAtlas.createSprites("star");
		timerbg = new Image(commonAtlas.createSprite("timerbg"));
		timerfg = new Image(commonAtlas.createSprite("timerfg"));
		coin[0] = commonAtlas.createSprite("coinsmall1");
		coin[1] = commonAtlas.createSprite("coinsmall2");
		coin[2] = commonAtlas.createSprite("coinsmall3");
		coin[3] = commonAtlas.createSprite("coinsmall4");
		coin[4] = commonAtlas.createSprite("coinsmall5");
		coin[5] = commonAtlas.createSprite("coinsmall6");
		coin[6] = commonAtlas.createSprite("coinsmall7");
		coin[7] = commonAtlas.createSprite("coinsmall8");
		coin[8] = commonAtlas.createSprite("coinsmall9");
		coin[9] = commonAtlas.createSprite("coinsmall10");
		variableValuedCoin = commonAtlas.createSprite("coinsmall11");
		grn  = skin.getDrawable("grn");
		org = skin.getDrawable("org");
		red = skin.getDrawable("red");
		black = skin.getDrawable("black");
		playerinfobg  		   = skin.getDrawable("playerinfobg");
		profilebg              = skin.getDrawable("profilebg");
		playerborder           = skin.getDrawable("borderlineyell");
		borderline_yourplayer  = skin.getDrawable("borderline_yourplayer");
		you_are_here_indicator = skin.getDrawable("redpointer");
		playerbordergrn        = skin.getDrawable("borderlinegrn");
		playerborderorg        = skin.getDrawable("borderlineorg");
		playerborderred        = skin.getDrawable("borderlinered");
		win                    = commonAtlas.createSprite("win");
		// Uses the same region as coin[4].
		useless                = new Image(commonAtlas.createSprite("coinsmall5"));
		coinhalf               = commonAtlas.createSprite("coinhalf");
		starblack              = skin.getDrawable("starblack");
		blackbg                = skin.getDrawable("blackbg");
		betBg                  = skin.getDrawable("betbg");
		betBgdark              = skin.getDrawable("betbgdark");
		betbgyellow            = skin.getDrawable("betbgyellow");
		chatbgyel              = skin.getDrawable("chatbgyel");
		chat                   = skin.getDrawable("chat_btn_default");
		chatclicked            = skin.getDrawable("chat_btn_pressed");
		addbuddy               = skin.getDrawable("addbuddy");
		addedbuddy             = skin.getDrawable("addedbuddy");
		emptychair_invite      = skin.getDrawable("emptychair_invite");
		sendgift               = skin.getDrawable("sendgift");
		dialogbg               = skin.getDrawable("libgdxdialogbg");
		dialogbtn              = skin.getDrawable("libgdxdialogbtn");
		dialogbtnclick         = skin.getDrawable("libgdxdialogbtnclick");
		dialogtitle            = skin.getDrawable("libgdxdialogtitlebg");
		
		// If building a panel throws, the exception is discarded, the field keeps its previous
		// value (possibly null) and loading goes on.
		try {
			topBar = TopBar.buildTopBar(skin);
		} catch (Throwable e) {
		}		
		
		dimPanel = buildDimPanel();
		dialogBg = buildDialogBg();
		touchabledialogBg = buildTouchableDialogBg();
		
		try {
			playerInfoPanel = buildPlayerInfoPanel(game, skin);
		} catch (Throwable e) {
		}
		
		try {
			choosePokerFacePanel = new ChoosePokerFacePanel(game, skin, activity);
		} catch (Throwable e) {
		}
		
		TextButtonStyle btnStyle;
		// One label style is shared by all five chip value labels.
		LabelStyle lblStyle_ = new LabelStyle(font2, Color.WHITE);
		
		// Only the up drawable is set, so the clear-bets button shows the same image in every
		// state.
		btnStyle = new TextButtonStyle(skin.getDrawable("cancel_btn"), null,null, null);
		btnStyle.font = font2; btnStyle.fontColor = Color.WHITE;
		btn_clearbets   = new TextButton("", btnStyle);
		// The scale is the adjusted target height for 13 divided by the height of "M" in font2,
		// e.g. a 26 px target and a 13 px "M" give a scale of 2.
		btn_clearbets.getLabel().setFontScale(Utils.adjustHgt1(13) / btn_clearbets.getLabel().getStyle().font.getBounds("M").height);// resized acc to res..
		Utils.resize(btn_clearbets, "cancel_btn");
		
		
		btnStyle = new TextButtonStyle(skin.getDrawable("deal_btn"), null,null, null);
		btnStyle.font = font2; btnStyle.fontColor = Color.WHITE;
		btn_deal   = new TextButton("", btnStyle);
		btn_deal.getLabel().setFontScale(Utils.adjustHgt1(13) / btn_deal.getLabel().getStyle().font.getBounds("M").height);// resized acc to res..
		Utils.resize(btn_deal, "deal_btn");
		
		btnStyle = new TextButtonStyle(skin.getDrawable("rebet_btn"), null,null, null);
		btnStyle.font = font2; btnStyle.fontColor = Color.WHITE;
		btn_rebet   = new TextButton("", btnStyle);
		btn_rebet.getLabel().setFontScale(Utils.adjustHgt1(13) / btn_rebet.getLabel().getStyle().font.getBounds("M").height);// resized acc to res..
		Utils.resize(btn_rebet, "rebet_btn");
				
		// Each of the five chips repeats the same steps: a TextButton drawn with coinN, a label
		// scaled to the 13-unit height, then a dark table that holds a padded value label.
		btnStyle = new TextButtonStyle(skin.getDrawable("coin1"), null,null, null);
		btnStyle.font = font2; btnStyle.fontColor = Color.WHITE;
		bet[0] = new TextButton("", btnStyle);
		bet[0].getLabel().setFontScale(Utils.adjustHgt1(13) / bet[0].getLabel().getStyle().font.getBounds("M").height);// resized acc to res..
		Utils.resize(bet[0], "coin1");
		
		// a label is shown over each coin
		betTables[0] = new Table();
		betTables[0].setBackground(blackbg);
		betLabels[0] = new Label("",lblStyle_);
		betLabels[0].setFontScale(Utils.adjustHgt1(13) / betLabels[0].getStyle().font.getBounds("M").height);// resized acc to res..
		// Three adjusted units of padding on every side of the label form the dark box behind the
		// chip value.
		betTables[0].add(betLabels[0]).padLeft(Utils.adjustWid(3)).padRight(Utils.adjustWid(3)).padTop(Utils.adjustHgt(3)).padBottom(Utils.adjustHgt(3));
		
		
		btnStyle = new TextButtonStyle(skin.getDrawable("coin2"), null,null, null);
		btnStyle.font = font2; btnStyle.fontColor = Color.WHITE;
		bet[1] = new TextButton("", btnStyle);
		bet[1].getLabel().setFontScale(Utils.adjustHgt1(13) / bet[1].getLabel().getStyle().font.getBounds("M").height);// resized acc to res..
		Utils.resize(bet[1], "coin2");
		
		
		betTables[1] = new Table();
		betTables[1].setBackground(blackbg);
		betLabels[1] = new Label("",lblStyle_);
		betLabels[1].setFontScale(Utils.adjustHgt1(13) / betLabels[1].getStyle().font.getBounds("M").height);// resized acc to res..
		betTables[1].add(betLabels[1]).padLeft(Utils.adjustWid(3)).padRight(Utils.adjustWid(3)).padTop(Utils.adjustHgt(3)).padBottom(Utils.adjustHgt(3));

        btnStyle = new TextButtonStyle(skin.getDrawable("coin3"), null,null, null);
        btnStyle.font = font2; btnStyle.fontColor = Color.WHITE;
        bet[2] = new TextButton("", btnStyle);
        bet[2].getLabel().setFontScale(Utils.adjustHgt1(13) / bet[2].getLabel().getStyle().font.getBounds("M").height);// resized acc to res..
        Utils.resize(bet[2], "coin3");

        betTables[2] = new Table();
        betTables[2].setBackground(blackbg);
        betLabels[2] = new Label("",lblStyle_);
        betLabels[2].setFontScale(Utils.adjustHgt1(13) / betLabels[2].getStyle().font.getBounds("M").height);// resized acc to res..
        betTables[2].add(betLabels[2]).padLeft(Utils.adjustWid(3)).padRight(Utils.adjustWid(3)).padTop(Utils.adjustHgt(3)).padBottom(Utils.adjustHgt(3));

        btnStyle = new TextButtonStyle(skin.getDrawable("coin4"), null,null, null);
        btnStyle.font = font2; btnStyle.fontColor = Color.WHITE;
        bet[3] = new TextButton("", btnStyle);
        bet[3].getLabel().setFontScale(Utils.adjustHgt1(13) / bet[3].getLabel().getStyle().font.getBounds("M").height);// resized acc to res..
        Utils.resize(bet[3], "coin4");

        betTables[3] = new Table();
        betTables[3].setBackground(blackbg);
        betLabels[3] = new Label("",lblStyle_);
        betLabels[3].setFontScale(Utils.adjustHgt1(13) / betLabels[3].getStyle().font.getBounds("M").height);// resized acc to res..
        betTables[3].add(betLabels[3]).padLeft(Utils.adjustWid(3)).padRight(Utils.adjustWid(3)).padTop(Utils.adjustHgt(3)).padBottom(Utils.adjustHgt(3));

        btnStyle = new TextButtonStyle(skin.getDrawable("coin5"), null,null, null);
        btnStyle.font = font2; btnStyle.fontColor = Color.WHITE;
        bet[4] = new TextButton("", btnStyle);
        bet[4].getLabel().setFontScale(Utils.adjustHgt1(13) / bet[4].getLabel().getStyle().font.getBounds("M").height);// resized acc to res..
        Utils.resize(bet[4], "coin5");

        betTables[4] = new Table();
        betTables[4].setBackground(blackbg);
        betLabels[4] = new Label("",lblStyle_);
        betLabels[4].setFontScale(Utils.adjustHgt1(13) / betLabels[4].getStyle().font.getBounds("M").height);// resized acc to res..
        betTables[4].add(betLabels[4]).padLeft(Utils.adjustWid(3)).padRight(Utils.adjustWid(3)).padTop(Utils.adjustHgt(3)).padBottom(Utils.adjustHgt(3));

		// With touch disabled, hits on the overlays skip them in scene2d hit testing and reach the
		// chip buttons underneath.
		betLabels[0].setTouchable(Touchable.disabled);
		betLabels[1].setTouchable(Touchable.disabled);
		betLabels[2].setTouchable(Touchable.disabled);
		betLabels[3].setTouchable(Touchable.disabled);
		betLabels[4].setTouchable(Touchable.disabled);

		betTables[0].setTouchable(Touchable.disabled);
		betTables[1].setTouchable(Touchable.disabled);
		betTables[2].setTouchable(Touchable.disabled);
		betTables[3].setTouchable(Touchable.disabled);
		betTables[4].setTouchable(Touchable.disabled);

		// Built last because it positions the buttons, chips and overlay tables created above.
		dealPanel = buildDealPanel();
	}
	
	/**
	 * Needs the static skin and font1 already set, because buildSettingsPanel takes the checkbox
	 * and settings drawables from Assets.skin, not from the local skin.
	 */
	static void loadTextures(TextureAtlas commonAtlas) {
		
		Skin skin = new Skin(commonAtlas);
		// The table background gets the same enlarged sizing as the splash image when
		// resizeTextures runs.
		backgroundRegion = new Image(commonAtlas.createSprite("bg"));
		settingPanel = buildSettingsPanel(skin);
	}
	
	/**
	 * Also writes the static playerInfoPanel field before returning it.
	 */
	private static PlayerInfoPanel buildPlayerInfoPanel(PokerGame game, Skin skin) {
		
		playerInfoPanel = new PlayerInfoPanel(game, skin);
		return playerInfoPanel;
	} 
	
	/**
	 * A Button is touchable, so when visible this full-screen dim layer takes taps meant for
	 * actors behind it; it is built hidden.
	 */
	private static Button buildDialogBg() {
		
		dialogBg = new Button(skin.getDrawable("dimbg"), null);
		dialogBg.setWidth(CAMERA_WIDTH);
		dialogBg.setHeight(CAMERA_HEIGHT);
		dialogBg.setVisible(false);
		return dialogBg;
		
	}
	
	/**
	 * Same dim image and size as dialogBg, but touch is disabled, so taps pass through to actors
	 * behind it.
	 */
	private static Image buildTouchableDialogBg() {
		
		touchabledialogBg = new Image(skin.getDrawable("dimbg"));
		touchabledialogBg.setWidth(CAMERA_WIDTH);
		touchabledialogBg.setHeight(CAMERA_HEIGHT);
		touchabledialogBg.setVisible(false);
		touchabledialogBg.setTouchable(Touchable.disabled);
		return touchabledialogBg;
		
	}
	
	/**
	 * Set by buildDimPanel so other code can reuse the dim drawable.
	 */
	public static Drawable dimbg = null;
	/**
	 * Full-screen hidden table with the dim background; it also sets the dimbg field.
	 */
	private static Table buildDimPanel() {
		dimPanel = new Table();
		dimbg = skin.getDrawable("dimbg");
		dimPanel.setBackground(dimbg);
		dimPanel.setWidth(CAMERA_WIDTH);
		dimPanel.setHeight(CAMERA_HEIGHT);
		dimPanel.setVisible(false);
		return dimPanel;
	}
	
	
	static int callWidth=0;


    /**
     * Builds two areas inside one full-width hidden table: the bet-type buttons, and a block with
     * the chips, clear, deal and rebet buttons.
     */
    private static Table buildDealPanel() {
    	
    	dealPanel = new Table();

        Table betButtonsTable = new Table();
        betButtonsTable.setBackground(betBg);
    	
    	// Each bet type is a Group with the normal and pressed buttons stacked at the same local
    	// origin; the pressed one is added last, so it draws on top.
    	btn_player_group = new Group();
    	btn_player = new Button(skin.getDrawable("playerbtn"), null, null);Utils.resize1(btn_player, "playerbtn");
    	btn_player_pressed = new Button(skin.getDrawable("playerbtn_pressed"), null, null);Utils.resize1(btn_player_pressed, "playerbtn_pressed");
    	btn_player_group.addActor(btn_player); btn_player_group.addActor(btn_player_pressed);
    
    	btn_playerpair_group = new Group();
    	btn_playerpair = new Button(skin.getDrawable("playerpairbtn"), null,null);Utils.resize1(btn_playerpair, "playerpairbtn");
    	btn_playerpair_pressed = new Button(skin.getDrawable("playerpairbtn_pressed"), null,null);Utils.resize1(btn_playerpair_pressed, "playerpairbtn_pressed");
        btn_playerpair_group.addActor(btn_playerpair); btn_playerpair_group.addActor(btn_playerpair_pressed);

        btn_banker_group =  new Group();
        btn_banker = new Button(skin.getDrawable("bankerbtn"), null,null);Utils.resize1(btn_banker, "bankerbtn");
    	btn_banker_pressed = new Button(skin.getDrawable("bankerbtn_pressed"), null,null);Utils.resize1(btn_banker_pressed, "bankerbtn_pressed");
        btn_banker_group.addActor(btn_banker); btn_banker_group.addActor(btn_banker_pressed);
    	
        btn_bankerpair_group = new Group();
    	btn_bankerpair = new Button(skin.getDrawable("bankerpairbtn"), null,null);Utils.resize1(btn_bankerpair, "bankerpairbtn");
    	btn_bankerpair_pressed = new Button(skin.getDrawable("bankerpairbtn_pressed"), null,null);Utils.resize1(btn_bankerpair_pressed, "bankerpairbtn_pressed");
        btn_bankerpair_group.addActor(btn_bankerpair); btn_bankerpair_group.addActor(btn_bankerpair_pressed);
    	
        btn_tie_group = new Group();
    	btn_tie = new Button(skin.getDrawable("tiebtn"), null,null);Utils.resize1(btn_tie, "tiebtn");
    	btn_tie_pressed = new Button(skin.getDrawable("tiebtn_pressed"), null,null);Utils.resize1(btn_tie_pressed, "tiebtn_pressed");
        btn_tie_group.addActor(btn_tie); btn_tie_group.addActor(btn_tie_pressed);
    	

    	// Width is the three first-row buttons plus an adjusted 17 of spacing; height is two
    	// player-button heights plus an adjusted 15.
    	betButtonsTable.setWidth(btn_player.getWidth() + btn_banker.getWidth() + btn_tie.getWidth() + Utils.adjustWid1(17));
    	betButtonsTable.setHeight(btn_player.getHeight()*2 + Utils.adjustHgt1(15));
        // The first row runs player, banker, tie from the adjusted point (104, 513), each button
        // placed after the previous one's width plus an adjusted gap of 2.
        btn_player_group.setPosition(Utils.adjustX(104), Utils.adjustY(513));
        btn_banker_group.setPosition(btn_player_group.getX() + btn_player.getWidth() + Utils.adjustWid1(2), btn_player_group.getY());
        btn_tie_group.setPosition(btn_banker_group.getX() + btn_banker.getWidth() + Utils.adjustWid1(2), btn_banker_group.getY());
      
        // The pair buttons form a second row one player-button height plus an adjusted 2 higher in
        // scene2d's y-up coordinates, shifted right by an adjusted 1.
        btn_playerpair_group.setPosition(btn_player_group.getX() + Utils.adjustWid1(1), btn_player_group.getY() + btn_player.getHeight() + Utils.adjustWid1(2));
        btn_bankerpair_group.setPosition(btn_playerpair_group.getX() + btn_playerpair.getWidth() + Utils.adjustWid1(2), btn_playerpair_group.getY());
      
        betButtonsTable.addActor(btn_player_group);
        betButtonsTable.addActor(btn_banker_group);
        betButtonsTable.addActor(btn_tie_group);
        betButtonsTable.addActor(btn_playerpair_group);
        betButtonsTable.addActor(btn_bankerpair_group);
    	TextButtonStyle btnStyle;
    	btnStyle = new TextButtonStyle(dialogbtn,dialogbtnclick,null, null);
    	btnStyle.font = font1;
    	btnStyle.fontColor = Color.BLACK;
    	
        betButtonsTable.setBackground(betBg);

		// Chip area: clear-bets, bet[0] and bet[1] share the row at adjusted y 458; bet[2],
		// bet[3], bet[4] and the deal/rebet spot share the row at 517.
		btn_clearbets.setPosition(Utils.adjustX(583), Utils.adjustY(458));

		// Deal and rebet take the same position, so they overlap in the panel.
		btn_deal.setPosition(Utils.adjustX(778), Utils.adjustY(517));

        btn_rebet.setPosition(Utils.adjustX(778), Utils.adjustY(517));

        bet[0].setPosition(Utils.adjustX(645), Utils.adjustY(458));
        bet[1].setPosition(Utils.adjustX(708), Utils.adjustY(458));

        bet[2].setPosition(Utils.adjustX(583), Utils.adjustY(517));
        bet[3].setPosition(Utils.adjustX(645), Utils.adjustY(517));
        bet[4].setPosition(Utils.adjustX(708), Utils.adjustY(517));

        // Each overlay is centred on its chip: x = chip x + chip width/2 - overlay width/2, and
        // likewise for y.
        betTables[0].setPosition(bet[0].getX()+bet[0].getWidth()/2f - betTables[0].getWidth()/2f, bet[0].getY() + bet[0].getHeight()/2f - betTables[0].getHeight()/2f);
        betTables[1].setPosition(bet[1].getX()+bet[1].getWidth()/2f - betTables[1].getWidth()/2f, bet[1].getY() + bet[1].getHeight()/2f - betTables[1].getHeight()/2f);
        betTables[2].setPosition(bet[2].getX()+bet[2].getWidth()/2f - betTables[2].getWidth()/2f, bet[2].getY() + bet[2].getHeight()/2f - betTables[2].getHeight()/2f);
        betTables[3].setPosition(bet[3].getX()+bet[3].getWidth()/2f - betTables[3].getWidth()/2f, bet[3].getY() + bet[3].getHeight()/2f - betTables[3].getHeight()/2f);
        betTables[4].setPosition(bet[4].getX()+bet[4].getWidth()/2f - betTables[4].getWidth()/2f, bet[4].getY() + bet[4].getHeight()/2f - betTables[4].getHeight()/2f);
        
    	Table dealPanel_ = new Table();
    	Image dealPanelbg = new Image(betBg);
    	// Background spans three chip widths plus the deal button plus an adjusted 30, and two
    	// chip heights plus an adjusted 12.
    	dealPanelbg.setSize(bet[0].getWidth()*3 + btn_deal.getWidth() + Utils.adjustWid1(30), bet[0].getHeight()*2+Utils.adjustHgt1(12));
		dealPanelbg.setPosition(Utils.adjustX(576), Utils.adjustY(519));
    	dealPanel_.addActor(dealPanelbg);

    	dealPanel_.addActor(btn_clearbets); 
    	dealPanel_.addActor(btn_deal);
        dealPanel_.addActor(btn_rebet);

    	dealPanel_.addActor(bet[0]);
    	dealPanel_.addActor(bet[1]);
        dealPanel_.addActor(bet[2]);
        dealPanel_.addActor(bet[3]);
        dealPanel_.addActor(bet[4]);

    	// The value overlays are added after the chips, so they draw above them.
    	dealPanel_.addActor(betTables[0]);
    	dealPanel_.addActor(betTables[1]);
        dealPanel_.addActor(betTables[2]);
        dealPanel_.addActor(betTables[3]);
        dealPanel_.addActor(betTables[4]);

    	// The block is three chip widths plus the deal width plus an adjusted 30 wide; its height
    	// uses an adjusted 20, not the background's 12.
    	dealPanel_.setWidth(bet[0].getWidth()*3 + btn_deal.getWidth() + Utils.adjustWid1(30));
    	dealPanel_.setHeight(bet[0].getHeight()*2+Utils.adjustHgt1(20));
    	dealPanel.addActor(dealPanel_);

      
        dealPanel.addActor(betButtonsTable);

    	// The outer panel spans the camera width and takes the chip block's height.
    	dealPanel.setWidth(CAMERA_WIDTH);
    	dealPanel.setHeight(dealPanel_.getHeight());
    	
    	dealPanel.setVisible(false);
    	return dealPanel;
    	
    }


    /**
     * Resizes the background, then derives card sizes from the adjusted region sizes times
     * cardScale or cardNewScale, truncated to int.
     */
    static void resizeTextures() {
    	
    	resizeBackground(backgroundRegion);
    	
    	try {    
   
    	// E.g. an adjusted cardback width of 100 gives (int)(100 * 0.65) = 65, and cardsTrayWidth
    	// becomes 195.
    	cardBackWidth  = (int)(Utils.getadjustWid("cardback")*cardScale);
    	cardBackHeight = (int)(Utils.getadjustHeight("cardback")*cardScale);
    	openCardWidth  = (int)(Utils.getadjustWid("card")*cardNewScale);
    	openCardHeight = (int)(Utils.getadjustHeight("card")*cardNewScale);
    	// Half an open-card width, e.g. 90 * 0.5 = 45.
    	defaultCardsSpacing = openCardWidth / 2;
    	cardsTrayWidth = cardBackWidth * 3;
    	
    	} catch (Exception e) {
    		ErrorHandler.handleException(e);
    	}
    
    }
    
    
    /**
     * Panel size starts at the settings background's minimum size and is then changed by
     * Utils.resize1; the panel is returned hidden.
     */
    private static Table buildSettingsPanel(Skin skin) {
    	settingPanel = new Table();
    	Drawable bg = skin.getDrawable("settingsbg");
    	settingPanel.setBackground(bg);
    	settingPanel.setWidth(bg.getMinWidth());
    	settingPanel.setHeight(bg.getMinHeight());
    	
		// Both checkboxes share one style: unchecked and checked drawables, font1 and a fixed hex
		// colour.
		CheckBoxStyle checkBoxStyle = new CheckBoxStyle(Assets.skin.getDrawable("checkbox"), Assets.skin.getDrawable("checkboxclick"), font1, Color.valueOf("fdc689"));
		btn_sound = new CheckBox("Sound ", checkBoxStyle);
		Utils.resize1(btn_sound, "checkbox");
		btn_sound.getLabel().setFontScale(Utils.adjustHgt1(15) / btn_sound.getLabel().getStyle().font.getBounds("M").height);
		btn_music = new CheckBox("Music ", checkBoxStyle);
		Utils.resize1(btn_music, "checkboxclick");
		btn_music.getLabel().setFontScale(Utils.adjustHgt1(15) / btn_music.getLabel().getStyle().font.getBounds("M").height);
		
		btn_settings1 = new Button(Assets.skin.getDrawable("btnsettings"),null);
		btn_settings = new Button(Assets.skin.getDrawable("btnsettings"),null);
		
		Utils.resize1(settingPanel, "settingsbg");
		Utils.resize1(btn_settings1, "btnsettings");
		Utils.resize1(btn_settings, "btnsettings");
		
		// swap the checkbox children so the label comes before the box
		Actor tmp;

		// In a libGDX CheckBox the image is child 0 and the label child 1; reset() also clears
		// padding, so padRight and padLeft are set only after it.
		tmp = (Actor) btn_sound.getChildren().get(1);
		Actor tmp1 = (Actor) btn_sound.getChildren().get(0);
		btn_sound.reset();
		btn_sound.add(tmp);btn_sound.add(tmp1);
		
		tmp = (Actor) btn_music.getChildren().get(1);
		tmp1 = (Actor) btn_music.getChildren().get(0);
		btn_music.reset();
		btn_music.add(tmp);btn_music.add(tmp1);

		Table table = new Table();
		table.add(btn_sound); table.add(btn_music); 
		btn_sound.padRight(Utils.adjustWid1(25));
		btn_music.padLeft(Utils.adjustWid1(25));
		
		// The panel has not been positioned yet, so stX is in practice half the panel width.
		float stX = 0f + settingPanel.getX() + settingPanel.getWidth()/2f;
	
		// stY puts the font's cap height at the vertical middle; the row is then raised by a fifth
		// of the panel height plus an adjusted 10, e.g. height 200 and cap 10 give 95 + 40 +
		// adjusted 10.
		float stY =  0f + settingPanel.getHeight()/2f - font1.getCapHeight()/2f;
		
		table.setPosition(stX, stY + settingPanel.getHeight()/5 + Utils.adjustHgt1(10));
		
		Table table1 = new Table();
		table1.setWidth(CAMERA_WIDTH);
		
		// Setting y to minus half its height makes the settings button straddle the bottom edge of
		// the panel.
		btn_settings1.setPosition(0,-btn_settings1.getHeight()/2f);
		table1.addActor(btn_settings1);
		
		settingPanel.addActor(table);
		settingPanel.addActor(table1);

		settingPanel.setVisible(false);
    	
    	return settingPanel;
    }
    
    /**
     * Scales by 994/800 across and 560/480 up, i.e. about 1.2425 and 1.1667; e.g. a 480 camera
     * width gives 480*994 = 477120 as an int, / 800f = 596.4.
     */
    private static void resizeBackground(Actor backgroundRegion) {
    	
    	// The integer product is computed before the float division, so very large camera sizes
    	// could exceed int range before scaling.
    	backgroundRegion.setSize(CAMERA_WIDTH * 994/800f,CAMERA_HEIGHT * 560/480f);
    	backgroundRegion.setOrigin(
    			CAMERA_WIDTH * 994/800f/2f, 
    			CAMERA_HEIGHT * 560/480f/2f);
    	// shift by half the extra size so the enlarged background stays centred
    	backgroundRegion.setPosition(
    			-CAMERA_WIDTH * 0.24249995f / 2f, 
    			-CAMERA_HEIGHT * 0.16666663f / 2f);
    	
    }


    /**
     * Scale factors applied by resizeTextures to card back and open card sizes.
     */
    public static float cardScale = 0.65f, cardNewScale=0.9f;
    
    /**
     * Lists the subfolders of data/textures, keeps those whose names parse as numbers, and lets
     * CameraHelper.bestDensity choose among them.
     */
    private static float calculatePixelDensity() {

		float result = 1;	
		FileHandle[] textureDirs = Gdx.files.internal("data/textures").list();
		FloatArray allDensities = new FloatArray();
		for (int i = 0; i < textureDirs.length; i++) {
			try {
				// Non-numeric folder names such as "landscape" throw NumberFormatException here
				// and are skipped.
				allDensities.add(Float.parseFloat(textureDirs[i].name()));
			} catch (NumberFormatException nfe) {
				continue;
			}
		}
		// shrink trims the backing array to the element count, so the raw items array passed below
		// holds no unused trailing slots; sort puts the densities in ascending order.
		allDensities.shrink();
		allDensities.sort();
		result = CameraHelper.bestDensity(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, allDensities.items);
		
		return result;
	}
    
    /**
     * Name and pixel size of one atlas region, as recorded in standardSizes.
     */
    public static class StandardSizes  {
		
		public String name;
		public int w, h;

		public StandardSizes(String name, int w, int h) {
			this.name = name;
			this.w = w;
			this.h = h;
		}
	}

    /**
     * Plays at full volume only while sfx is true; a null sound with sfx on would throw.
     */
    public static void playSound(Sound sound) {
		if (Assets.sfx) {
			sound.play(1.0f);
		}
	}

}
