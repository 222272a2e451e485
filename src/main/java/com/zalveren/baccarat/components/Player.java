/*
 * Holds one seated participant's money, bets and on-screen widgets. For your own player, chips in
 * hand are written to the GameBank on every change; other players keep a separate cash figure. The
 * class also keeps per-spot bet amounts, their previous-round snapshot and payouts. The
 * constructor builds the labels and avatar, joinedTable lays every widget out around the chair
 * given by useChair, and updateBetUI and updateChipsUI reposition labels as values change.
 * NewTimerActor callbacks recolour the border and report timeouts to the screen, and teardown runs
 * earlyReset, leftTable and leaveChair in that order, as cleanUp does.
 */
package com.zalveren.baccarat.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.mw.activity.MWBitmap;
import com.mw.libgdxgeneral.GiftImageDer;
import com.mw.libgdxgeneral.MyImage;
import com.mw.libgdxgeneral.NewTimerActor;
import com.mw.libgdxgeneral.NewTimerListener;
import com.mw.libgdxgeneral.RoundedCornerImage;
import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.GameStatistics;
import com.zalveren.baccarat.GameType;
import com.zalveren.baccarat.PlayerInfo;
import com.zalveren.baccarat.PlayingScreen;
import com.zalveren.baccarat.PokerGame;
import com.zalveren.baccarat.R;
import com.zalveren.baccarat.android.data.GameBank;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.zalveren.baccarat.utils.StringsHelper;

import java.util.ArrayList;

/**
 * Implements NewTimerListener so the seat's NewTimerActor can call back into it as the turn timer
 * changes colour and expires.
 */
public class Player implements  NewTimerListener {
	public TextButton chatBubble;
	public Image playerBG;
	public Image playerBorder;
	public Image yourPlayerBorder;
	public Image you_are_here_indicator; 
	
	/**
	 * Turn timer created in joinedTable with the background's width and the name row's height; it
	 * is null until then.
	 */
	NewTimerActor playerTimer;
	public int timeOutCounter = 0;
	/**
	 * Used for other players only; getCash returns the GameBank coins for your own player instead,
	 * and buyChips and cashOut move money between this and chipsInHand.
	 */
	private double cashInBank = 0; //Uninvested cash
	/**
	 * Drives the star level in setLevel; set from PlayerInfo in the constructor and by
	 * setHighestWorth.
	 */
	private double highestWorth = 0;
	/**
	 * Recomputed by setLevel from highestWorth and passed to the info panel's setPositions.
	 */
	private int level = 1;
	/**
	 * Chips currently in play at the table. Every mutator also writes this to the GameBank's
	 * available chips when this is your player, and updateChipsUI clamps a negative value to 0.
	 */
	private double chipsInHand = 0;
	public boolean isWinner = false;
	/**
	 * Set by useChair and cleared by leaveChair. Bet label, star, gift and pointer placement all
	 * read its positions, so it must be set before joinedTable or updateBetUI.
	 */
	Chair chair = null; 
	public Image addBuddyImage,addedBuddyImage,sendgift;
	public int currentGift = -1; // index in screen.giftidref[] of the gift this player received, -1 for none
	public com.badlogic.gdx.scenes.scene2d.ui.Table starTable;

	/**
	 * False when the avatar came from the image downloader, so leftTable does not recycle that
	 * bitmap; bundled avatars decoded here are recycled.
	 */
	private boolean recycleBitmapOnExit = true;

	public GameStatistics sessionStats = null;
	private boolean isYou = false;
	public boolean isChatBubbleShown = false;
	public com.badlogic.gdx.scenes.scene2d.ui.Table playerPlace = new com.badlogic.gdx.scenes.scene2d.ui.Table(); // The container containing all other elements of player. E.g., playerBG, playerBorder, playerImage and all else...
	int minStarLevel = 1;
	com.badlogic.gdx.scenes.scene2d.ui.Table winnerContent = new com.badlogic.gdx.scenes.scene2d.ui.Table();
	com.badlogic.gdx.scenes.scene2d.ui.Table PlayerTimerTable = new com.badlogic.gdx.scenes.scene2d.ui.Table(); // This table only contains playerTimer actor!!
	final PlayingScreen screen;
	/**
	 * -2 before any face has been shown, -1 after leftTable or a restore that dropped a face,
	 * otherwise the id 0..8 of the face on the avatar.
	 */
	private int shownPokerFaceID;
	/**
	 * Decoded face bitmap currently on the avatar; it is recycled when replaced, restored or on
	 * leaving the table.
	 */
	private Bitmap pokerFaceBitmap;
	public GiftImageDer giftreceived;
	public PlayerInfo playerInfo;
	public boolean dropped;
	public Widget infoTouchButton; // an invisible button that is centered on the player info image to give it touch feedback
	InfoClickListener infoCLickListener;
	InfoCancelClickListener infoCancelClickListener;
	InfoAddBuddyClickListener infoAddBuddyClickListener;
	public GiftClickListener giftClickListener;
	public boolean isPlaying;
	public String playerImageURL,player_rds_id,player_name;
	public boolean usingDownloadedImage;
	/**
	 * Current-round stake on each of the five spots, plus the snapshot taken by
	 * setPreviousPlayerBets; the snapshot survives earlyReset.
	 */
	private double betOnBanker, betOnPlayer,betOnBankerPair, betOnPlayerPair, betOnTie, previousbetOnBanker, previousbetOnPlayer,previousbetOnBankerPair,previousbetOnPlayerPair,previousbetOnTie;
	public TextButton txt_bet_banker,txt_bet_player,txt_bet_bankerpair,txt_bet_playerpair,txt_bet_tie;
	public ArrayList<Image> img_coins_on_banker,img_coins_on_player,img_coins_on_bankerpair,img_coins_on_playerpair,img_coins_on_tie;
	/**
	 * Payouts per spot, set through the setters below; getWinAmount sums them and earlyReset
	 * zeroes them.
	 */
	double winAmount_for_banker_bet, winAmount_for_player_bet,winAmount_for_bankerpair_bet,winAmount_for_playerpair_bet,winAmount_for_tie_bet;
	/**
	 * Regular avatar bitmap, cached by buildPlayerImage so later calls reuse it instead of
	 * decoding or downloading again.
	 */
	private Bitmap playerBitmap;
	public RoundedCornerImage playerRoundedImage;
	/**
	 * Full-name label; joinedTable hides it, and img_playerName is what actually shows the name.
	 */
	public TextButton txt_playerName;
	public MyImage img_playerName;
	public TextButton txt_playerChips;

	/**
	 * Builds every widget that does not depend on a chair, leaving placement to joinedTable. Each
	 * label's font scale is Utils.adjustHgt1(12) divided by the font's height for "M", so capitals
	 * render at that adjusted height whatever the font's native size.
	 */
	public Player(boolean iAmYou,PlayerInfo pInfo,PlayingScreen screen){
		this.screen = screen;
		shownPokerFaceID = -2; //need to be negative here
		pokerFaceBitmap = null;
		this.playerInfo = pInfo;
		this.isYou = iAmYou;
		dropped = false;
		sessionStats = new GameStatistics();
		this.infoCLickListener = new InfoClickListener(this);
		this.infoCancelClickListener = new InfoCancelClickListener(this);
		this.infoAddBuddyClickListener = new InfoAddBuddyClickListener(this);
		this.giftClickListener = new GiftClickListener(this);
		isPlaying = false;
		chair = null;
		playerImageURL = null;
		usingDownloadedImage = false;
		player_rds_id = pInfo.rdsid;
		player_name = StringsHelper.dontTruncateDisplayString(pInfo.playername);
		//games management
		betOnBanker = 0; betOnPlayer = 0; betOnBankerPair = 0; betOnPlayerPair = 0; betOnTie = 0; //reset bet on all bets variable
		previousbetOnBanker = 0; previousbetOnPlayer = 0; previousbetOnBankerPair = 0; previousbetOnPlayerPair = 0; previousbetOnTie = 0; //re-initialize the previous bet on every bets
		// Background-less style for the name and chip labels; style2 below adds the betBg
		// background for the five bet amount labels.
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(null, null, null, null);
	 	style.font = Assets.font2;
	 	style.fontColor = Color.valueOf("cccccc");
		
		TextButton.TextButtonStyle style2 = new TextButton.TextButtonStyle(Assets.betBg, null, null, null);
		style2.font = Assets.font2;
		style2.fontColor = Color.valueOf("cccccc");
		
		
		// Bet labels start at 0 and disabled so they ignore taps; updateBetUI sets their text and
		// position later.
		txt_bet_banker = new TextButton("" + 0, style2);
		txt_bet_banker.getLabel().setFontScale(Utils.adjustHgt1(12) / (txt_bet_banker.getLabel().getStyle().font.getBounds("M").height));
		txt_bet_banker.setPosition(100, 100);
		txt_bet_banker.setDisabled(true);
		txt_bet_banker.pad(0, 5, 0, 5);
		txt_bet_banker.pack();
		
		txt_bet_player = new TextButton("" +0 , style2);
		txt_bet_player.getLabel().setFontScale(Utils.adjustHgt1(12) / (txt_bet_player.getLabel().getStyle().font.getBounds("M").height));
		txt_bet_player.setPosition(100, 100);
		txt_bet_player.setDisabled(true);
		txt_bet_player.pad(0, 5, 0, 5);
		txt_bet_player.pack();
		
		txt_bet_bankerpair = new TextButton("" + 0, style2);
		txt_bet_bankerpair.getLabel().setFontScale(Utils.adjustHgt1(12) / (txt_bet_bankerpair.getLabel().getStyle().font.getBounds("M").height));
		txt_bet_bankerpair.setPosition(100, 100);
		txt_bet_bankerpair.setDisabled(true);
		txt_bet_bankerpair.pad(0, 5, 0, 5);
		txt_bet_bankerpair.pack();
		
		
		txt_bet_playerpair = new TextButton("" +0 , style2);
		txt_bet_playerpair.getLabel().setFontScale(Utils.adjustHgt1(12) / (txt_bet_playerpair.getLabel().getStyle().font.getBounds("M").height));
		txt_bet_playerpair.setPosition(100, 100);
		txt_bet_playerpair.setDisabled(true);
		txt_bet_playerpair.pad(0, 5, 0, 5);
		txt_bet_playerpair.pack();
		
		
		txt_bet_tie = new TextButton("" + 0, style2);
		txt_bet_tie.getLabel().setFontScale(Utils.adjustHgt1(12) / (txt_bet_tie.getLabel().getStyle().font.getBounds("M").height));
		txt_bet_tie.setPosition(100, 100);
		txt_bet_tie.setDisabled(true);
		txt_bet_tie.pad(0, 5, 0, 5);
		txt_bet_tie.pack();
		
	
		img_coins_on_banker = new ArrayList();
		img_coins_on_player = new ArrayList();
		img_coins_on_bankerpair = new ArrayList();
		img_coins_on_playerpair = new ArrayList();
		img_coins_on_tie = new ArrayList();
		if(pInfo != null)
			playerImageURL = pInfo.imgurl;
		// With neither a numeric avatar id nor a downloaded image, the RoundedCornerImage is built
		// without a bitmap; a failure here leaves playerRoundedImage null.
		try {
			playerBitmap = buildPlayerImage();

			if (playerBitmap != null) {
				playerRoundedImage = new RoundedCornerImage((PokerGame) screen.game,(int)(50*Assets.RATIO),playerBitmap);
			} else {
				playerRoundedImage = new RoundedCornerImage((PokerGame) screen.game, (int)(50*Assets.RATIO));
			}
			playerRoundedImage.setPosition(0, 0);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
		txt_playerName = new TextButton(""+player_name, style);
		txt_playerName.getLabel().setFontScale(Utils.adjustHgt1(12) / (txt_playerName.getLabel().getStyle().font
				.getBounds("M").height));
		txt_playerName.setPosition(100, 100);
		txt_playerName.setDisabled(true);
		txt_playerName.pad(1, 1, 1, 1);
		txt_playerName.pack();
		
		
		// The visible name is an image from unicodeText, truncated and sized to a third of the
		// avatar's width.
		img_playerName = screen.unicodeText(StringsHelper.truncateDisplayString(pInfo.playername), playerRoundedImage.getWidth()/3);
		img_playerName.setPosition(100, 100);
		
		// chipsInHand is still 0 here; updateChipsUI below rewrites the text once the cash is
		// known.
		txt_playerChips = new TextButton(""+Utils.insertCommas(""+chipsInHand), style);
		txt_playerChips.getLabel().setFontScale(Utils.adjustHgt1(12) / (txt_playerChips.getLabel().getStyle().font
				.getBounds("M").height));
		txt_playerChips.setPosition(100, 100);
		txt_playerChips.setDisabled(true);
		txt_playerChips.pad(1, 1, 1, 1);
		txt_playerChips.pack();
	
		// Copies uninvested cash and highest worth from PlayerInfo; updateChipsUI then centres the
		// chip label against the avatar, which still sits at 0,0.
		if (pInfo!=null){
			this.cashInBank = this.playerInfo.playertotalcash;
			this.highestWorth = this.playerInfo.highestWorth;
			updateChipsUI();
		}
		// For your own player the session's starting high is the bank's available coins, and the
		// screen-wide record is raised if this beats it; other players start from their PlayerInfo
		// cash.
		if (iAmYou) {
			sessionStats.setHighestCoinLevel(getGameBank().getAvailableCoins());
			// record the game statistics for current player - highest coin level
			if(screen.stats.isHighestCoinLevel(getGameBank().getAvailableCoins()))
				screen.stats.setHighestCoinLevel(getGameBank().getAvailableCoins());
		}else{
			sessionStats.setHighestCoinLevel(cashInBank);
		}
		// The chat bubble is built for every player; only your own player sends the welcome chat
		// message.
		this.initChatTextBubble();
		if(iAmYou){
			try{
				screen.communicator.sendWelcomeChatMessage("WELCOME "+ player_name);
			}catch(Throwable t){ErrorHandler.handleException(t);}
		}

	}
	/**
	 * Full teardown. earlyReset and leftTable must run before leaveChair, because leftTable reads
	 * chair.getPosition() to decide whether to hide the info panel. Afterwards every widget
	 * reference is nulled, so no UI method may be called on this player again. A failure partway
	 * skips the remaining steps and goes to ErrorHandler.
	 */
	public void cleanUp(){
		try{
			this.earlyReset();
			this.leftTable();
			this.leaveChair();
			try{starTable.clear();starTable.remove();}catch(Throwable t){ErrorHandler.handleException(t);}
			try{chatBubble.remove();}catch(Throwable t){ErrorHandler.handleException(t);}
			try{winnerContent.clear();winnerContent.remove();}catch(Throwable t){ErrorHandler.handleException(t);}
			img_coins_on_banker = null;
			img_coins_on_player = null;
			img_coins_on_bankerpair = null;
			img_coins_on_playerpair = null;
			img_coins_on_tie = null;
			infoCLickListener = null;
			infoCancelClickListener = null;
			infoAddBuddyClickListener = null;
			txt_bet_banker = null;
			txt_bet_player = null;
			txt_bet_bankerpair = null;
			txt_bet_playerpair = null;
			txt_bet_tie = null;
			addBuddyImage = null;
			addedBuddyImage = null;
			sendgift = null;
			txt_playerChips = null;
			txt_playerName = null;
			try{img_playerName.dispose();}catch(Throwable t){ErrorHandler.handleException(t);}
			img_playerName = null;
			starTable = null;
			playerRoundedImage = null;
			infoTouchButton = null;
			playerPlace = null; //table
			sessionStats = null;
			playerInfo = null;
			table = null;
			winnerContent = null;
			playerBG = null;
			PlayerTimerTable = null; 
			playerBorder = null;
			yourPlayerBorder = null;
			you_are_here_indicator = null; 
			playerTimer = null;
			playerBitmap = null;
			pokerFaceBitmap = null;
		}catch(Throwable t){ErrorHandler.handleException(t);
		}
		
	}
	/**
	 * Recreates the yellow chat bubble with black text; it is placed and shown elsewhere, and
	 * cleanUp removes it.
	 */
	public void initChatTextBubble(){
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(Assets.chatbgyel, null, null, null);
	 	style.font = Assets.font2;
	 	style.fontColor = Color.BLACK;
	 	 
	 	chatBubble = new TextButton("" + 0, style);
		chatBubble.getLabel().setFontScale(Utils.adjustHgt1(12) / (chatBubble.getLabel().getStyle().font.getBounds("M").height));
		chatBubble.setPosition(100, 100);
		chatBubble.setDisabled(true);
		chatBubble.pad(1);
		chatBubble.pack();
	}
	
	public com.badlogic.gdx.scenes.scene2d.ui.Table setLevel(){ // sets the star level of this player based on his highest worth and returns the Table that contains it
		this.level = 1;
		// star level defined by highest worth
		if (highestWorth < 56000){
			this.level = 1;
		}else if (highestWorth < 100000 && highestWorth>=56000 ){
			this.level = 2;
		}else if (highestWorth<1000000 && highestWorth >= 100000){
			this.level = 3;
		}else if (highestWorth <10000000 && highestWorth >= 1000000){
			this.level = 4;
		}else if ( highestWorth >= 10000000){
			this.level = 5;
		}
		// The level is capped at the number of star sprites, so the index passed to get stays in
		// range; the level also picks which sprite fills the stars.
		int actualLevel = level;
		if (level>Assets.stars.size) {
			actualLevel = Assets.stars.size;
		}
		final Sprite sp = Assets.stars.get(actualLevel-1);
		com.badlogic.gdx.scenes.scene2d.ui.Table t = new com.badlogic.gdx.scenes.scene2d.ui.Table();
		Image starim;
		// Stacks five stars upward from y = 0, drawing the first actualLevel with the level's
		// sprite and the rest in black. Example: highestWorth 250,000 gives level 3, so stars 0 to
		// 2 use the third sprite and stars 3 and 4 are black.
		for (int i=0; i <= 4; i++)
		{
			if (actualLevel <= i)
			{
			 starim = new Image(Assets.starblack);
			}
			else 
			{
				starim = new Image(sp);
			}
			Utils.resize1(starim, "starblack");
			starim.setPosition(0f, 0f + (starim.getHeight() * i));
			t.addActor(starim);
			
		}
		// A throwaway black star supplies one star's size, making the table one star wide and five
		// tall for updateStarTable's positioning.
		Image temp = new Image(Assets.starblack);
		Utils.resize1(temp, "starblack");
		t.setHeight(temp.getHeight() *5f );
		t.setWidth(temp.getWidth());
		return t;

	}

	
	
	//sets the player poker face
	public void showPokerFace(int faceID){
		// Returning on a repeated id means calling again with the shown face decodes nothing new.
		if (faceID < 0 || faceID > 8 || shownPokerFaceID == faceID){
			return; //face is already being shown or face does not exist
		}
		// The old face is kept until the new one is on the avatar and only then recycled, so the
		// image is never left holding a recycled bitmap.
		Bitmap bm = pokerFaceBitmap;
		pokerFaceBitmap = getPokerFaceBitmap(faceID);
		shownPokerFaceID = faceID;
		try {

			playerRoundedImage.setBitmap(pokerFaceBitmap);
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		if (bm != null) {
			bm.recycle();
		}
	}
	
	//removes the player poker face
	public void restorePlayerImage(){
		try {
			// The initial -2 is not -1, so a fresh player passes this check and gets its regular
			// image set again.
			if (shownPokerFaceID == -1) {
				return; //no poker face is shown
			}

			// Rebuilds the regular bitmap if leftTable recycled it; a null result returns early
			// and leaves the face in place.
			if (playerBitmap == null) {
				playerBitmap = buildPlayerImage();
				if (playerBitmap == null) // invalid image url
				{
					return;
				}
			}
			//set the regular image
			playerRoundedImage.setBitmap(playerBitmap);
			//reset the stuff
			if (pokerFaceBitmap != null) {
				// shownPokerFaceID is reset only in this branch, so with no face bitmap an initial
				// -2 stays -2.
				pokerFaceBitmap.recycle();
				pokerFaceBitmap = null;
				shownPokerFaceID = -1;
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
	}
	
	/**
	 * Returns the cached regular bitmap or loads it once. A numeric playerImageURL selects a
	 * bundled avatar. Anything else, including null, fails the parse, keeps the id at -1 and is
	 * looked up in the shared image downloader. The result is null when neither source yields a
	 * usable bitmap.
	 */
	public Bitmap buildPlayerImage() {
		Bitmap btmap = null;
		try {
			if(playerBitmap != null){
				btmap = playerBitmap;
			}else{
				recycleBitmapOnExit = true;
				int absoluteId = -1;
				try {
					absoluteId = Integer.parseInt(playerImageURL);
				} catch (Exception ex) {
					ErrorHandler.handleException(ex);
				}
				if (absoluteId < 0) {

					MWBitmap bm = PlayingScreen.imageDownloader
							.getBitmap(playerImageURL);
					if (bm != null) {
						if (bm.bitmap != null && !bm.bitmap.isRecycled()) {
							playerBitmap = bm.bitmap;
							recycleBitmapOnExit = false;
						}
					}
				} else {
					playerBitmap = getAvatarBitmap(absoluteId);
				}
				btmap = playerBitmap;
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		return btmap;
	}
	
	/**
	 * Maps avatar ids 0..8 to bundled drawables, and any other id keeps the first one; a decoding
	 * error is swallowed and gives null.
	 */
	private Bitmap getAvatarBitmap(int id) {
		Bitmap b = null;
		int resId = R.drawable.sb1;

		switch (id) {
			case 0 :
				resId = R.drawable.sb1;
				break;
			case 1 :
				resId = R.drawable.sb2;
				break;
			case 2 :
				resId = R.drawable.sb3;
				break;
			case 3 :
				resId = R.drawable.sb4;
				break;
			case 4 :
				resId = R.drawable.sb5;
				break;
			case 5 :
				resId = R.drawable.sb6;
				break;
			case 6 :
				resId = R.drawable.sb7;
				break;
			case 7 :
				resId = R.drawable.sb8;
				break;
			case 8 :
				resId = R.drawable.sb9;
				break;
		}
		try {
			b = BitmapFactory.decodeResource(((PokerGame)screen.game).platFormSpecific.getKnownActivity().getResources(),resId);
		} catch (Throwable e) {
		}

		return b;
	}
	
	/**
	 * Same mapping as getAvatarBitmap for the nine face drawables; showPokerFace already limits
	 * ids to 0..8.
	 */
	private Bitmap getPokerFaceBitmap(int id) {
		Bitmap b = null;
		int resId = R.drawable.f1;

		switch (id) {
			case 0 :
				resId = R.drawable.f1;
				break;
			case 1 :
				resId = R.drawable.f2;
				break;
			case 2 :
				resId = R.drawable.f3;
				break;
			case 3 :
				resId = R.drawable.f4;
				break;
			case 4 :
				resId = R.drawable.f5;
				break;
			case 5 :
				resId = R.drawable.f6;
				break;
			case 6 :
				resId = R.drawable.f7;
				break;
			case 7 :
				resId = R.drawable.f8;
				break;
			case 8 :
				resId = R.drawable.f9;
				break;
		}
		try {
			b = BitmapFactory.decodeResource(((PokerGame)screen.game).platFormSpecific.getKnownActivity().getResources(),resId);
		} catch (Throwable e) {
		}

		return b;
	}

	// returns player level (player number of digits - 2)
	public int calculatePlayerLevel(){
		int level = 1; // minimum level is 1
		// The cast applies to the cash before dividing, so check counts whole thousands. Example:
		// 12,345,678 cash gives check 12,345, which has five digits, so the level is 3. Any cash
		// under 10,000,000 gives at most four digits and level 1. Negative cash makes log10 NaN,
		// which casts to 0, so the result is also 1.
		int check = (int)playerInfo.playertotalcash/1000;
		int digitCount;
		if(check == 0){
			digitCount = 1;
		}else{
			digitCount = (int)Math.log10(check)+1;
		}
		if(digitCount <= 4){
		}else{
			level = digitCount - 2;
		}		
		return level;
	}
	
	public double getWinAmountForBankerBet(){return winAmount_for_banker_bet;} 
	public double getWinAmountForPlayerBet(){return winAmount_for_player_bet;} 
	public double getWinAmountForBankerPairBet(){return winAmount_for_bankerpair_bet;} 
	public double getWinAmountForPlayerPairBet(){return winAmount_for_playerpair_bet;} 
	public double getWinAmountForTieBet(){return winAmount_for_tie_bet;}
	
	/**
	 * Detaches only the label for the given spot; the stake and the coin images stay, and an
	 * unknown type does nothing.
	 */
	public void removeBetTextLabel(BET_TYPE type){
		TextButton action = null;
		if(type == BET_TYPE.BET_ON_BANKER){
			action = this.txt_bet_banker;
		}else if(type == BET_TYPE.BET_ON_PLAYER){
			action = this.txt_bet_player;
		}else if(type == BET_TYPE.BET_ON_TIE){
			action = this.txt_bet_tie;
		}else if(type == BET_TYPE.BET_ON_PLAYERPAIR){
			action =  this.txt_bet_playerpair;
		}else if(type == BET_TYPE.BET_ON_BANKERPAIR){
			action = this.txt_bet_bankerpair;
		}
		
		if(action!=null){
			action.remove();
		}
	}
	public void setWinAmountForBankerBet(double obj){ winAmount_for_banker_bet=obj;} 
	public void setWinAmountForPlayerBet(double obj){ winAmount_for_player_bet=obj;} 
	public void setWinAmountForBankerPairBet(double obj){ winAmount_for_bankerpair_bet=obj;} 
	public void setWinAmountForPlayerPairBet(double obj){ winAmount_for_playerpair_bet=obj;} 
	public void setWinAmountForTieBet(double obj){ winAmount_for_tie_bet=obj;}
	
	
	
	/**
	 * Any type not listed, including null, falls back to the player-spot payout.
	 */
	public double getWinAmountFor(BET_TYPE betType) {
		return betType == BET_TYPE.BET_ON_BANKER ? getWinAmountForBankerBet()
				: betType == BET_TYPE.BET_ON_PLAYER ? getWinAmountForPlayerBet()
				: betType == BET_TYPE.BET_ON_TIE ? getWinAmountForTieBet()
				: betType == BET_TYPE.BET_ON_BANKERPAIR ? getWinAmountForBankerPairBet()
				: betType == BET_TYPE.BET_ON_PLAYERPAIR ? getWinAmountForPlayerPairBet()
				: getWinAmountForPlayerBet();
	}

	public double getWinAmount(){ return winAmount_for_banker_bet+winAmount_for_player_bet+winAmount_for_tie_bet+winAmount_for_bankerpair_bet+winAmount_for_playerpair_bet;} 
	public boolean isYou(){return isYou;}
	public double getPlayerChips(){ return chipsInHand;}
	
	/**
	 * Sets chips outright. The WithOutUpdatingUI variants below do the same without touching the
	 * chip label or top bar, so a later updateChipsUI is needed to show the change.
	 */
	public void setPlayerCash(double val){chipsInHand = val; if(isYou)getGameBank().setAvailableChips(chipsInHand);updateChipsUI();}
	
	public void setPlayerCashWithOutUpdatingUI(double val){chipsInHand = val; if(isYou)getGameBank().setAvailableChips(chipsInHand);}
	
	/**
	 * Also redraws the star column, which needs the chair and the widgets built by joinedTable.
	 */
	public void setHighestWorth(double val){
		highestWorth = val;
		updateStarTable();
	}
	
	public void gainPlayerCash(double val){ 
		chipsInHand = chipsInHand + val; if(isYou)getGameBank().setAvailableChips(chipsInHand); 
		updateChipsUI();
	}
	public void gainPlayerCashWithOutUpdatingUI(double val){ 

		chipsInHand = chipsInHand + val;if(isYou)getGameBank().setAvailableChips(chipsInHand); 
	}
	public void losePlayerCash(double amount){ // if amount is 100 and the player has less than 100 this function will leave him with 0 and no exceptions will be returned...
		chipsInHand -= amount; if(isYou)getGameBank().setAvailableChips(chipsInHand);  updateChipsUI();
	
	}
	
	/**
	 * The label is removed and re-added so it is repacked, recentred under the image and drawn on
	 * top of playerPlace. A negative balance is clamped to 0 here and, for your own player, written back to the bank.
	 */
	public void updateChipsUI(){
		try {

			txt_playerChips.remove();
			if (chipsInHand >= 0){ 
				// The (long) cast drops the fraction, so 1234.9 chips are formatted from the
				// string 1234.
				txt_playerChips.setText(""+Utils.insertCommas(String.valueOf((long)chipsInHand)));
			}
			else{
				chipsInHand = 0;
				if(isYou)getGameBank().setAvailableChips(chipsInHand);
				txt_playerChips.setText("0");
			}

			txt_playerChips.pad(1, 1, 1, 1);
			txt_playerChips.pack();

			txt_playerChips.setPosition(playerRoundedImage.getX()
					+ (playerRoundedImage.getWidth() / 2f)
					- (txt_playerChips.getPrefWidth() / 2f), playerRoundedImage.getY()
					- txt_playerChips.getPrefHeight());
			playerPlace.addActor(txt_playerChips);

			txt_playerChips.setVisible(true);

			// The top bar shows bank coins alone in tournaments and coins plus table chips
			// otherwise. Example: 10,000 coins and 2,500 chips show 12,500 in a cash game and
			// 10,000 in a tournament.
			if (isYou) {
				if (((PokerGame) screen.game).gameParameters.gameType == GameType.TOURNAMENT)
					Assets.topBar.setScore(String.valueOf((long) getGameBank().getAvailableCoins()));
				else
					Assets.topBar.setScore(String.valueOf((long) (getGameBank().getAvailableCoins() + chipsInHand)));
			}
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
	}
		
	public double getTotalBet() { return betOnBanker + betOnPlayer + betOnTie + betOnPlayerPair + betOnBankerPair;} 
	
	/**
	 * Unknown or null types read the player spot, as in getWinAmountFor; getPreviousPlayerBet
	 * below follows the same rule for the snapshot.
	 */
	public double getPlayerBet(BET_TYPE betType) { return betType == BET_TYPE.BET_ON_BANKER ? betOnBanker : betType == BET_TYPE.BET_ON_PLAYER ? betOnPlayer : betType == BET_TYPE.BET_ON_TIE ? betOnTie : betType == BET_TYPE.BET_ON_PLAYERPAIR ? betOnPlayerPair : betType == BET_TYPE.BET_ON_BANKERPAIR ? betOnBankerPair : betOnPlayer;}
	public double getPreviousPlayerBet(BET_TYPE betType) { return betType == BET_TYPE.BET_ON_BANKER ? previousbetOnBanker : betType == BET_TYPE.BET_ON_PLAYER ? previousbetOnPlayer : betType == BET_TYPE.BET_ON_TIE ? previousbetOnTie : betType == BET_TYPE.BET_ON_PLAYERPAIR ? previousbetOnPlayerPair : betType == BET_TYPE.BET_ON_BANKERPAIR ? previousbetOnBankerPair : previousbetOnPlayer;}
	
	public void setPreviousPlayerBets()
	{
		if(betOnBanker <= 0 && betOnPlayer <= 0 && betOnTie <=0 && betOnPlayerPair <= 0 && betOnBankerPair <= 0){
			//if all the new bets variables are empty, the previous bets variables should not be empty. 
		}else
		{
			// All five spots are copied together, so a spot left empty in a round that had other
			// bets overwrites its earlier value with 0.
			previousbetOnBanker = betOnBanker;
			previousbetOnPlayer = betOnPlayer;
			previousbetOnBankerPair  = betOnBankerPair;
			previousbetOnPlayerPair = betOnPlayerPair;
			previousbetOnTie = betOnTie;
		}
	}

	/**
	 * Replaces the stake on a spot and deducts the full new amount; an earlier stake on that spot
	 * is not credited back. Example: 200 on banker followed by setPlayerBet(500, banker) leaves
	 * 500 staked and 700 chips taken.
	 */
	public void setPlayerBet(int bet, BET_TYPE betType){
		if(betType == BET_TYPE.BET_ON_BANKER){ betOnBanker = bet;}
		else if(betType == BET_TYPE.BET_ON_PLAYER){ betOnPlayer = bet;}
		else if(betType == BET_TYPE.BET_ON_TIE){ betOnTie = bet;}
		else if(betType == BET_TYPE.BET_ON_PLAYERPAIR){ betOnPlayerPair = bet;}
		else if(betType == BET_TYPE.BET_ON_BANKERPAIR){betOnBankerPair = bet;}
		updateBetUI(bet, betType);
		losePlayerCash(bet);
	}
	/**
	 * Same assignment and label refresh as setPlayerBet, but chips are left unchanged.
	 */
	public void setPlayerBetWithOutLosingCash(double bet, BET_TYPE betType){
		if(betType == BET_TYPE.BET_ON_BANKER){ betOnBanker = bet;}
		else if(betType == BET_TYPE.BET_ON_PLAYER){ betOnPlayer = bet;}
		else if(betType == BET_TYPE.BET_ON_TIE){ betOnTie = bet;}
		else if(betType == BET_TYPE.BET_ON_PLAYERPAIR){ betOnPlayerPair = bet;}
		else if(betType == BET_TYPE.BET_ON_BANKERPAIR){betOnBankerPair = bet;}
		updateBetUI(bet, betType);
	}
	public double getTotalPreviousBet(){ return previousbetOnBanker+previousbetOnPlayer+previousbetOnTie + previousbetOnBankerPair + previousbetOnPlayerPair;}

	/**
	 * Adds to a spot and deducts the amount but, unlike the setters, does not refresh the bet
	 * label; an unmatched type still deducts the chips.
	 */
	public void addPlayerBet(double bet, BET_TYPE betType) {
		if(betType == BET_TYPE.BET_ON_BANKER){betOnBanker += bet;}
		else if(betType == BET_TYPE.BET_ON_PLAYER){betOnPlayer += bet;}
		else if(betType == BET_TYPE.BET_ON_TIE){betOnTie += bet;}
		else if(betType == BET_TYPE.BET_ON_PLAYERPAIR){betOnPlayerPair += bet;}
		else if(betType == BET_TYPE.BET_ON_BANKERPAIR){betOnBankerPair += bet;}
	
		losePlayerCash(bet);
	}

	
	/**
	 * Returns every staked chip: the five spots are summed before zeroing, the labels are hidden
	 * and the sum is credited. Example: 500 on banker and 100 on tie give back 600. Coin images
	 * are left for earlyReset to remove.
	 */
	public void clearPlayerBet() {
		
		double totalBetCleard = betOnBanker + betOnPlayer + betOnTie+ betOnBankerPair + betOnPlayerPair;
		betOnBanker = 0;
		betOnBankerPair = 0;
		betOnPlayer = 0;
		betOnPlayerPair = 0;
		betOnTie = 0;
		//Clear the UI
		updateBetUI(0, BET_TYPE.BET_ON_BANKER);
		updateBetUI(0, BET_TYPE.BET_ON_PLAYER);
		updateBetUI(0, BET_TYPE.BET_ON_BANKERPAIR);
		updateBetUI(0, BET_TYPE.BET_ON_PLAYERPAIR);
		updateBetUI(0, BET_TYPE.BET_ON_TIE);
		
		//return the cleared bets to the player's chips
		gainPlayerCash(totalBetCleard);
	}

	/**
	 * Reads the chair's spot coordinates, so the player must be seated; an unmatched type leaves
	 * txtbutton null and nothing happens.
	 */
	public void updateBetUI(double amount, BET_TYPE betType) {
		float x = 0;
		float y = 0;
		TextButton txtbutton = null;

		if (betType == BET_TYPE.BET_ON_BANKER) {
			txtbutton = txt_bet_banker;
			x = chair.betOnBankerPos.x;
			y = chair.betOnBankerPos.y;
		} else if (betType == BET_TYPE.BET_ON_PLAYER) {
			txtbutton = txt_bet_player;
			x = chair.betOnPlayerPos.x;
			y = chair.betOnPlayerPos.y;
		} else if (betType == BET_TYPE.BET_ON_TIE) {
			txtbutton = txt_bet_tie;
			x = chair.betOnTiePos.x;
			y = chair.betOnTiePos.y;
		} else if (betType == BET_TYPE.BET_ON_PLAYERPAIR) {
			txtbutton = txt_bet_playerpair;
			x = chair.betOnPlayerPairPos.x;
			y = chair.betOnPlayerPairPos.y;
		} else if (betType == BET_TYPE.BET_ON_BANKERPAIR) {
			txtbutton = txt_bet_bankerpair;
			x = chair.betOnBankerPairPos.x;
			y = chair.betOnBankerPairPos.y;
		}

		if (txtbutton != null) {
			try {

				// Removing first means a label is never attached twice; a positive amount re-adds
				// it on top of the stage.
				txtbutton.remove();
				if (amount > 0) {
					txtbutton.setText(Utils.insertCommas(String.valueOf((long)amount)));
					txtbutton.pack();

					// Centres the label horizontally on the spot and drops it by three quarters of
					// its height plus half a coin's height.
					txtbutton.setPosition(
							x - (txtbutton.getPrefWidth()/ 2f),
							y - ((3* txtbutton.getPrefHeight()/4f) + (Assets.coin[0].getHeight() /2f)));
					// The label goes on the shared static stage rather than playerPlace, so
					// clearing playerPlace in leftTable does not detach it; earlyReset does.
					PlayingScreen.stage.addActor(txtbutton);
					txtbutton.setVisible(true);

				} else {
					// when operation is complete and the amount is zero, we
					// should remove the label
					txtbutton.setVisible(false);
				}

			} catch (Exception ex) {
				ErrorHandler.handleException(ex);
			}
		}
	}
	
	/**
	 * Rebuilds the star column through setLevel and places it beside the avatar. It sits halfway
	 * into the margin between the avatar and its background, nudged inward by a twenty-first of
	 * the avatar width and top-aligned with the avatar.
	 */
	public void updateStarTable()
	{
		try {
			float starLeftX = playerRoundedImage.getX() -(playerRoundedImage.getX() - playerBG.getX())/2f;
			float starRightX = playerRoundedImage.getX()
					+ playerRoundedImage.getWidth()
					+ (playerRoundedImage.getX() - playerBG.getX())/2f;
			// The old table is reset and detached first, so playerPlace only ever holds one star
			// column.
			if(starTable != null)
			{
				starTable.reset(); 
				starTable.remove();
				starTable = null;
			}
			
			starTable = setLevel();
			// Chairs at position 2 and above get stars on the left, lower positions on the right.
			if(getChair().getPosition() >=2)
				starTable.setPosition(starLeftX - (starTable.getWidth() / 2f) + (playerRoundedImage.getWidth()/21f), playerRoundedImage.getY() + playerRoundedImage.getHeight() - starTable.getHeight());
			else
				starTable.setPosition(starRightX - (starTable.getWidth() / 2f) - (playerRoundedImage.getWidth()/21f), playerRoundedImage.getY() + playerRoundedImage.getHeight() - starTable.getHeight());
			
			playerPlace.addActor(starTable);
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
	}

	/**
	 * Set by joinedTable; buyChips reads its minBet, so chips cannot be bought before joining.
	 */
	private Table table;
	/**
	 * Lays the seat out around chair.playerChairPos, so useChair must have been called first. The
	 * background, border and touch widget are squares whose side is the name height plus the chips
	 * height plus the avatar height.
	 */
	public void joinedTable(Table t)
	{
		table = t;
		try
		{
			
			//add player image
			playerRoundedImage.setPosition(chair.playerChairPos.x - (playerRoundedImage.getWidth()/2f), chair.playerChairPos.y - (playerRoundedImage.getHeight()/2f));
			
			//add player BG image
			this.playerBG = new Image(Assets.playerinfobg);
			this.playerBG.setWidth(this.txt_playerName.getHeight() + this.txt_playerChips.getHeight() + playerRoundedImage.getHeight());
			this.playerBG.setHeight(this.txt_playerName.getHeight() + this.txt_playerChips.getHeight() + playerRoundedImage.getHeight());
			this.playerBG.setPosition(chair.playerChairPos.x - (playerBG.getWidth()/2f), chair.playerChairPos.y - (playerBG.getHeight()/2f));
					
			//add an invisible touch wiget that gives touch feedback and receives players touch for the information panel
			infoTouchButton = new Widget();
			infoTouchButton.setWidth(this.txt_playerName.getHeight() + this.txt_playerChips.getHeight() + playerRoundedImage.getHeight());
			infoTouchButton.setHeight(this.txt_playerName.getHeight() + this.txt_playerChips.getHeight() + playerRoundedImage.getHeight());
			infoTouchButton.setPosition(chair.playerChairPos.x - (infoTouchButton.getWidth()/2f), chair.playerChairPos.y - (infoTouchButton.getHeight()/2f));
			infoTouchButton.addListener(infoCLickListener);
			
			//add winner content
			Image winnerContentBg = new Image(Assets.betbgyellow);
			// The winner backdrop is 10% wider and 20% taller than that square, with its WINNER
			// text centred along the top.
			winnerContentBg.setWidth(playerBG.getWidth() * 1.1f);
			winnerContentBg.setHeight(this.txt_playerName.getHeight() + this.txt_playerChips.getHeight() + playerRoundedImage.getHeight());
			winnerContentBg.setHeight(winnerContentBg.getHeight() * 1.2f);
			winnerContentBg.setPosition((chair.playerChairPos.x - (winnerContentBg.getWidth()/2f)), playerBG.getY());
			
			TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(null, null, null, null);
		 	style.font = Assets.font2;
		 	style.fontColor = Color.valueOf("a70000");
			TextButton winnerText = new TextButton("WINNER", style);
			winnerText.getLabel().setFontScale(Utils.adjustHgt1(12) / (winnerText.getLabel().getStyle().font.getBounds("M").height));
			winnerText.setPosition(winnerContentBg.getX() + (winnerContentBg.getWidth()/2f) - winnerText.getWidth()/2f, winnerContentBg.getY()+winnerContentBg.getHeight() - winnerText.getHeight());
			winnerContent.addActor(winnerContentBg);
			winnerContent.addActor(winnerText);
		
			//add player border
			this.playerBorder = new Image(Assets.playerborder);
			this.playerBorder.setWidth(this.txt_playerName.getHeight() + this.txt_playerChips.getHeight() + playerRoundedImage.getHeight());
			this.playerBorder.setHeight(this.txt_playerName.getHeight() + this.txt_playerChips.getHeight() + playerRoundedImage.getHeight());
			this.playerBorder.setPosition(chair.playerChairPos.x - (playerBG.getWidth()/2f), chair.playerChairPos.y - (playerBG.getHeight()/2f));
			
			//add your player border
			this.yourPlayerBorder = new Image(Assets.borderline_yourplayer);
			this.yourPlayerBorder.setWidth(this.txt_playerName.getHeight() + this.txt_playerChips.getHeight() + playerRoundedImage.getHeight() + Utils.adjustWid(10)); 
			this.yourPlayerBorder.setHeight(this.txt_playerName.getHeight() + this.txt_playerChips.getHeight() + playerRoundedImage.getHeight() + Utils.adjustHgt(10)); 
			this.yourPlayerBorder.setPosition(chair.playerChairPos.x - (yourPlayerBorder.getWidth()/2f), chair.playerChairPos.y - (yourPlayerBorder.getHeight()/2f));
			
			//add timer image
			this.playerTimer = new NewTimerActor(this,0,0,(int)this.playerBG.getWidth(),(int) this.txt_playerName.getHeight());
			
			// add player chips text button
			txt_playerChips.setPosition(
					playerRoundedImage.getX() + (playerRoundedImage.getWidth() / 2f) - (txt_playerChips.getPrefWidth() / 2f),
					playerRoundedImage.getY() - txt_playerChips.getPrefHeight());

			// add player name textbutton
			txt_playerName
					.setPosition(playerRoundedImage.getX() + (playerRoundedImage.getWidth() / 2f) - (txt_playerName.getPrefWidth() / 2f),
							playerRoundedImage.getY() + playerRoundedImage.getHeight());
			txt_playerName.setVisible(false);

			// add player name image

			Gdx.app.postRunnable(new Runnable(){

				@Override
				public void run() {
					// Runs on a later frame through postRunnable, after the rest of the layout,
					// and reads img_playerName's preferred width at that point.
					img_playerName.setPosition(
							playerRoundedImage.getX() + (playerRoundedImage.getWidth() / 2f) - (img_playerName.getPrefWidth() / 2f),
							playerRoundedImage.getY() + playerRoundedImage.getHeight());
			
					playerPlace.addActor(img_playerName);
				}
			});
			//adding player timer to a playertimer table before adding it to player table
			playerTimer.setPosition(0, 0);
			//place the player timer table at the left edge of the player BG, on the name row
			PlayerTimerTable.setPosition(this.playerBG.getX(), this.txt_playerName.getY());
			//resized the player timer table to the size of the player timer
			PlayerTimerTable.setSize(playerTimer.getWidth(), playerTimer.getHeight());
			PlayerTimerTable.addActor(playerTimer);
			
			//Add the player metrics to the view
			playerPlace.addActor(winnerContent);
			// Drawing order runs bottom to top, starting with winnerContent, then background,
			// timer row, avatar, chips, name and border. The info touch widget is added after
			// these so it takes their taps, while the gift and buddy icons added later sit above
			// it.
			playerPlace.addActor(playerBG);						
			playerPlace.addActor(PlayerTimerTable);
			playerPlace.addActor(playerRoundedImage);
			playerPlace.addActor(txt_playerChips);					
			playerPlace.addActor(txt_playerName);			
			//Add the borders to the view
			playerPlace.addActor(playerBorder);
			
			// Only your own seat gets the highlighted border and, outside single-player mode, the
			// pointer.
			if(isYou)
			{
				playerPlace.addActor(yourPlayerBorder);
				screen.animatePlayerBorder(this);
				if(!Assets.isSinglePlayer)
				{
					//add the you are here arrows
					you_are_here_indicator = new Image(Assets.you_are_here_indicator);
				    Utils.resize1(you_are_here_indicator, "redpointer");
				    // Position 0 puts the pointer right of the chair centre, position 1 just left
				    // of it, and every other position one and a half widths to the left.
				    if (this.getChair().getPosition() == 0 )
				    	you_are_here_indicator.setPosition(chair.playerChairPos.x + (you_are_here_indicator.getWidth()/2f), chair.playerChairPos.y + (you_are_here_indicator.getHeight()/2f));
				    else if (this.getChair().getPosition() == 1 )
				    	you_are_here_indicator.setPosition(chair.playerChairPos.x - (you_are_here_indicator.getWidth()/2f), chair.playerChairPos.y + (you_are_here_indicator.getHeight()/2f));
				    else
				    	you_are_here_indicator.setPosition(chair.playerChairPos.x -(you_are_here_indicator.getWidth() * 3f/2f), chair.playerChairPos.y + (you_are_here_indicator.getHeight()/2f));
				    
				    playerPlace.addActor(you_are_here_indicator);
				    screen.animateYouAreHereIndicator(this);
				}
			}
			
			//add the star table
			updateStarTable();
			
			//Add the info touch widget
			playerPlace.addActor(this.infoTouchButton);
			
			//Add player information widget to the table
			screen.playerInfos.addActor(playerPlace);
			
			// The timer and winner backdrop start hidden; startPlayerWait and showWinner reveal
			// them.
			this.playerTimer.setVisible(false);
			winnerContent.setVisible(false);
			showSendGiftImage();
			// Buddy icons exist only for other players and follow the same side rule as the gift
			// icon; failures here are dropped silently.
			if(!isYou()){
				try
				{
					addBuddyImage = new Image(Assets.addbuddy);
					
					Utils.resize1(addBuddyImage, "addbuddy");
				   
					addBuddyImage.setSize(playerRoundedImage.getWidth()/1.8f, playerRoundedImage.getHeight()/1.8f);
					if(this.getChair().getPosition() == 2 || this.getChair().getPosition() == 3 || this.getChair().getPosition() == 4)
				    	addBuddyImage.setPosition(PlayerTimerTable.getX() - addBuddyImage.getWidth(), chair.playerChairPos.y + addBuddyImage.getHeight()/2f);
				    else
				    	addBuddyImage.setPosition(PlayerTimerTable.getX() + playerBG.getWidth(), chair.playerChairPos.y + addBuddyImage.getHeight()/2f);
					playerPlace.addActor(addBuddyImage);
					
					addedBuddyImage = new Image(Assets.addedbuddy);
					
					Utils.resize1(addedBuddyImage, "addedbuddy");
				   
					addedBuddyImage.setSize(playerRoundedImage.getWidth()/1.8f, playerRoundedImage.getHeight()/1.8f);
					if(this.getChair().getPosition() == 2 || this.getChair().getPosition() == 3 || this.getChair().getPosition() == 4)
				    	addedBuddyImage.setPosition(PlayerTimerTable.getX() - addedBuddyImage.getWidth(), chair.playerChairPos.y + addedBuddyImage.getHeight()/2f);
				    else
				    	addedBuddyImage.setPosition(PlayerTimerTable.getX() + playerBG.getWidth(), chair.playerChairPos.y + addedBuddyImage.getHeight()/2f);
					playerPlace.addActor(addedBuddyImage);
					// The friend list is read under the GameBank lock, and ids are compared with
					// any trailing integer removed, which is the form InfoAddBuddyClickListener
					// stores.
					synchronized(screen.getGameBank().synchLock){
						if(this.getGameBank().getFriendsRdsId().contains(StringsHelper.removeLastIntegerFromRdsIdIfAny(playerInfo.unAlteredRdsId))){
							this.addBuddyImage.setVisible(false);
							this.addedBuddyImage.setVisible(true);
						}else{
							addedBuddyImage.setVisible(false);
							addBuddyImage.setVisible(true);
							addBuddyImage.setTouchable(Touchable.enabled);
							// Tapping the add-buddy icon runs the same handler as tapping the
							// seat, opening the info panel that holds the add-buddy button.
							addBuddyImage.addListener(infoCLickListener);
						}
					}
					
				}
				catch(Throwable t1){}
			}
		}
		catch(Exception ex)
		{
			ErrorHandler.handleException(ex);
		}
	}
	
	/**
	 * Creates the gift icon beside the background: chairs 2 to 4 place it left of the timer row,
	 * the others to the right. The icon's inner edge and bottom go into chair.playerGiftPos, and
	 * tapping it opens the gifts panel; errors are dropped silently.
	 */
	public void showSendGiftImage(){
		try
		{
			sendgift = new Image(Assets.sendgift);
			
			Utils.resize1(sendgift, "sendgift");
			
			sendgift.setSize(playerRoundedImage.getWidth()/1.2f, playerRoundedImage.getHeight()/1.2f);
			if(this.getChair().getPosition() == 2 || this.getChair().getPosition() == 3 || this.getChair().getPosition() == 4)
			{
		    	sendgift.setPosition(PlayerTimerTable.getX() - sendgift.getWidth(), chair.playerChairPos.y - sendgift.getHeight());
				chair.playerGiftPos.x = sendgift.getX() + sendgift.getWidth();
				chair.playerGiftPos.y = sendgift.getY();
			}
		    else
			{
		    	sendgift.setPosition(PlayerTimerTable.getX() + playerBG.getWidth(), chair.playerChairPos.y - sendgift.getHeight());
				chair.playerGiftPos.x = sendgift.getX();
				chair.playerGiftPos.y = sendgift.getY();
			}
			sendgift.setTouchable(Touchable.enabled);
			sendgift.addListener(giftClickListener);
			playerPlace.addActor(sendgift);
		}
		catch(Throwable t){}
	}
	
	public void showLoser(){
	}
	
	public void hideLoser(){
	}

	/**
	 * Shows the backdrop and hands the player to the screen's winner animation.
	 */
	public void showWinner() {
		winnerContent.setVisible(true);		
		screen.animateWinner(this);
	}
	
	/**
	 * Animations targeting playerPlace are stopped through the screen's manager before the
	 * backdrop is hidden.
	 */
	public void hideWinner(){
		try{
			PlayingScreen.manager.killTarget(playerPlace);
		}catch(Throwable t){ErrorHandler.handleException(t);}
		winnerContent.setVisible(false);
	}
	
	/**
	 * Restarts the timer for a turn. Your own timer runs one second short, and any length at or
	 * below zero becomes 0.5 s. Example: 10 seconds runs 9 for you and 10 for others, while 1
	 * second runs 0.5 for you and 1 for others.
	 */
	public void startPlayerWait(int seconds) {
		
		if (isYou)screen.anims.playSound(Assets.s_turnstarted);
		
		playerTimer.resetTimer();
		this.playerTimer.setVisible(true);
		
		if(isYou){
			// if YOU,
			if ((seconds - 1) > 0){
				playerTimer.start(seconds - 1);
			}else {
				playerTimer.start(0.5f);
			}	
		}
		else 	
		{
			//if OTHERS,
			if (seconds > 0){
				playerTimer.start(seconds);
			}else{
				playerTimer.start(0.5f);
			}
		}
		
		
	}
	
	/**
	 * Each step has its own guard, so a missing timer or border still lets the rest run, including
	 * closing the screen's local panels; the border returns to its default look.
	 */
	public void stopPlayerWait() {
		try{playerTimer.resetTimer();}catch(Throwable t){}
		try{playerTimer.setVisible(false);}catch(Throwable t){}
		try{playerTimer.stop();}catch(Throwable t){}
		try{playerBorder.setDrawable(Assets.playerborder);}catch(Throwable t){}
		try{screen.localClosePanels();}catch(Throwable t){}
		
	}
	
	/**
	 * Stops the wait first, then reports to the screen through separate handlers for your own
	 * timeout and for other players'.
	 */
	@Override
	public void timerFinished(){
		stopPlayerWait();
		if(isYou)screen.yourPlayerTimerFinished();else screen.timerFinishedNew(this);
	}
	
	/**
	 * The border turns green at the first callback, orange with sound and vibration for you, then
	 * red with sound for you.
	 */
	@Override
	public void firstcallback() {
		playerBorder.setDrawable(Assets.playerbordergrn);
	}
	
	@Override
	public void timerOrange() {
		if(isYou)screen.anims.playSound(Assets.s_timerunningout);
		playerBorder.setDrawable(Assets.playerborderorg);
		try{if(isYou)((PokerGame)screen.game).platFormSpecific.vibrateDevice();
		}catch(Throwable t){ErrorHandler.handleException(t);}
	}
	
	@Override
	public void timerRed() {
		if(isYou)screen.anims.playSound(Assets.s_timerunningout);
		playerBorder.setDrawable(Assets.playerborderred);
	}

	public void showPlayerInfo(){
		// shows the info panel for other players, or the poker face chooser for you
		try 
		{	
			float centerX = (playerRoundedImage.getX() + (playerRoundedImage.getWidth()/2f));
			float centerY = (playerRoundedImage.getY() + (playerRoundedImage.getHeight()/2f));
			Assets.playerInfoPanel.btn_cancel.setTouchable(Touchable.enabled);
			Assets.playerInfoPanel.btn_cancel.addListener(infoCancelClickListener);
			
			synchronized (screen.getGameBank().synchLock) {
				if (this.getGameBank().getFriendsRdsId().contains(StringsHelper.removeLastIntegerFromRdsIdIfAny(playerInfo.unAlteredRdsId))) {
					//if this player is one of your buddy, add/buddy button should be hidden
					Assets.playerInfoPanel.btn_addBuddy.setVisible(false);
					Assets.playerInfoPanel.btn_buddyAdded.setVisible(true);
				} else {
					Assets.playerInfoPanel.btn_buddyAdded.setVisible(false);
					Assets.playerInfoPanel.btn_addBuddy.setVisible(true);
					Assets.playerInfoPanel.btn_addBuddy.setTouchable(Touchable.enabled);
					Assets.playerInfoPanel.btn_addBuddy.addListener(infoAddBuddyClickListener);
				}
			}

			// Tagging the panel with the chair position lets leftTable hide it only when it
			// belongs to this seat.
			Assets.playerInfoPanel.setTag(this.getChair().getPosition());

			if (!this.isYou()) {
				if (Assets.choosePokerFacePanel.isVisible()) 
				{
					Assets.choosePokerFacePanel.hidePanel();
				}
				
				Assets.playerInfoPanel.setPlayerImage(buildPlayerImage());
				Assets.playerInfoPanel.setPlayerName(this.player_name);
				Assets.playerInfoPanel.setCoinsWorth("$" + String.valueOf(this.getChips()));
				Assets.playerInfoPanel.setHighestWorth("$" + String.valueOf(this.getHighestWorth()));
				Assets.playerInfoPanel.setGamesPlayed(String.valueOf(this.sessionStats.getGamesPlayed()));
				Assets.playerInfoPanel.setGameWon(String.valueOf(this.sessionStats.getPlayerWon()));

				Assets.playerInfoPanel.showPanel(PlayingScreen.stageButtons, centerX, centerY, this.getChair().getPosition());
				// Uses the level last computed by setLevel through updateStarTable.
				Assets.playerInfoPanel.setPositions(this.level);
			} else {
				if (Assets.playerInfoPanel.isVisible())
					Assets.playerInfoPanel.hidePanel();
				
				Assets.choosePokerFacePanel.showchooseAvatar(PlayingScreen.stageButtons, centerX, centerY, this.getChair().getPosition());
			}
		}
		catch(Exception ex)
		{
			ErrorHandler.handleException(ex);
		}
	}

	/**
	 * Detaches every seat widget, and disposes the avatar, the name image and any received gift.
	 * The regular bitmap is recycled only when recycleBitmapOnExit is true, while a face bitmap is
	 * always recycled. The chair must still be set for the final panel check.
	 */
	public void leftTable(){
		 txt_playerName.remove();
		 txt_playerChips.remove();
		 try {
			img_playerName.remove();
			 try{img_playerName.dispose();}catch(Throwable t){ErrorHandler.handleException(t);}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
		playerPlace.clear();
		
		 playerPlace.remove();
		 playerBG.remove();
		 PlayerTimerTable.clear();
		 PlayerTimerTable.remove();
		 playerBorder.remove();
		 yourPlayerBorder.remove();
		 try {
			
			 if(isYou &&you_are_here_indicator != null)
			 {
				 try{PlayingScreen.manager.killTarget(you_are_here_indicator);}catch(Throwable t){ErrorHandler.handleException(t);}
				 you_are_here_indicator.remove();
			 }
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
		
		 try{playerTimer.cleanUp();}catch(Throwable t){ErrorHandler.handleException(t);}
		 
		playerTimer.remove();
		 try{if(addBuddyImage!=null){
				addBuddyImage.remove();
			}}catch(Throwable t){ErrorHandler.handleException(t);}
		 try{
			 if(this.sendgift != null){
				try{this.sendgift.removeListener(this.giftClickListener);}catch(Throwable t){ErrorHandler.handleException(t);}
				this.sendgift.remove();
				this.sendgift = null;
			}
		}catch(Throwable t){ErrorHandler.handleException(t);}
		 try{
			 if(this.giftreceived != null){
				 // Drops this seat's count on the received gift kind in screen.giftidref and has
				 // the screen clean up using the new count.
				 if(this.currentGift>=0){
					 screen.giftidref[this.currentGift]--;
					 screen.cleanupGiftsDB(screen.giftidref[this.currentGift],this.currentGift);
				 }
				 
				 try{this.giftreceived.removeListener(this.giftClickListener);}catch(Throwable t){ErrorHandler.handleException(t);}
				 this.giftreceived.remove();
				 
				 this.giftreceived.dispose();
				 this.giftreceived = null;
			 }
		 }catch(Throwable t){
			 ErrorHandler.handleException(t);
		 }
		 
		 try{
			 if(this.addedBuddyImage != null){
				 addedBuddyImage.remove();
			 }
		}catch(Throwable t){ErrorHandler.handleException(t);}
		
		try {
			playerRoundedImage.dispose();
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		try {
			playerRoundedImage.remove();
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}	
		
		if (playerBitmap != null && recycleBitmapOnExit) {
			playerBitmap.recycle();
			playerBitmap = null;
		}
		if (pokerFaceBitmap != null) {
			pokerFaceBitmap.recycle();
			pokerFaceBitmap = null;
		}
		// Marks no face as shown, so restorePlayerImage returns at once afterwards.
		shownPokerFaceID = -1;
		if (infoTouchButton != null) {
			infoTouchButton.remove();
		}
		// hide player info panel if it is pertaining to this button
		if (Assets.playerInfoPanel.isVisible() && Assets.playerInfoPanel.getTag() == chair.getPosition() ) {
			Assets.playerInfoPanel.hidePanel();
		}
	}
	
	/**
	 * Clears the round. Coin images and bet labels leave the stage, and current bets and win
	 * amounts go to zero. Previous bets, chips and winner display are left as they are, so staked
	 * chips are not refunded here as they are in clearPlayerBet.
	 */
	public void earlyReset()
	{
		for(int i=0; i <= img_coins_on_banker.size() - 1; i ++)
		{
			((Image)img_coins_on_banker.get(i)).remove();
		}
		img_coins_on_banker.clear();
		
		for(int i=0; i <= img_coins_on_player.size() - 1; i ++)
		{
			((Image)img_coins_on_player.get(i)).remove();
		}
		img_coins_on_player.clear();
		
		for(int i=0; i <= img_coins_on_bankerpair.size() - 1; i ++)
		{
			((Image)img_coins_on_bankerpair.get(i)).remove();
		}
		img_coins_on_bankerpair.clear();
		
		for(int i=0; i <= img_coins_on_playerpair.size() - 1; i ++)
		{
			((Image)img_coins_on_playerpair.get(i)).remove();
		}
		img_coins_on_playerpair.clear();
		
		for(int i=0; i <= img_coins_on_tie.size() - 1; i ++)
		{
			((Image)img_coins_on_tie.get(i)).remove();
		}
		img_coins_on_tie.clear();
		
		txt_bet_banker.remove();
		txt_bet_player.remove();
		txt_bet_bankerpair.remove();
		txt_bet_playerpair.remove();
		txt_bet_tie.remove();
		
		betOnPlayer = 0; betOnBanker = 0; betOnPlayerPair = 0; betOnBankerPair = 0; betOnTie = 0; // reset all bets,
		
		winAmount_for_banker_bet= 0; winAmount_for_player_bet= 0; winAmount_for_bankerpair_bet = 0; winAmount_for_playerpair_bet = 0; winAmount_for_tie_bet= 0;
		
		isWinner = false;
	}

	public Chair getChair() {return chair;}
	public String getName(){return player_name;}
	public double getChips() { return chipsInHand;}
	public double getHighestWorth(){return highestWorth;}
	/**
	 * Your own cash is the bank's available coins; other players use cashInBank.
	 */
	public double getCash() { return isYou ? getGameBank().getAvailableCoins() : cashInBank;}
	/**
	 * Compares with 0 exactly, so a negative balance counts as broke only after updateChipsUI has
	 * clamped it.
	 */
	public boolean isBroke(){ return chipsInHand == 0; }
	/**
	 * Adds winnings without refreshing the chip label or top bar.
	 */
	public void win(int amount) { chipsInHand += amount; if(isYou)getGameBank().setAvailableChips(chipsInHand);}
	public boolean hasChair(){ return (chair != null); }
	public void useChair(Chair chair) { this.chair = chair; }
	
	public void leaveChair() { 
		this.chair = null; 		
	}
	/**
	 * Reached through the game's score listener; every your-player mutator writes through it.
	 */
	public GameBank getGameBank(){
		return ((PokerGame)screen.game).gameParameters.scoreListener.getGameBank();
	}
	
	/**
	 * Refuses amounts under the table's minimum bet and returns false. Otherwise it moves the
	 * amount into chips from your bank coins, or from another player's cashInBank. Example: with
	 * minBet 100, 50 is refused and 1,000 adds 1,000 chips.
	 */
	public boolean buyChips (double amount) { 
		if (amount < this.table.minBet) 
		{ 
			return false; 
		}
		chipsInHand += amount; 
		if (isYou ) {
			getGameBank().setAvailableCoins (getGameBank().getAvailableCoins() - amount);
			getGameBank().setAvailableChips(chipsInHand);
		} else {
			cashInBank -= amount;
		}
		updateChipsUI(); 
		return true;
	}

	/**
	 * Returns all positive chips to your bank coins or to cashInBank and zeroes them; the label is
	 * refreshed even when there was nothing to cash out.
	 */
	public void cashOut() {
		if(this.chipsInHand > 0){
			if (this.isYou){ 
				getGameBank().setAvailableCoins (getGameBank().getAvailableCoins() + chipsInHand); 
				getGameBank().setAvailableChips(0);
			} 
			else {
				cashInBank += chipsInHand; 
			}
			chipsInHand = 0; 
		}
		updateChipsUI(); 
	}

}
