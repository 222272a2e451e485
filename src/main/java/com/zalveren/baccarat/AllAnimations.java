/*
 * Runs the baccarat table's scene2d animations through the Universal Tween Engine: dealing cards
 * from the shuffler and flipping them face up, throwing, stacking, returning and paying out bet
 * coins, gift and tip flights, dialog and dim backgrounds, and the deal panel. All tweens run on
 * the manager taken from PlayingScreen.manager. Multi-step sequences continue through the single
 * tweenCallback, which reads the UserData message id and starts the next step, for example
 * throwCard followed by completeCardTurn, or throwBetCoin followed by roundingOffCoins. Coin
 * stacks live in the Player's per-bet-type image lists, which roundingOffCoins rebuilds and the
 * move and return methods tween. Every dealt card is recorded in playingscreen.thrownCardsTillNow,
 * which getRandomUnusedCard reads to avoid repeats.
 */
package com.zalveren.baccarat;

import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.mw.libgdxgeneral.ActorAccessor;
import com.mw.libgdxgeneral.ButtonAccessor;
import com.mw.libgdxgeneral.GiftImageDer;
import com.mw.libgdxgeneral.Maths;
import com.mw.libgdxgeneral.MyImage;
import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.components.BET_TYPE;
import com.zalveren.baccarat.components.Card;
import com.zalveren.baccarat.components.Player;
import com.zalveren.baccarat.components.Table;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.Random;

/**
 * The Class AllAnimations.
 */
public abstract class AllAnimations {

	// allanimations tweencallback ids
	
	/** The THROWCARDSDONE. */
	public static int THROWCARDSDONE
	; 
	
	/** The CARDTURNSDONE. */
	public static int CARDTURNSDONE = 1;
	
	/** The FIRSTDEALDONE. */
	public static int FIRSTDEALDONE = 2;

	
	/** The THROWBETCOIN. */
	public static int THROWBETCOIN = 5;
	
	/** The THROWBETCOINROUNDING. */
	public static int THROWBETCOINROUNDING = 6;
	
	/** The THROWBETCOINS. */
	public static int THROWBETCOINS = 7;
	
	/** The PREVIOUSBETPLACED. */
	public static int PREVIOUSBETPLACED = 8;
	
	/** The TAKEBETCOINS. */
	public static int TAKEBETCOINS = 9;
	
	/** The WINBETCOINS. */
	public static int WINBETCOINS = 10;
	
	/** The WINBETCOINSTOPLAYER. */
	public static int WINBETCOINSTOPLAYER = 11;
	
	/** The MINBETPLACED. */
	public static int MINBETPLACED = 12;
	
	
	
	/** The RETURN_BET. */
	public static int RETURN_BET = 13;
	
	/** The REMOVECARD_ONEBYONE. */
	public static int REMOVECARD_ONEBYONE = 19; 
	
	/** The TIMERREACHED. */
	public static int TIMERREACHED = 20;
	
	/** The DIALOGBG. */
	public static int DIALOGBG = 21;
	
	/** The TOUCHABLEBG. */
	public static int TOUCHABLEBG = 22;
	
	/** The CARDTURNSTARTS. */
	public static int CARDTURNSTARTS = 23;
	
	/** The REMOVECHATBUBBLE. */
	public static int REMOVECHATBUBBLE = 35;
	
	/** The MYPLAYERTIMERFINISHED. */
	public static int MYPLAYERTIMERFINISHED = 37;
	
	/** The REMOVE_YOU_ARE_HERE_INDICATOR. */
	public static int REMOVE_YOU_ARE_HERE_INDICATOR = 43;
	
	/** The REMOVEDEALERCHATBUBBLE. */
	public static int REMOVEDEALERCHATBUBBLE = 44;
	
	/** The DEALER_TIPPED. */
	public static int DEALER_TIPPED = 45;
	

	
	/** The GIFT_MOVED. */
	public static int GIFT_MOVED = 46;
	
	
	// panels opening/closing
	
	 /** The open panels called. */
 	public boolean openPanelsCalled = false; 
	 
	/** The tween callback. */
	TweenCallback tweenCallback = new TweenCallback() {
			
			// Shared callback for most tweens in this class. It forwards the event code and the
			// tween's UserData to tweenCallback(int, UserData), which dispatches on the message
			// id.
			@Override
			public void onEvent(int event, aurelienribon.tweenengine.BaseTween<?> source) {
				
				// The cast means every tween wired to this callback must carry a UserData. A tween
				// with no user data would pass null, and the later data.getMessage() call would
				// then fail.
				tweenCallback(event, (UserData)source.getUserData());
				
			}
		};  
		
		
		/** The playingscreen. */
PlayingScreen playingscreen;
		
		/** The maingame. */
PokerGame maingame; 
		
		/** The manager. */
TweenManager manager;
		
		
		
		/**
		 * Instantiates a new all animations.
		 *
		 * @param playingscreen the playingscreen
		 */
		public AllAnimations(PlayingScreen playingscreen)
		{
			
			 // Accessor registration is static on Tween, so it applies to every tween started
			 // afterwards, not only to this instance. Each new instance registers the same
			 // accessors again.
			 Tween.registerAccessor(Actor.class, new ActorAccessor());
			 Tween.registerAccessor(Button.class, new ButtonAccessor());
			 
			 // Lets a single target(...) call carry up to three values. The tween engine rejects
			 // any tween whose target has more values than this limit.
			 Tween.setCombinedAttributesLimit(3);
			 
			 // Captured once at construction. Later methods use either this field or
			 // PlayingScreen.manager, and both refer to the same manager as long as the static
			 // field keeps its value.
			 manager = PlayingScreen.manager;
			 
			this.playingscreen = playingscreen;
			// The game must be a PokerGame; any other type makes the constructor throw
			// ClassCastException.
			maingame=(PokerGame) playingscreen.game;
		}

	/** The delay. */
	private float delay;

	
	/**
	 * Timer to turn.
	 *
	 * @param actor the actor
	 * @param player the player
	 */
	void timerToTurn(TimerActor1 actor, Player player)
	{		
		// Removing the actor and adding it back puts it last among the stage's actors, so it is
		// drawn above anything added earlier.
		actor.remove();
		
		PlayingScreen.stage.addActor(actor);
		actor.setVisible(true);
		
		// The tween runs for 1 second and centres the timer on the player's chair by subtracting
		// half its size. On COMPLETE, the default trigger, it reports TIMERREACHED with the actor.
		Tween.to(actor, 2, 1f).target(player.getChair().playerChairPos.x - actor.getWidth()/2, player.getChair().playerChairPos.y - actor.getHeight()/2)
		.ease(Linear.INOUT).setCallback(tweenCallback)
		.setUserData(new UserData(TIMERREACHED, new Object[] {actor})).start(PlayingScreen.manager);
	}

	/**
	 * Timer to shuffler.
	 *
	 * @param actor the actor
	 */
	void timerToShuffler(TimerActor1 actor)
	{
		actor.setVisible(true);
		// Centres the timer on the shuffler immediately, with no tween, by offsetting half the
		// actor's width and height.
		actor.setPosition(Table.shufflerPos.x - actor.getWidth()/2, Table.shufflerPos.y - actor.getHeight()/2);
	}

	// TWEEN CALL BACKS

	/**
	 * Tween callback.
	 *
	 * @param event the tween event type
	 * @param data the user data of the tween
	 */
	public void tweenCallback(int event, UserData data)
	{
		// Event 1 is the engine's BEGIN code. Only CARDTURNSTARTS reacts at BEGIN, so the flip
		// sound plays when the last squeeze tween of throwCard begins. Other ids ignore BEGIN,
		// even when their tweens use trigger mask 15.
		if(event == 1)
		{
			if(data.getMessage() == CARDTURNSTARTS)
			{			
				
				// playSound plays nothing when Assets.sfx is off.
				playSound(Assets.s_card_flip);
			}
		}

		else if(event == 8 && data.getMessage() != CARDTURNSDONE)
		{

			// Event 8 is COMPLETE. CARDTURNSDONE completions are excluded here, so a finished
			// face-up flip triggers nothing. THROWCARDSDONE has no initializer, so its value is 0.
			// Ids not matched below, such as FIRSTDEALDONE, GIFT_MOVED or WINBETCOINS, pass
			// through this method without any action.
			if(data.getMessage() ==THROWCARDSDONE)
			{
			
				// The array layout is set by throwCard: side string, face-down image, Card and
				// deal index, in that order.
				Object[] obj = (Object[]) data.getObjects();
				String side = (String) obj[0];
				Image shufflerCard = (Image) obj[1];
				Card card = (Card) obj[2];
				Integer index = (Integer) obj[3];

				// Swaps the face-down card for the face image and starts its widening half of the
				// flip.
				completeCardTurn(side, shufflerCard, card, index);

				} else if(data.getMessage() == THROWBETCOIN)
				{
				
					// obj holds player, bet value, the thrown coin image and the bet type, as
					// built by throwBetCoin. It is passed on unchanged.
					Object[] obj = (Object[]) data.getObjects();
				
							// This hidden image is never added to the stage; its tween is used
							// only as a 0.1 second timer. The timer pauses briefly before the
							// stack is rebuilt.
							Image deck = new Image(Assets.cards.get(new Card(1, 2).getIndex()));
							deck.setVisible(false);
										
										
								// Trigger mask 15 fires BEGIN, START, END and COMPLETE, but only
								// COMPLETE reaches the THROWBETCOINROUNDING branch. The rounding
								// therefore runs once.
								Tween.to(deck, 2, 0.1F).setCallback(tweenCallback).setUserData(new UserData(THROWBETCOINROUNDING, obj))
										.setCallbackTriggers(15).start(manager);
							
					}
		
				else if(data.getMessage() == THROWBETCOINROUNDING)
				{
				
					Object[] obj = (Object[]) data.getObjects();
				
					// Removes the single flying coin, then redraws the player's whole stack for
					// this bet type from the player's current bet total.
					Player player = (Player) obj[0];
					((Image) obj[2]).remove();
					// obj[3] is the BET_TYPE. The stack is rebuilt from the bet total, not from
					// the chip value that was thrown.
					roundingOffCoins(player,player.getPlayerBet((BET_TYPE)obj[3]),(BET_TYPE)obj[3]);
				
			}
				
				else if(data.getMessage() == REMOVECARD_ONEBYONE)
				{		
					
					// Only hides the image; it stays in its parent.
					Object[] obj = (Object[]) data.getObjects();
					((Image) obj[0]).setVisible(false);
				}

			else if(data.getMessage() ==DIALOGBG)
			{

				// Runs when the fade started by removeDialogBg finishes. showDialogBg kills that
				// tween first, so a background shown again is not hidden by an older fade.
				Assets.dialogBg.setVisible(false);
				Assets.dialogBg.remove();
				
			}
			else if(data.getMessage() ==TOUCHABLEBG)
			{

				Assets.touchabledialogBg.setVisible(false);
				// Same ending for the touchable background, reached through
				// removetouchableDialogBg, including the one called after a message dialog fades
				// out.
				Assets.touchabledialogBg.remove();
				
			}
		
		}
	}

	
	/**
	 * Rounding off coins.
	 *
	 * @param player the player
	 * @param value the value
	 * @param type the type
	 */
	public void roundingOffCoins(Player player,double value,BET_TYPE type)
	{
		// Precondition: type must be one of the five bet types handled below. Otherwise coins
		// stays null and the loop at the end fails. px and py are the bet spot's centre for that
		// type.
		float px=0,py=0;
		ArrayList<Image> coins=null;
		if(type==BET_TYPE.BET_ON_BANKER)
		{

			px = player.getChair().betOnBankerPos.x;
			py = player.getChair().betOnBankerPos.y;
			coins =player.img_coins_on_banker;
		}
		else if(type==BET_TYPE.BET_ON_PLAYER)
		{
			px = player.getChair().betOnPlayerPos.x;
			py = player.getChair().betOnPlayerPos.y;
			coins =player.img_coins_on_player;
			
		}
		else if(type==BET_TYPE.BET_ON_TIE)
		{
			px = player.getChair().betOnTiePos.x;
			py = player.getChair().betOnTiePos.y;
			coins =player.img_coins_on_tie;
		}
		else if(type==BET_TYPE.BET_ON_BANKERPAIR)
		{
			px = player.getChair().betOnBankerPairPos.x;
			py = player.getChair().betOnBankerPairPos.y;
			coins =player.img_coins_on_bankerpair;
		}
		else if(type==BET_TYPE.BET_ON_PLAYERPAIR)
		{
			px = player.getChair().betOnPlayerPairPos.x;
			py = player.getChair().betOnPlayerPairPos.y;
			coins =player.img_coins_on_playerpair;
		}
		// Every old coin image of this bet is taken off the stage before the list is emptied, so
		// the old and new stacks never show at the same time.
		for(int i = 0; i<=coins.size()-1;i++)
		{

			coins.get(i).remove();
			
		}
		coins.clear();
		// Coin images for the value come from the playing screen and become the new contents of
		// the player's list.
		ArrayList<Image> images=playingscreen.getCoinsFromValue(value);
		// Despite its name, row is the number of stacks: coins are grouped four per stack. For
		// example, 6 coins give (5/4)+1 = 2 stacks, and 0 coins give 1, though the loop then
		// places nothing.
		int row=((images.size()-1)/4)+1;
		for(int i = 0; i<=images.size()-1;i++)
		{

			Image remainingCoins=images.get(i);
			Utils.resize(remainingCoins, "coinsmall1");
			coins.add(remainingCoins);

			// col is the 1-based stack index of coin i: indices 0 to 3 go to stack 1, 4 to 7 to
			// stack 2, and so on.
			int col = (i/4)+1;
			// Centres all the stacks on px. With coin width 20 and 2 stacks, tempX = px - 10 - 10
			// = px - 20. Stack 1 is drawn at x = px - 20 and stack 2 at x = px, so together they
			// span px - 20 to px + 20.
			float tempX = px - remainingCoins.getWidth()/2 - ((row-1)*remainingCoins.getWidth()/2);
			// After the list was cleared, coins.size()-1 equals i. Each coin in a stack is raised
			// by (i % 4) times adjustHgt(4), so stacks step upward in four levels.
			remainingCoins.setPosition(tempX+((col-1)*remainingCoins.getWidth()), (py - remainingCoins.getHeight()/2) + ((coins.size()-1)%4*(Utils.adjustHgt(4))));

			PlayingScreen.stage.addActor(remainingCoins);
			
		}
		// Updates the bet text for the new total. addWinCoinstoPlayer calls updateBetUI again
		// afterwards with the same value.
		player.updateBetUI(value,type);
	}
	
	

	/**
	 * Complete card turn.
	 *
	 * @param side the side
	 * @param shufflerCard the shuffler card
	 * @param card the card
	 * @param index the index
	 */
	void completeCardTurn(Object side, Image shufflerCard, Card card, Integer index)
	{
		// Builds the face-up image for the card, resized to the "card" size.
		Image image = new Image(Assets.cards.get(card.getIndex())); 
		Utils.resize(image, "card");

		try
		{
			
			// Starts the face image exactly where the face-down card ended its flight.
			image.setPosition(shufflerCard.getX(),shufflerCard.getY());
		}
		catch(Throwable t)
		{
		try
			{
				// Fallback used only when reading the face-down card's position throws. It places
				// the card from the side string, stepping index times Assets.defaultCardsSpacing
				// along x from the player or board position. If this also fails, the image keeps
				// its default position.
				if(((String) side).equals("player"))
				{
					image.setPosition(playingscreen.pokerTable.playerCardPos.x + (index*Assets.defaultCardsSpacing), playingscreen.pokerTable.playerCardPos.y);
				
				}
				else
				{
					
					image.setPosition(playingscreen.pokerTable.boardCardPos.x + (index*Assets.defaultCardsSpacing), playingscreen.pokerTable.boardCardPos.y);
				}
			}
			catch(Throwable ea)
			{
				
			}
		
		}

		// Centring the origin before setScale(0, 1) makes the card widen from its middle. This
		// continues the (0, 1) target of the last throwCard tween, which narrowed the back.
		image.setOrigin(image.getWidth()/2, image.getHeight()/2);
		image.setScale(0, 1);
		// Face-up cards go into openCardsParent, while face-down cards stay in closedCardsParent.
		playingscreen.openCardsParent.addActor(image);
		// Grows the tween from (0, 1) to (1, 1) over speedTurn. Its CARDTURNSDONE id is
		// deliberately skipped at COMPLETE by tweenCallback.
		Tween.to(image, 3, speedTurn).target(1f, 1f).ease(Linear.INOUT).setCallback(tweenCallback).setCallbackTriggers(15)
		.setUserData(new UserData(CARDTURNSDONE, new Object[]{side, image, card})).start(manager);

		// The face-down card is removed only after the face image has been placed, which avoids a
		// frame with no card shown.
		shufflerCard.remove();
	}





	/**
	 * Throw deal cards.
	 *
	 * @param table the table
	 */
	void throwDealCards(Table table)
	{	
		
		
		// The delay field is reset on every deal, so repeated deals do not keep adding to the
		// previous offsets.
		delay = 0;
		// Deals two rounds, each with one player card and one board card. Each card's throw is
		// delayed longer than the one before, so they arrive in order.
		for(int i = 0; i<2; i++)
		{
			
			
			Card card = null;

			try{
				
				// Uses the card already assigned to the table when there is one. If the entry is
				// null, a random unused card is drawn. If get throws (for example when the list is
				// too short), Card(i, 1) is used instead.
				card = (Card) playingscreen.pokerTable.playerCards.get(i);

			if(card==null)
			{
				try {
					 card = getRandomUnusedCard(1);
				} catch (Exception e1) {
					ErrorHandler.handleException(e1);
					card = new Card(i, 1);
				}
			}
			}
			catch(Exception ex)
			{ ErrorHandler.handleException(ex);
				card = new Card(i, 1);
			}
				
			
			// throwCard records the card in thrownCardsTillNow, so the board card drawn next will
			// not repeat it.
			throwCard(card, delay, speedforDeal,i, true);
			
			// Each step is speedforDeal + gap + speedTurn = 0.2 + 0.1 + 0.1 = 0.4 seconds. Player
			// cards start at 0 and 1.2 seconds, board cards at 0.4 and 1.6 seconds.
			delay += speedforDeal + gap+ speedTurn;
			
			Card card1 = null;
			try{
				 card1 =(Card) playingscreen.pokerTable.board.get(i);
				 if(card1==null)
					{
					 try {
						 card1 = getRandomUnusedCard(1);
					} catch (Exception e1) {
						ErrorHandler.handleException(e1);
						card1 = new Card(i, 1);
					}
					}
			}
			catch(Exception ex)
			{
				ErrorHandler.handleException(ex);
				card1 = new Card(i, 1);
			}
			
			throwCard(card1, delay, speedforDeal,i, false);
		
			delay += speedforDeal + gap+ speedTurn;

			// The second increment adds an extra 0.4 second pause after each round's board card.
			// After the loop, delay is 2.4 seconds.
			delay += speedforDeal + gap+ speedTurn;

		}	
		
		// Hidden, never-staged image used only as a timer for the end of the deal.
		Image image = new Image(Assets.cardback);
		image.setVisible(false);

		// Starts at 2.4/2 + 0.5 = 1.7 seconds and runs for speed (0.5), so FIRSTDEALDONE completes
		// about 2.2 seconds after the deal starts. The last card's throw begins at 1.6 seconds and
		// its own throw sequence takes about 0.5 seconds after that.
		Tween.to(image, 2, speed).delay(((delay)/2)+0.5f).setCallback(tweenCallback).setUserData(new UserData(FIRSTDEALDONE, null))
		.setCallbackTriggers(15).start(manager);
	}

	/**
	 * Gets the random unused card.
	 *
	 * @param maxnumberOfCards the maxnumber of cards
	 * @return the random unused card
	 */
	public Card getRandomUnusedCard(int maxnumberOfCards)
	{
		// Returned when no unused card is found within the retry limit, or when anything in the
		// search throws. Its second constructor argument is the method's parameter.
		Card fallbackCard=new Card(2,maxnumberOfCards);
	try{
					Random rnd = new Random();
					
					
					int cnt=0;
					
					 while (true) {
				            // Draws a random pair of suit 0 to 3 and value 0 to 12. Each pass uses
				            // a new random pick, so the same card can be drawn more than once.
				            int suit = rnd.nextInt(4);
				            int _value = rnd.nextInt( 13);
				            Card card= new Card(_value, suit);
				        
				            boolean found=true;
						 // A linear scan using Card.equals. The candidate counts as unused only if
						 // no card already thrown is equal to it.
						 for(Card cardAlreadyExists:playingscreen.thrownCardsTillNow)
						 {
							 
							if(cardAlreadyExists.equals(card))
							{
								found=false;
							}
						 }
						 
						 if(found)
						 {
							 return card;
						 }
						 // The counter is checked only after a failed draw, so attempts are made
						 // while cnt runs from 0 to 53. That is 54 draws before the fallback card
						 // is returned. The fallback can happen even while unused cards remain.
						 if(cnt>52)
						 {
							 return fallbackCard;
						 }
						 cnt+=1;
						 
					 }
				
			}
	catch(Exception ex)
	{
		ErrorHandler.handleException(ex);
	}
	return fallbackCard;
}
	
	/**
	 * Highlight cards.
	 *
	 * @param boardcardTobeWon the boardcard to be won
	 * @param player the player
	 */
	public void highlightCards(ArrayList<Card> boardcardTobeWon ,Player player)
	{
				 // Iterates over every card currently drawn on the board. Cards in the winning
				 // list are raised; all others get the value-0.5 tween of type 5. Both changes
				 // start after 0.3 seconds and run for 0.3 seconds.
				 for(Card cardAlreadyExists:playingscreen.pokerTable.img_board_cards_map.keySet())
				{
					
				if(boardcardTobeWon.contains(cardAlreadyExists))
				{
					Image img=playingscreen.pokerTable.img_board_cards_map.get(cardAlreadyExists);
					 // The target adds half the image's size to its current x and y, plus 10 on y,
					 // for the winning cards.
					 Tween.to(img, 2, 0.3f).delay(0.3f).target(img.getX()+img.getWidth()/2, img.getY()+img.getHeight()/2+10).ease(Linear.INOUT).start(manager);
						
					
				}
				else
				{
					// Looks up the image again by key; the tween targets that image directly.
					Tween.to(playingscreen.pokerTable.img_board_cards_map.get(cardAlreadyExists), 5, 0.3f).delay(0.3f).target(0.5f).start(PlayingScreen.manager);
				}
				}
				 
			}
	
	public void highlightPlayersCards(ArrayList<Card> boardcardTobeWon ,Player player)
	{
	
			
		
	}
	
	/**
	 * Highlight board cards.
	 *
	 * @param boardcardTobeWon the boardcard to be won
	 */
	public void highlightBoardCards(ArrayList<Card> boardcardTobeWon)
	{
		
				 // Same as highlightCards, except the vertical lift is scaled by
				 // Utils.adjustHgt(12) instead of a fixed 10.
				 for(Card cardAlreadyExists:playingscreen.pokerTable.img_board_cards_map.keySet())
				{
					
				if(boardcardTobeWon.contains(cardAlreadyExists))

				{
					Image img=playingscreen.pokerTable.img_board_cards_map.get(cardAlreadyExists);
					 // Winning cards get the same half-size offset as in highlightCards, but with
					 // the screen-scaled lift.
					 Tween.to(img, 2, 0.3f).delay(0.3f).target(img.getX()+img.getWidth()/2, img.getY()+img.getHeight()/2+Utils.adjustHgt(12)).ease(Linear.INOUT).start(manager);
						
					
				}
				else
				{
					Tween.to(playingscreen.pokerTable.img_board_cards_map.get(cardAlreadyExists), 5, 0.3f).delay(0.3f).target(0.5f).start(PlayingScreen.manager);
				
				}
				}
		
				 
			}
	
	// gifts
	
	/**
	 * Gets the drawable.
	 *
	 * @param giftIndex the gift index
	 * @return the drawable
	 */
	public  GiftImageDer getDrawable(int giftIndex) {
		// Returns a fresh GiftImageDer on each call. The MyImage behind it is cached per gift
		// index in playingscreen.loadedMyImages.
		GiftImageDer image=null;
		try
		{
		// Reuses the cache only when the gift's counter is positive and an image is stored.
		// moveGift increments the counter before calling here, so the first use sees a count of 1
		// with an empty cache and loads; later uses hit the cache.
		if(playingscreen.giftidref[giftIndex]>0 && playingscreen.loadedMyImages[giftIndex]!=null)
		{
			image=new GiftImageDer(playingscreen.loadedMyImages[giftIndex]);
		}
		else
		{

		        // Decodes the Android drawable resource Utils.images[giftIndex], then scales it to
		        // 128 by 128 pixels with filtering.
		        Bitmap bitmap = BitmapFactory.decodeResource(((PokerGame) playingscreen.game).platFormSpecific.getKnownActivity()
						.getResources(), Utils.images[giftIndex]);
		        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 128,128, true);	
					
			// The MyImage is created before both bitmaps are recycled, so it receives them while
			// they are still valid.
			playingscreen.loadedMyImages[giftIndex]=new MyImage(scaledBitmap);
			scaledBitmap.recycle();
			bitmap.recycle();
		         
		         image= new GiftImageDer(playingscreen.loadedMyImages[giftIndex]);
		}
		}
		catch(Throwable t)
		{
			// Any failure, including an out-of-range giftIndex, still returns an actor wrapping
			// null, so callers always get a non-null image.
			image=new GiftImageDer(null);
		}
		return image;
		}
	
	/**
	 * Move gift to all.
	 *
	 * @param fromplayer the fromplayer
	 * @param giftIndex the gift index
	 */
	public void moveGiftToAll(Player fromplayer,int giftIndex)
	{
		try
		{
		// moveGift catches its own errors, so this catch only sees failures from getPlayers or the
		// iteration itself. One bad target does not stop the rest.
		for(Player eachPlayer:playingscreen.pokerTable.getPlayers())
		{
			moveGift(fromplayer,eachPlayer,giftIndex);
			
		}
		}
		catch(Throwable t)
		{
			ErrorHandler.handleException(t);
		}
		
	}
	
	/**
	 * Move gift.
	 *
	 * @param fromplayer the fromplayer
	 * @param toPlayer the to player
	 * @param giftIndex the gift index
	 */
	public void moveGift(Player fromplayer,Player toPlayer,int giftIndex)
	{
		try
		{
			
			// Counts uses of this gift index; getDrawable reads the count to decide whether it may
			// reuse the cached image.
			playingscreen.giftidref[giftIndex]+=1;
			GiftImageDer mystatus=	(GiftImageDer) getDrawable(giftIndex);
			// Sizes the gift at 1.4 times the sender's rounded avatar.
			mystatus.setSize(fromplayer.playerRoundedImage.getWidth() * 1.4f, fromplayer.playerRoundedImage.getHeight() * 1.4f);
			
			 GiftImageDer actor =	mystatus;
				
			 
			 float finalX=0,finalY=0;
				// For chair positions 2, 3 and 4, the gift lands a quarter of its width left of
				// playerGiftPos; for every other chair, a quarter to the right. Both use the same
				// y.
				if(toPlayer.getChair().getPosition()==2||toPlayer.getChair().getPosition()==3||toPlayer.getChair().getPosition()==4)
				{
					
					finalX = toPlayer.getChair().playerGiftPos.x - actor.getWidth() / 4;
					finalY = toPlayer.getChair().playerGiftPos.y ;
				}
				else
				{
					 finalX = toPlayer.getChair().playerGiftPos.x + actor.getWidth() / 4;
					 finalY = toPlayer.getChair().playerGiftPos.y ;
				}
				// The flight starts centred on the sender's chair.
				actor.setPosition(fromplayer.getChair().playerChairPos.x
					- actor.getWidth() / 2, fromplayer
					.getChair().playerChairPos.y
					- actor.getHeight() / 2);
			
			PlayingScreen.stage.addActor(actor);
			
			// Waits 0.5 seconds, flies for 0.8 seconds, and reports GIFT_MOVED with the receiver,
			// the actor and the gift index at COMPLETE (trigger 8). The actor is left on the stage
			// at the end of the flight.
			Tween.to(actor, 2, 0.8f).delay(0.5f).target(finalX,finalY).ease(Linear.INOUT).setCallbackTriggers(8).setUserData(new UserData(GIFT_MOVED,new Object[]{toPlayer,actor,giftIndex})).setCallback(tweenCallback).start(manager);
			
			
		}
		catch(Throwable t)
		{
			ErrorHandler.handleException(t);
		}
		
	}
	

	
/**
 * Lays out the tip coins in stacks of four centred on the tipper's chair, then flies them all to
 * (100, 100). Only the last coin's tween reports DEALER_TIPPED, passing the player and the whole
 * coin list, so the receiver sees the tip once. A tip that yields no coins starts no tween and
 * reports nothing.
 */
public void tipDealer(Player player, double tip)
{
	ArrayList<Image> coins=playingscreen.getCoinsFromValue(tip);
	// Number of four-coin stacks; for example, 9 coins give (8/4)+1 = 3.
	int row=((coins.size()-1)/4)+1;
	for(int index = 0; index<=coins.size()-1;index++)
	{
		
		int col = (index/4)+1;
		Image image=coins.get(index);
		// With 3 stacks, the first starts one coin width left of the chair x, so the middle stack
		// sits on the chair x.
		float tempX = player.getChair().playerChairPos.x - ((row-1)*image.getWidth()/2);
		
		// The + height/2 and - height/2 cancel out, so y is the chair y plus (index % 4) times
		// adjustHgt(4).
		image.setPosition(tempX+((col-1)*image.getWidth()), (player.getChair().playerChairPos.y + image.getHeight()/2) + (index%4*(Utils.adjustHgt(4)))-image.getHeight()/2);
		
		if(index==coins.size()-1)
		{
			// Every coin starts after the same 0.5 second delay and flies for the same 0.4
			// seconds, so all of them arrive together. The last coin's completion therefore marks
			// the end of the whole tip.
			Tween.to(image, 2, 0.4f).delay(0.5f).target(100f,100f).ease(Linear.INOUT).setCallbackTriggers(8).setUserData(new UserData(DEALER_TIPPED, new Object[]{player,coins})).setCallback(tweenCallback).start(manager);
		}
		else
		{
		
			Tween.to(image, 2, 0.4f).delay(0.5f).target(100f,100f).ease(Linear.INOUT).start(manager);
			
		}	
		
		PlayingScreen.stage.addActor(image);
	}

}
	
	/**
	 * Throw bet coin.
	 *
	 * @param player the player
	 * @param betValue the bet value
	 * @param type the type
	 */
	void throwBetCoin(Player player, double betValue, BET_TYPE type)
	{
		int betTypeIndex;
		// Finds the chip index whose value at the current BET_MULTIPLIER equals betValue exactly,
		// using double equality. Precondition: betValue must match one chip; otherwise the index
		// ends at betValues.length and the array reads below go past the end.
		for(betTypeIndex = 0; betTypeIndex<=PlayingScreen.betValues.length-1; betTypeIndex++)
		{
			if(PlayingScreen.getBetValues(betTypeIndex,playingscreen.BET_MULTIPLIER) == betValue)
			{
				break;
			}
		}
		
		// The flying coin is a new image and is not added to the player's coin list. The
		// THROWBETCOIN follow-up removes it and roundingOffCoins redraws the stack.
		Image coin = new Image(Assets.coin[betTypeIndex]);
		Utils.resize(coin, "coinsmall1");
		// Starts the coin offset by half its own size from the selected chip button's position.
		coin.setPosition(Assets.bet[betTypeIndex].getX() + coin.getWidth()/2, Assets.bet[betTypeIndex].getY() + coin.getHeight()/2);
		
		PlayingScreen.stage.addActor(coin);
		
		// duration holds a distance at first. It becomes seconds only after the division by 1500
		// when the tween is built.
		float duration = 0;
		
		float px=0,py=0;
		int row=0;
		ArrayList<Image> coins=null;
		if(type==BET_TYPE.BET_ON_BANKER)
		{
			coins =player.img_coins_on_banker;
			// Uses the stack size before this coin is counted. For an empty list, (-1/4)+1 is 1,
			// because Java integer division truncates toward zero.
			row = ((coins.size()-1)/4) + 1;
			// Distance between the bet spot and the chip button's centre, as computed by
			// Maths.calculateDistance. A distance of 600 gives a 0.4 second flight.
			duration = (float) Maths.calculateDistance(player.getChair().betOnBankerPos.x, Assets.bet[betTypeIndex].center().getX(), player.getChair().betOnBankerPos.y, Assets.bet[betTypeIndex].center().getY());
			// When the count is 5, 9, 13 and so on, the coin starts a new stack. It is then
			// shifted a further half coin width right, row times w/2 instead of (row-1) times w/2.
			if((coins.size()%4 == 1) && coins.size()>1)
			{ px=player.getChair().betOnBankerPos.x + (row*coin.getWidth()/2);
			}
		else
		{
			px=player.getChair().betOnBankerPos.x + ((row-1)*coin.getWidth()/2);
		}
			// Rises 4 units per level within a stack. For an empty list, (-1) % 4 in Java is -1,
			// so the first coin lands 4 units below the bet spot.
			py = player.getChair().betOnBankerPos.y + (coins.size()-1)%4*4;
		}
		else if(type==BET_TYPE.BET_ON_PLAYER)
		{
			coins =player.img_coins_on_player;
			row = ((coins.size()-1)/4) + 1;
			duration = (float) Maths.calculateDistance(player.getChair().betOnPlayerPos.x, Assets.bet[betTypeIndex].center().getX(), player.getChair().betOnPlayerPos.y, Assets.bet[betTypeIndex].center().getY());
			if((coins.size()%4 == 1) && coins.size()>1)
			{
				px=player.getChair().betOnPlayerPos.x + (row*coin.getWidth()/2);
			}
			else
			{
				px=player.getChair().betOnPlayerPos.x + ((row-1)*coin.getWidth()/2);
			}
			py = player.getChair().betOnPlayerPos.y + (coins.size()-1)%4*4;
		}
		else if(type==BET_TYPE.BET_ON_TIE)
		{
			coins =player.img_coins_on_tie;
			row = ((coins.size()-1)/4) + 1;
			duration = (float) Maths.calculateDistance(player.getChair().betOnTiePos.x, Assets.bet[betTypeIndex].center().getX(), player.getChair().betOnTiePos.y, Assets.bet[betTypeIndex].center().getY());
			if((coins.size()%4 == 1) && coins.size()>1)
			{
				px=player.getChair().betOnTiePos.x + (row*coin.getWidth()/2);
			}
			else
			{
				px=player.getChair().betOnTiePos.x + ((row-1)*coin.getWidth()/2);
			}
			py = player.getChair().betOnTiePos.y + (coins.size()-1)%4*4;
		}
		else if(type==BET_TYPE.BET_ON_BANKERPAIR)
		{
			coins =player.img_coins_on_bankerpair;
			row = ((coins.size()-1)/4) + 1;
			duration = (float) Maths.calculateDistance(player.getChair().betOnBankerPairPos.x, Assets.bet[betTypeIndex].center().getX(), player.getChair().betOnBankerPairPos.y, Assets.bet[betTypeIndex].center().getY());
			if((coins.size()%4 == 1) && coins.size()>1)
			{
			px=player.getChair().betOnBankerPairPos.x + (row*coin.getWidth()/2);
		}
			else
			{
				px=player.getChair().betOnBankerPairPos.x + ((row-1)*coin.getWidth()/2);
			}
			py = player.getChair().betOnBankerPairPos.y + (coins.size()-1)%4*4;
		}
		else if(type==BET_TYPE.BET_ON_PLAYERPAIR)
		{
			coins =player.img_coins_on_playerpair;
			row = ((coins.size()-1)/4) + 1;
			duration = (float) Maths.calculateDistance(player.getChair().betOnPlayerPairPos.x, Assets.bet[betTypeIndex].center().getX(), player.getChair().betOnPlayerPairPos.y, Assets.bet[betTypeIndex].center().getY());
			if((coins.size()%4 == 1) && coins.size()>1)
			{
				px=player.getChair().betOnPlayerPairPos.x + (row*coin.getWidth()/2);
			}
			else
			{
				px=player.getChair().betOnPlayerPairPos.x + ((row-1)*coin.getWidth()/2);
			}
			py = player.getChair().betOnPlayerPairPos.y + (coins.size()-1)%4*4;
		}
		// On COMPLETE (trigger 8), THROWBETCOIN carries the player, value, coin and type to
		// tweenCallback, which waits 0.1 seconds and then rebuilds the stack.
		Tween.to(coin, 2, duration/1500F).target(px, py).ease(Linear.INOUT).setCallbackTriggers(8).setUserData(new UserData(THROWBETCOIN,new Object[]{player,betValue,coin,type})).setCallback(tweenCallback).start(manager);
	}

	
	/**
	 * Throw bet coins.
	 *
	 * @param player the player
	 * @param betValue the bet value
	 * @param type the type
	 */
	void throwBetCoins(Player player, double betValue,BET_TYPE type)
	{
		
		// Unlike throwBetCoin, this throws the whole value at once as a group of coins. The coins
		// start at the player's chair and fly to the chosen bet spot.
		ArrayList<Image> images=playingscreen.getCoinsFromValue(betValue);
		// Number of four-coin stacks; it sets the horizontal centring of both the start and target
		// layouts.
		int row=((images.size()-1)/4)+1;
		for(int index = 0; index<=images.size()-1;index++)
		{
			int col = (index/4)+1;
			
			Image remainingCoins=images.get(index);
			Utils.resize(remainingCoins, "coinsmall1");
			float px=0,py=0;
			if(type==BET_TYPE.BET_ON_BANKER)
			{
				// Target stacks are offset only by (row-1) times w/2, not by the extra half width
				// used for the start position. They therefore sit half a coin further right
				// relative to the bet spot than the start stacks do relative to the chair.
				float tempX = player.getChair().betOnBankerPos.x - ((row-1)*remainingCoins.getWidth()/2);
				px=tempX+((col-1)*remainingCoins.getWidth());
				py = (player.getChair().betOnBankerPos.y + remainingCoins.getHeight()/2) + ((index)%4*(Utils.adjustHgt(4)))-remainingCoins.getHeight()/2;
				
			}
			else if(type==BET_TYPE.BET_ON_PLAYER)
			{
				float tempX = player.getChair().betOnPlayerPos.x - ((row-1)*remainingCoins.getWidth()/2);
				px=tempX+((col-1)*remainingCoins.getWidth());
					py = (player.getChair().betOnPlayerPos.y + remainingCoins.getHeight()/2) + ((index)%4*(Utils.adjustHgt(4)))-remainingCoins.getHeight()/2;
				
				
			}
			else if(type==BET_TYPE.BET_ON_TIE)
			{
				float tempX = player.getChair().betOnTiePos.x - ((row-1)*remainingCoins.getWidth()/2);
				px=tempX+((col-1)*remainingCoins.getWidth());
					py = (player.getChair().betOnTiePos.y + remainingCoins.getHeight()/2) + ((index)%4*(Utils.adjustHgt(4)))-remainingCoins.getHeight()/2;
				
				
			}
			else if(type==BET_TYPE.BET_ON_BANKERPAIR)
			{
				float tempX = player.getChair().betOnBankerPairPos.x - ((row-1)*remainingCoins.getWidth()/2);
				px=tempX+((col-1)*remainingCoins.getWidth());
					py = (player.getChair().betOnBankerPairPos.y + remainingCoins.getHeight()/2) + ((index)%4*(Utils.adjustHgt(4)))-remainingCoins.getHeight()/2;
				
				
			}
			else if(type==BET_TYPE.BET_ON_PLAYERPAIR)
			{
				float tempX = player.getChair().betOnPlayerPairPos.x - ((row-1)*remainingCoins.getWidth()/2);
				px=tempX+((col-1)*remainingCoins.getWidth());
					py = (player.getChair().betOnPlayerPairPos.y + remainingCoins.getHeight()/2) + ((index)%4*(Utils.adjustHgt(4)))-remainingCoins.getHeight()/2;
				
				
			}
			// Start position: stacks centred on the chair, each coin raised by (index % 4) times
			// adjustHgt(4) and lowered by half its height.
			float tempX = player.getChair().playerChairPos.x - remainingCoins.getWidth()/2 - ((row-1)*remainingCoins.getWidth()/2);
			remainingCoins.setPosition(tempX+((col-1)*remainingCoins.getWidth()), (player.getChair().playerChairPos.y) + ((index)%4*(Utils.adjustHgt(4)))-remainingCoins.getHeight()/2);
			
			PlayingScreen.stage.addActor(remainingCoins);
		
			// Only the last coin carries THROWBETCOINS, with the whole image list, so a listener
			// gets one completion per throw. All tweens last 0.5 seconds, so they land together.
			if(index==images.size() - 1)
			{
				Tween.to(remainingCoins, 2, 0.5f).target(px, py).ease(Linear.INOUT).setCallbackTriggers(8).setUserData(new UserData(THROWBETCOINS,new Object[]{player,betValue,images,type})).setCallback(tweenCallback).start(manager);
			}
			else
			{
				Tween.to(remainingCoins, 2, 0.5f).target(px, py).ease(Linear.INOUT).start(manager);
			}
			
			}
		
	}
	
// SYSTEM ANIMATIONS

	
	
	/**
	 * Min bet placed.
	 *
	 * @param delay the delay
	 */
	public void minBetPlaced(float delay)
	{
		// Hidden, never-staged image whose tween acts as a timer: MINBETPLACED arrives at
		// COMPLETE, the default trigger, after the given delay.
		Image image = new Image(Assets.cards.get(new Card(1,2).getIndex()));
		image.setVisible(false);
		
		Tween.to(image, 2, delay).setCallback(tweenCallback).setUserData(new UserData(MINBETPLACED, null)).start(PlayingScreen.manager);
	}
	
	/**
	 * Previous bet placed.
	 */
	public void previousBetPlaced()
	{
		Image image = new Image(Assets.cards.get(new Card(1,2).getIndex()));
		image.setVisible(false);
		
		// Same timer idea with a fixed 0.7 second wait before PREVIOUSBETPLACED.
		Tween.to(image, 2, 0.7f).setCallback(tweenCallback).setUserData(new UserData(PREVIOUSBETPLACED, null)).start(PlayingScreen.manager);
	}
	

	
	/**
	 * Return banker bet.
	 *
	 * @param player the player
	 */
	// RETURN BET
	public void returnBankerBet(Player player)
	{
		// Number of four-coin stacks in the current banker bet, used to centre the coins on the
		// chair.
		int row = ((player.img_coins_on_banker.size()-1)/4) + 1;
		// The bet label is removed at once, while the coins are still travelling.
		player.removeBetTextLabel(BET_TYPE.BET_ON_BANKER);
		for(int index = 0; index<=player.img_coins_on_banker.size()-1;index++)
		{
			int col = (index/4)+1;
			Image coin = player.img_coins_on_banker.get(index);

			float tempX = player.getChair().playerChairPos.x - ((row-1)*coin.getWidth()/2);
			float px = tempX+((col-1)*coin.getWidth());
			// Stack levels here rise by a fixed 4 units instead of adjustHgt(4). The + height/2
			// and - height/2 cancel out.
			float py = (player.getChair().playerChairPos.y + coin.getHeight()/2) + index%4*4 - coin.getHeight()/2;

			
			// Only the last coin reports RETURN_BET with the player and bet type. If the player
			// has no banker coins, no tween starts and no RETURN_BET is sent. The coins stay in
			// the player's list.
			if(index==player.img_coins_on_banker.size() - 1)
			{
				Tween.to(coin, 2, 0.5f).target(px, py).ease(Linear.INOUT).setCallbackTriggers(8).setUserData(new UserData(RETURN_BET, new Object[]{player, BET_TYPE.BET_ON_BANKER})).setCallback(tweenCallback).start(manager);
			}
			else
			{
				Tween.to(coin, 2, .5f).target(px, py).ease(Linear.INOUT).start(manager);
			}
		}
	}

	/**
	 * Return player bet.
	 *
	 * @param player the player
	 */
	public void returnPlayerBet(Player player)
	{
		// Same as returnBankerBet, but for the coins bet on the player side.
		int row = ((player.img_coins_on_player.size()-1)/4) + 1;
		player.removeBetTextLabel(BET_TYPE.BET_ON_PLAYER);
		for(int index = 0; index<=player.img_coins_on_player.size()-1;index++)
		{
			int col = (index/4)+1;
			Image coin = player.img_coins_on_player.get(index);

			float tempX = player.getChair().playerChairPos.x - ((row-1)*coin.getWidth()/2);
			float px = tempX+((col-1)*coin.getWidth());
			float py = (player.getChair().playerChairPos.y + coin.getHeight()/2) + index%4*4 - coin.getHeight()/2;

			
			if(index==player.img_coins_on_player.size() - 1)
			{
				Tween.to(coin, 2, 0.5f).target(px, py).ease(Linear.INOUT).setCallbackTriggers(8).setUserData(new UserData(RETURN_BET, new Object[]{player, BET_TYPE.BET_ON_PLAYER})).setCallback(tweenCallback).start(manager);
			}
			else
			{
				Tween.to(coin, 2, .5f).target(px, py).ease(Linear.INOUT).start(manager);
			}
		}
		
	}
	
	/**
	 * Adds the win coinsto player.
	 *
	 * @param player the player
	 * @param type the type
	 */
	public void addWinCoinstoPlayer(Player player,BET_TYPE type)
	{
		// Expects the win amount for the bet type to have been set earlier, for example by the
		// matching move...ToPlayer method. Here the stack is rebuilt from that amount and then
		// sent to the chair.
		ArrayList<Image> img_player_coins=null;
		float px=0,py=0;
		
		
		if(type==BET_TYPE.BET_ON_BANKER)
		{

			// Redraws the banker stack at the bet spot so it shows the full win amount before it
			// moves.
			roundingOffCoins( player,player.getWinAmountForBankerBet(),type);
			img_player_coins =player.img_coins_on_banker;
			 px = player.getChair().betOnBankerPos.x;
			 py = player.getChair().betOnBankerPos.y;
			
			player.updateBetUI(player.getWinAmountForBankerBet(), type);
		}
		else if(type==BET_TYPE.BET_ON_PLAYER)
		{

			roundingOffCoins( player,player.getWinAmountForPlayerBet(),type);
			img_player_coins =player.img_coins_on_player;
			 px = player.getChair().betOnPlayerPos.x;
			 py = player.getChair().betOnPlayerPos.y;
			player.updateBetUI(player.getWinAmountForPlayerBet(), type);
			
		}
		else if(type==BET_TYPE.BET_ON_TIE)
		{

			roundingOffCoins( player,player.getWinAmountForTieBet(),type);
			img_player_coins =player.img_coins_on_tie;
			 px = player.getChair().betOnTiePos.x;
			 py = player.getChair().betOnTiePos.y;
			player.updateBetUI(player.getWinAmountForTieBet(), type);
			
		}
		else if(type==BET_TYPE.BET_ON_BANKERPAIR)
		{

			roundingOffCoins( player,player.getWinAmountForBankerPairBet(),type);
			img_player_coins =player.img_coins_on_bankerpair;
			 px = player.getChair().betOnBankerPairPos.x;
			 py = player.getChair().betOnBankerPairPos.y;
			
			player.updateBetUI(player.getWinAmountForBankerPairBet(), type);
		}
		else if(type==BET_TYPE.BET_ON_PLAYERPAIR)
		{

			roundingOffCoins( player,player.getWinAmountForPlayerPairBet(),type);
			img_player_coins =player.img_coins_on_playerpair;
			 px = player.getChair().betOnPlayerPairPos.x;
			 py = player.getChair().betOnPlayerPairPos.y;
			player.updateBetUI(player.getWinAmountForPlayerPairBet(), type);
		}
		// Stack count of the rebuilt list. Every coin, not only new ones, is sent to the chair
		// layout.
		int row = ((img_player_coins.size()-1)/4) + 1;
				
		for(int index = 0; index<=img_player_coins.size()-1;index++)
		{

			int col = (index/4)+1;
			Image coin = img_player_coins.get(index);

			float tempX = player.getChair().playerChairPos.x - ((row-1)*coin.getWidth()/2);
			float px1 = tempX+((col-1)*coin.getWidth());
			// Chair layout with a fixed 4-unit step per level.
			float py1 = (player.getChair().playerChairPos.y + coin.getHeight()/2) + index%4*4 - coin.getHeight()/2;

			
			if(index==img_player_coins.size() - 1)
			{
				// Every coin waits 1 second, so the rebuilt stack is visible first. The last coin
				// uses trigger mask 15 with WINBETCOINSTOPLAYER, but tweenCallback itself acts on
				// that id at no event.
				Tween.to(coin, 2, 0.5f).target(px1, py1).ease(Linear.INOUT).delay(1f).setCallbackTriggers(15).setUserData(new UserData(WINBETCOINSTOPLAYER, new Object[]{player, type})).setCallback(tweenCallback).start(manager);
			}
			else
			{
				Tween.to(coin, 2, .5f).target(px1, py1).delay(1f).ease(Linear.INOUT).start(manager);
			}
		}
	
	}
	
	//BANKER BET COINS MOVED TO PLAYER
	/**
	 * Move banker bet coins to player.
	 *
	 * @param player the player
	 */
	public void moveBankerBetCoinsToPlayer(Player player)
	{
		double winamount=player.getPlayerBet(BET_TYPE.BET_ON_BANKER)*Table.BANKER_BET_WIN_FACTOR;
		// win amount after the banker commission is taken off
		double commssion=Table.winAmount(BET_TYPE.BET_ON_BANKER, player.getPlayerBet(BET_TYPE.BET_ON_BANKER));
	
		// Stores stake plus winnings. If Table.winAmount returned 95 for a 100 stake, 195 is
		// stored, which addWinCoinstoPlayer later rebuilds and pays out.
		player.setWinAmountForBankerBet(player.getPlayerBet(BET_TYPE.BET_ON_BANKER)+commssion);
		// Marks the player as a winner for later logic; this method does not reset the flag.
		player.isWinner=true;
		
		
		// Only the winnings become new coin images. They fly from the banker's coin area to join
		// the stake already on the bet spot.
		ArrayList<Image> images=playingscreen.getCoinsFromValue(commssion);
		int row=((images.size()-1)/4)+1;
		for(int index = 0; index<=images.size()-1;index++)
		{
			int col = (index/4)+1;
			Image remainingCoins=images.get(index);
			Utils.resize(remainingCoins, "coinsmall1");
			float tempX = player.getChair().betOnBankerPos.x - ((row-1)*remainingCoins.getWidth()/2);
			float px=tempX+((col-1)*remainingCoins.getWidth());
			float py = (player.getChair().betOnBankerPos.y + remainingCoins.getHeight()/2) + ((index)%4*4)-remainingCoins.getHeight()/2;
			
			// Start layout centred on bankerCoinsPos, with a fixed 4-unit step per level.
			float tempx1 = playingscreen.pokerTable.bankerCoinsPos.x - remainingCoins.getWidth()/2 - ((row-1)*remainingCoins.getWidth()/2);
			remainingCoins.setPosition(tempx1+((col-1)*remainingCoins.getWidth()), (playingscreen.pokerTable.bankerCoinsPos.y) + ((index)%4*4)-remainingCoins.getHeight()/2);
			
			PlayingScreen.stage.addActor(remainingCoins);
		
			if(index==images.size() - 1)
			{
				// The last coin's WINBETCOINS carries the player, the existing banker stack list,
				// the new images and the bet type. A listener can then merge or redraw the two
				// groups.
				Tween.to(remainingCoins, 2, 0.5f).target(px, py).ease(Linear.INOUT).setCallbackTriggers(8).setUserData(new UserData(WINBETCOINS,new Object[]{player,player.img_coins_on_banker,images,BET_TYPE.BET_ON_BANKER})).setCallback(tweenCallback).start(manager);
			}
			else
			{
				Tween.to(remainingCoins, 2, 0.5f).target(px, py).ease(Linear.INOUT).start(manager);
			}
		}
	
	}
	
	/**
	 * Same payout flow as moveBankerBetCoinsToPlayer for the banker-pair bet. The stored total is
	 * stake plus Table.winAmount for BET_ON_BANKERPAIR, and new coins fly from the banker area to
	 * the banker-pair spot.
	 */
	public void moveBankerPairBetCoinsToPlayer(Player player)
	{
		double winamount=Table.winAmount(BET_TYPE.BET_ON_BANKERPAIR, player.getPlayerBet(BET_TYPE.BET_ON_BANKERPAIR));
		
	
		player.setWinAmountForBankerPairBet(player.getPlayerBet(BET_TYPE.BET_ON_BANKERPAIR)+winamount);
		player.isWinner=true;
		
		
		ArrayList<Image> images=playingscreen.getCoinsFromValue(winamount);
		int row=((images.size()-1)/4)+1;
		for(int index = 0; index<=images.size()-1;index++)
		{
			int col = (index/4)+1;
			Image remainingCoins=images.get(index);
			Utils.resize(remainingCoins, "coinsmall1");
			float tempX = player.getChair().betOnBankerPairPos.x - ((row-1)*remainingCoins.getWidth()/2);
			float px=tempX+((col-1)*remainingCoins.getWidth());
			float py = (player.getChair().betOnBankerPairPos.y + remainingCoins.getHeight()/2) + ((index)%4*4)-remainingCoins.getHeight()/2;
			
			float tempx1 = playingscreen.pokerTable.bankerCoinsPos.x - remainingCoins.getWidth()/2 - ((row-1)*remainingCoins.getWidth()/2);
			remainingCoins.setPosition(tempx1+((col-1)*remainingCoins.getWidth()), (playingscreen.pokerTable.bankerCoinsPos.y) + ((index)%4*4)-remainingCoins.getHeight()/2);
			
			PlayingScreen.stage.addActor(remainingCoins);
			
			if(index==images.size() - 1)
			{
				Tween.to(remainingCoins, 2, 0.5f).target(px, py).ease(Linear.INOUT).setCallbackTriggers(8).setUserData(new UserData(WINBETCOINS,new Object[]{player,player.img_coins_on_bankerpair,images,BET_TYPE.BET_ON_BANKERPAIR})).setCallback(tweenCallback).start(manager);
			}
			else
			{
				Tween.to(remainingCoins, 2, 0.5f).target(px, py).ease(Linear.INOUT).start(manager);
			}
		}
		
	}
	
	//BANKER BET COINS MOVED TO BANKER
	/**
	 * Move banker bet coins to banker.
	 *
	 * @param player the player
	 */
	public void moveBankerBetCoinsToBanker(Player player)
	{
		// Works directly on the player's own list: the losing coins are tweened to the banker area
		// but stay in the list and on the stage.
		ArrayList<Image> images=player.img_coins_on_banker;
		int row=((images.size()-1)/4)+1;
		
		// The label is removed first, so no bet text is shown while the coins move.
		player.removeBetTextLabel(BET_TYPE.BET_ON_BANKER);
		for(int index = 0; index<=images.size()-1;index++)
		{
			int col = (index/4)+1;
			Image coin = images.get(index);
			
			float tempX = playingscreen.pokerTable.bankerCoinsPos.x - ((row-1)*coin.getWidth()/2);
			float px = tempX+((col-1)*coin.getWidth());
		
			float py = (playingscreen.pokerTable.bankerCoinsPos.y + coin.getHeight()/2) + (index)%4*4 - coin.getHeight()/2;
			
			// No callback: nothing marks the end of this collection.
			Tween.to(coin, 2, 0.5f).target(px, py).ease(Linear.INOUT).start(manager);
		}
	}

	
	/**
	 * Same as moveBankerBetCoinsToBanker for the banker-pair stack.
	 */
	public void moveBankerPairBetCoinsToBanker(Player player)
	{
		ArrayList<Image> images=player.img_coins_on_bankerpair;
		int row=((images.size()-1)/4)+1;
		
		player.removeBetTextLabel(BET_TYPE.BET_ON_BANKERPAIR);
		for(int index = 0; index<=images.size()-1;index++)
		{
			int col = (index/4)+1;
			Image coin = images.get(index);
			
			float tempX = playingscreen.pokerTable.bankerCoinsPos.x - ((row-1)*coin.getWidth()/2);
			float px = tempX+((col-1)*coin.getWidth());
			
			float py = (playingscreen.pokerTable.bankerCoinsPos.y + coin.getHeight()/2) + (index)%4*4 - coin.getHeight()/2;
			
			Tween.to(coin, 2, 0.5f).target(px, py).ease(Linear.INOUT).start(manager);
		}
	}
	
	/**
	 * Move player bet coins to player.
	 *
	 * @param player the player
	 */
	//PLAYER BET COINS MOVED TO PLAYER
	public void movePlayerBetCoinsToPlayer(Player player)
	{
		// Player-side payout: stake plus the amount from Table.winAmount for BET_ON_PLAYER is
		// stored for addWinCoinstoPlayer.
		double winamount=Table.winAmount(BET_TYPE.BET_ON_PLAYER, player.getPlayerBet(BET_TYPE.BET_ON_PLAYER));
		
	
		player.setWinAmountForPlayerBet(player.getPlayerBet(BET_TYPE.BET_ON_PLAYER)+winamount);
		player.isWinner=true;
		
		
		ArrayList<Image> images=playingscreen.getCoinsFromValue(winamount);
		int row=((images.size()-1)/4)+1;
		for(int index = 0; index<=images.size()-1;index++)
		{
			int col = (index/4)+1;
			Image remainingCoins=images.get(index);
			Utils.resize(remainingCoins, "coinsmall1");
			float tempX = player.getChair().betOnPlayerPos.x - ((row-1)*remainingCoins.getWidth()/2);
			float px=tempX+((col-1)*remainingCoins.getWidth());
			float py = (player.getChair().betOnPlayerPos.y + remainingCoins.getHeight()/2) + ((index)%4*4)-remainingCoins.getHeight()/2;
			
			float tempx1 = playingscreen.pokerTable.bankerCoinsPos.x - remainingCoins.getWidth()/2 - ((row-1)*remainingCoins.getWidth()/2);
			remainingCoins.setPosition(tempx1+((col-1)*remainingCoins.getWidth()), (playingscreen.pokerTable.bankerCoinsPos.y) + ((index)%4*4)-remainingCoins.getHeight()/2);
			
			PlayingScreen.stage.addActor(remainingCoins);
			
			if(index==images.size() - 1)
			{
				Tween.to(remainingCoins, 2, 0.5f).target(px, py).ease(Linear.INOUT).setCallbackTriggers(8).setUserData(new UserData(WINBETCOINS,new Object[]{player,player.img_coins_on_player,images,BET_TYPE.BET_ON_PLAYER})).setCallback(tweenCallback).start(manager);
			}
			else
			{
				Tween.to(remainingCoins, 2, 0.5f).target(px, py).ease(Linear.INOUT).start(manager);
			}
		}
		
	}

	/**
	 * Same payout flow for the player-pair bet, ending with a WINBETCOINS that carries the
	 * player-pair list.
	 */
	public void movePlayerPairBetCoinsToPlayer(Player player)
	{
		double winamount=Table.winAmount(BET_TYPE.BET_ON_PLAYERPAIR, player.getPlayerBet(BET_TYPE.BET_ON_PLAYERPAIR));
		
		
		player.setWinAmountForPlayerPairBet(player.getPlayerBet(BET_TYPE.BET_ON_PLAYERPAIR)+winamount);
		player.isWinner=true;
		
		
		ArrayList<Image> images=playingscreen.getCoinsFromValue(winamount);
		int row=((images.size()-1)/4)+1;
		for(int index = 0; index<=images.size()-1;index++)
		{
			int col = (index/4)+1;
			Image remainingCoins=images.get(index);
			Utils.resize(remainingCoins, "coinsmall1");
			float tempX = player.getChair().betOnPlayerPairPos.x - ((row-1)*remainingCoins.getWidth()/2);
			float px=tempX+((col-1)*remainingCoins.getWidth());
			float py = (player.getChair().betOnPlayerPairPos.y + remainingCoins.getHeight()/2) + ((index)%4*4)-remainingCoins.getHeight()/2;
			
			float tempx1 = playingscreen.pokerTable.bankerCoinsPos.x - remainingCoins.getWidth()/2 - ((row-1)*remainingCoins.getWidth()/2);
			remainingCoins.setPosition(tempx1+((col-1)*remainingCoins.getWidth()), (playingscreen.pokerTable.bankerCoinsPos.y) + ((index)%4*4)-remainingCoins.getHeight()/2);
			
			PlayingScreen.stage.addActor(remainingCoins);
			
			if(index==images.size() - 1)
			{
				Tween.to(remainingCoins, 2, 0.5f).target(px, py).ease(Linear.INOUT).setCallbackTriggers(8).setUserData(new UserData(WINBETCOINS,new Object[]{player,player.img_coins_on_playerpair,images,BET_TYPE.BET_ON_PLAYERPAIR})).setCallback(tweenCallback).start(manager);
			}
			else
			{
				Tween.to(remainingCoins, 2, 0.5f).target(px, py).ease(Linear.INOUT).start(manager);
			}
		}
		
	}
	//PLAYER BET COINS MOVED TO BANKER
	/**
	 * Move player bet coinsto banker.
	 *
	 * @param player the player
	 */
	public void movePlayerBetCoinstoBanker(Player player)
	{

		
		// Losing player-side coins go to the banker area with no callback, and they stay in the
		// player's list.
		ArrayList<Image> images=player.img_coins_on_player;
		int row=((images.size()-1)/4)+1;
		
		player.removeBetTextLabel(BET_TYPE.BET_ON_PLAYER);
		for(int index = 0; index<=images.size()-1;index++)
		{
			int col = (index/4)+1;
			Image coin = images.get(index);
			
			float tempX = playingscreen.pokerTable.bankerCoinsPos.x - ((row-1)*coin.getWidth()/2);
			float px = tempX+((col-1)*coin.getWidth());
			
			float py = (playingscreen.pokerTable.bankerCoinsPos.y + coin.getHeight()/2) + (index)%4*4 - coin.getHeight()/2;
			
			Tween.to(coin, 2, 0.5f).target(px, py).ease(Linear.INOUT).start(manager);
		}
	}
	
	/**
	 * Same collection for the player-pair stack.
	 */
	public void movePlayerPairBetCoinstoBanker(Player player)
	{
		
		
		ArrayList<Image> images=player.img_coins_on_playerpair;
		int row=((images.size()-1)/4)+1;
		
		player.removeBetTextLabel(BET_TYPE.BET_ON_PLAYERPAIR);
		for(int index = 0; index<=images.size()-1;index++)
		{
			int col = (index/4)+1;
			Image coin = images.get(index);
			
			float tempX = playingscreen.pokerTable.bankerCoinsPos.x - ((row-1)*coin.getWidth()/2);
			float px = tempX+((col-1)*coin.getWidth());
			
			float py = (playingscreen.pokerTable.bankerCoinsPos.y + coin.getHeight()/2) + (index)%4*4 - coin.getHeight()/2;
			
			Tween.to(coin, 2, 0.5f).target(px, py).ease(Linear.INOUT).start(manager);
		}
	}
	//TIE BET COINS MOVED TO PLAYER
	/**
	 * Move tie bet coins to player.
	 *
	 * @param player the player
	 */
	public void moveTieBetCoinsToPlayer(Player player)
	{
	
		
		// Tie payout: stake plus the amount from Table.winAmount for BET_ON_TIE is stored, then
		// the winnings fly from the banker area to the tie spot.
		double winamount=Table.winAmount(BET_TYPE.BET_ON_TIE, player.getPlayerBet(BET_TYPE.BET_ON_TIE));
		
		
		player.setWinAmountForTieBet(player.getPlayerBet(BET_TYPE.BET_ON_TIE)+winamount);
		player.isWinner=true;
		
		
		ArrayList<Image> images=playingscreen.getCoinsFromValue(winamount);
		int row=((images.size()-1)/4)+1;
		for(int index = 0; index<=images.size()-1;index++)
		{
			int col = (index/4)+1;
			Image remainingCoins=images.get(index);
			Utils.resize(remainingCoins, "coinsmall1");
			float tempX = player.getChair().betOnTiePos.x - ((row-1)*remainingCoins.getWidth()/2);
			float px=tempX+((col-1)*remainingCoins.getWidth());
			float py = (player.getChair().betOnTiePos.y + remainingCoins.getHeight()/2) + ((index)%4*4)-remainingCoins.getHeight()/2;
			
			float tempx1 = playingscreen.pokerTable.bankerCoinsPos.x - remainingCoins.getWidth()/2 - ((row-1)*remainingCoins.getWidth()/2);
			remainingCoins.setPosition(tempx1+((col-1)*remainingCoins.getWidth()), (playingscreen.pokerTable.bankerCoinsPos.y) + ((index)%4*4)-remainingCoins.getHeight()/2);
			
			PlayingScreen.stage.addActor(remainingCoins);
			
			if(index==images.size() - 1)
			{
				Tween.to(remainingCoins, 2, 0.5f).target(px, py).ease(Linear.INOUT).setCallbackTriggers(8).setUserData(new UserData(WINBETCOINS,new Object[]{player,player.img_coins_on_tie,images,BET_TYPE.BET_ON_TIE})).setCallback(tweenCallback).start(manager);
			}
			else
			{
				Tween.to(remainingCoins, 2, 0.5f).target(px, py).ease(Linear.INOUT).start(manager);
			}
		}
		
	}
	
	/**
	 * Move tie bet coins to banker.
	 *
	 * @param player the player
	 */
	//TIE BET COINS MOVED TO BANKER
	public void moveTieBetCoinsToBanker(Player player)
	{
		

		
		// Losing tie coins go to the banker area; the list is left as it is.
		ArrayList<Image> images=player.img_coins_on_tie;
		int row=((images.size()-1)/4)+1;
		
		player.removeBetTextLabel(BET_TYPE.BET_ON_TIE);
		for(int index = 0; index<=images.size()-1;index++)
		{
			int col = (index/4)+1;
			Image coin = images.get(index);
			
			float tempX = playingscreen.pokerTable.bankerCoinsPos.x - ((row-1)*coin.getWidth()/2);
			float px = tempX+((col-1)*coin.getWidth());
			
			float py = (playingscreen.pokerTable.bankerCoinsPos.y + coin.getHeight()/2) + (index)%4*4 - coin.getHeight()/2;
			
			Tween.to(coin, 2, 0.5f).target(px, py).ease(Linear.INOUT).start(manager);
		}
	}
	
	

	/**
	 * Throw card.
	 *
	 * @param card the card
	 * @param delay the delay
	 * @param duration the duration
	 * @param index the index
	 * @param toPlayer whether the card goes to the player side
	 */
	public void throwCard(Card card, float delay, float duration, int index, boolean toPlayer)
	{
		// Recorded before any animation, so getRandomUnusedCard excludes this card even while it
		// is still in flight.
		playingscreen.thrownCardsTillNow.add(card);
		
		// The face-down card starts centred on the shuffler, rotated 84 degrees around its centre,
		// with alpha 0.
		Image shufflerCard = new Image(Assets.cardbacknew);		
		Utils.resize(shufflerCard, "card");
		shufflerCard.setPosition(Table.shufflerPos.x - shufflerCard.getWidth()/2, Table.shufflerPos.y - shufflerCard.getHeight()/2);
		
		shufflerCard.setOrigin(shufflerCard.getWidth()/2, shufflerCard.getHeight()/2);
		shufflerCard.setRotation(84);
		playingscreen.closedCardsParent.addActor(shufflerCard);
		
		float px, py;
		String side;
		
		shufflerCard.setColor(shufflerCard.getColor().r, shufflerCard.getColor().g, shufflerCard.getColor().b, 0);
		
		// side is "player" or "board". completeCardTurn reads the same string for its fallback
		// placement, so the two values must stay in step.
		if(toPlayer)
		{
			side = "player";
			// Cards of one side are spaced by index times Assets.defaultCardsSpacing from that
			// side's base position.
			px = playingscreen.pokerTable.playerCardPos.x + (index*Assets.defaultCardsSpacing);
			py = playingscreen.pokerTable.playerCardPos.y;
			
		}
		else
		{
			side = "board";
			px = playingscreen.pokerTable.boardCardPos.x + (index*Assets.defaultCardsSpacing);
			py = playingscreen.pokerTable.boardCardPos.y;
			
		}
		// The sequence waits delay seconds. It then runs, in parallel, an instant type 5 tween to
		// 1, a rotation tween to 0, and a nudge of 20 left and 20 down, all with Back.OUT. Next it
		// flies to (px, py) over duration, then narrows with a tween to (0, 1) whose BEGIN plays
		// the flip sound. The sequence's COMPLETE then calls completeCardTurn. The nudge target is
		// taken from the position at build time.
		Timeline.createSequence().push(Timeline.createParallel()
				.push(Tween.to(shufflerCard, 5, 0f).target(1f))
				.push(Tween.to(shufflerCard, 4, speedRotate).target(0f).ease(Back.OUT))
				.push(Tween.to(shufflerCard, 2, speedRotate).target(shufflerCard.getX()-20, shufflerCard.getY()-20).ease(Back.OUT)))
				.delay(delay)
				.push(Tween.to(shufflerCard, 2, duration).target(px, py).ease(Back.OUT))
				.push(Tween.to(shufflerCard, 3, speedTurn).target(0f, 1f).ease(Back.OUT).setCallback(tweenCallback).setCallbackTriggers(15).setUserData(new UserData(CARDTURNSTARTS, null)))
				.setCallback(tweenCallback)
				.setUserData(new UserData(THROWCARDSDONE, new Object[]{side, shufflerCard, card, index})).setCallbackTriggers(15).start(manager);
	}
	
	

	// OPENING AND CLOSING GAME PANELS
	
	/**
	 * Open panels.
	 */
	public void openPanels()
	{
		try
		{
		// The flag makes repeated calls do nothing until closePanels clears it, so the dim fade
		// and panel slide are not restarted.
		if(!openPanelsCalled)
		{
			// Set before animating, so a failure inside openPanelsAnimate still leaves the flag
			// set until closePanels.
			openPanelsCalled = true;
			openPanelsAnimate();
		}
		}catch(Exception ex)
		{
			ErrorHandler.handleException(ex);	
			}
	}
	
	/**
	 * Open panels animate.
	 */
	public void openPanelsAnimate()
	{
		
		// Fades the dim layer in, slides the deal panel up if it is visible, and hides both chat
		// views while the panels are open.
		showdimPanel();
		setDealPanel();
		((PokerGame)playingscreen.game).gameParameters.chatListener.hideChatBox();
		playingscreen.pokerTable.chatTable.hideChatPanel();

	}


	/**
	 * Show dialog bg.
	 *
	 * @param delay the delay
	 */
	void showDialogBg(float delay)
	{
		// Taking the background off its parent and adding it back puts it above every other actor
		// in stageButtons.
		Assets.dialogBg.remove();
		Assets.dialogBg.setVisible(true);
		// Stops a fade-out from removeDialogBg that may still be running. Otherwise its DIALOGBG
		// completion would hide and remove the background that was just shown.
		manager.killTarget(Assets.dialogBg);
		PlayingScreen.stageButtons.addActor(Assets.dialogBg);
		// Starts from alpha 0 so the type 5 tween to 1 below fades in from nothing after the
		// delay.
		Assets.dialogBg.setColor(Assets.dialogBg.getColor().r, Assets.dialogBg.getColor().g, Assets.dialogBg.getColor().b, 0);
		
		Tween.to(Assets.dialogBg, 5, 0.3f).delay(delay).target(1f).start(manager);
	}
	
	/**
	 * Removes the dialog bg.
	 */
	void removeDialogBg()
	{

		// After 0.3 seconds, COMPLETE runs the DIALOGBG branch of tweenCallback, which hides the
		// background and takes it off the stage.
		Tween.to(Assets.dialogBg, 5, 0.3f).target(0f).setCallback(tweenCallback).setUserData(new UserData(DIALOGBG, null)).setCallbackTriggers(15).start(PlayingScreen.manager);
	
	}
	
	
	/**
	 * Show touchableDialog bg.
	 *
	 * @param delay the delay
	 */
	void showtouchableDialogBg(float delay)
	{
		// Same show sequence as showDialogBg, applied to the touchable background.
		// showMessageDialog also uses its visibility as a busy flag.
		Assets.touchabledialogBg.remove();
		Assets.touchabledialogBg.setVisible(true);
		// Cancels a pending TOUCHABLEBG fade so it cannot remove the background after it has been
		// shown again.
		manager.killTarget(Assets.touchabledialogBg);
		PlayingScreen.stageButtons.addActor(Assets.touchabledialogBg);
		Assets.touchabledialogBg.setColor(Assets.touchabledialogBg.getColor().r, Assets.touchabledialogBg.getColor().g, Assets.touchabledialogBg.getColor().b, 0);
		
		Tween.to(Assets.touchabledialogBg, 5, 0.3f).delay(delay).target(1f).start(manager);
	}
	
	/**
	 * Removetouchable dialog bg.
	 */
	void removetouchableDialogBg()
	{

		// Fades out over 0.3 seconds; tweenCallback then hides and removes the background.
		// minmaxCallBackOver calls this once a message has faded.
		Tween.to(Assets.touchabledialogBg, 5, 0.3f).target(0f).setCallback(tweenCallback).setUserData(new UserData(TOUCHABLEBG, null)).setCallbackTriggers(15).start(PlayingScreen.manager);
	
	}
	
	
	/**
	 * Showdim panel.
	 */
	
	public static void showdimPanel()
	{
		// Sets alpha to 0 before making the panel visible, so it never shows a frame at full
		// opacity, then fades it in over 0.7 seconds.
		Assets.dimPanel.setColor(Assets.dimPanel.getColor().r, Assets.dimPanel.getColor().g, Assets.dimPanel.getColor().b, 0);
		Assets.dimPanel.setVisible(true);
		
		Tween.to(Assets.dimPanel, 5, 0.7f).target(1f).start(PlayingScreen.manager);
	}

	/**
	 * Hides the dim panel.
	 */
	public static void hidedimPanel()
	{
		// Only changes visibility. Alpha is reset on the next showdimPanel.
		Assets.dimPanel.setVisible(false);
		
	}
	

	/**
	 * Callback that fades out the message dialog.
	 */
	TweenCallback minmaxCallBack = new TweenCallback() {
		
		// Runs at COMPLETE of a message's fade-in. It keeps the message at full value for 1
		// second, then tweens it to 0 over 2 seconds, and hands the actor on to
		// minmaxCallBackOver.
		@Override
		public void onEvent(int event, aurelienribon.tweenengine.BaseTween<?> source) {
			
			// The user data here is the message's Table actor itself, not a UserData, so this
			// callback must not be passed to tweenCallback.
			Tween.to((Actor) source.getUserData(), 5, 2f).target(0f).delay(1f).setCallback(minmaxCallBackOver).setCallbackTriggers(8).setUserData((Actor) source.getUserData()).start(manager);
		}
	};
	
	/** The minmax call back over. */
	TweenCallback minmaxCallBackOver = new TweenCallback() {
		
		// Runs at COMPLETE of the fade-out. It removes the message actor and then fades the
		// touchable background, which clears the busy flag checked by showMessageDialog.
		@Override
		public void onEvent(int event, aurelienribon.tweenengine.BaseTween<?> source) {
			
			((Actor)source.getUserData()).remove();
			removetouchableDialogBg();
		}
	};
	
	
	/**
	 * Show message dialog.
	 *
	 * @param message the message
	 * @param delay the delay
	 */
	void showMessageDialog(String message,float delay)
	{
		
		// Only one message shows at a time: while the touchable background is visible, new
		// messages are dropped rather than queued.
		if(!Assets.touchabledialogBg.isVisible())
		{
		showtouchableDialogBg(delay);
			// The scene2d Table is fully qualified because the imported Table refers to the game's
			// own components.Table class.
			com.badlogic.gdx.scenes.scene2d.ui.Table table = new com.badlogic.gdx.scenes.scene2d.ui.Table();
			table.setBackground(Assets.betBg);
			Label label = new Label(message, new Label.LabelStyle(Assets.font1, Color.valueOf("cccccc")));
			// Scales the font so that the height of "M" equals Utils.adjustHgt1(15). If "M"
			// measured 30 and the target were 15, the scale would be 0.5.
			label.setFontScale(Utils.adjustHgt1(15)/label.getStyle().font.getBounds("M").height);
			label.pack();
			table.add(label);
			table.pack();
			// Centres the packed message on the camera's width and height.
			table.setPosition(Assets.CAMERA_WIDTH/2 - table.getWidth()/2, Assets.CAMERA_HEIGHT/2 - table.getHeight()/2);
			table.remove();
			PlayingScreen.stageButtons.addActor(table);
			table.setColor(table.getColor().r, table.getColor().g, table.getColor().b, 0);
			
			// The message fades in after 0.3 seconds, stays for 1 second and fades out over 2
			// seconds, about 3.6 seconds in all, through minmaxCallBack and minmaxCallBackOver.
			Tween.to(table, 5, 0.3f).target(1f).delay(0.3f).setCallback(minmaxCallBack).setCallbackTriggers(8).setUserData(table).start(manager);
		}
		
	}

	
	
	/**
	 * Sets the deal panel.
	 */
	void setDealPanel()
	{
		// Animates only a panel that is already visible; a hidden panel is left untouched.
		if(Assets.dealPanel.isVisible())
		{
			// Places the panel centred horizontally and just below the bottom edge, at y equal to
			// minus its height, so the tween slides it up into view.
			Assets.dealPanel.setPosition(Assets.CAMERA_WIDTH/2 - Assets.dealPanel.getWidth()/2, -Assets.dealPanel.getHeight());
			float px = Assets.dealPanel.getX();
			
			// Type 1 tween over 0.7 seconds to the same x with y of 0.
			Tween.to(Assets.dealPanel, 1, 0.7f).target(px, 0f).ease(Linear.INOUT).start(manager);
		}
		
	}
	
	/**
	 * Close panels.
	 */
	public void closePanels()
	{
	
		try
		{
			
			((PokerGame)playingscreen.game).gameParameters.chatListener.showChatBox();
			playingscreen.pokerTable.chatTable.showChatPanel();
			// Clearing the flag lets the next openPanels call animate again.
			openPanelsCalled = false;
			
			Assets.dealPanel.setVisible(false);
			Assets.btn_clearbets.setVisible(false);
			Assets.btn_deal.setVisible(false);
			Assets.btn_rebet.setVisible(false);
			
			
			// Hides exactly five chip buttons and five bet tables by index; the arrays must hold
			// at least five entries. An exception here stops the remaining hides and is passed to
			// ErrorHandler.
			Assets.bet[0].setVisible(false);
			Assets.bet[1].setVisible(false);
			Assets.bet[2].setVisible(false);
			Assets.bet[3].setVisible(false);
			Assets.bet[4].setVisible(false);
			
			Assets.betTables[0].setVisible(false);
			Assets.betTables[1].setVisible(false);
			Assets.betTables[2].setVisible(false);
			Assets.betTables[3].setVisible(false);
			Assets.betTables[4].setVisible(false);
			
			// Hidden at once, with no fade, unlike showdimPanel.
			Assets.dimPanel.setVisible(false);
		}
			catch(Exception ex)
		{
				ErrorHandler.handleException(ex);
		}
		
		
	}

	
	/**
	 * Duration of the end-of-deal timer tween in throwDealCards.
	 */
	public float speed = 0.5f;
	/**
	 * Flight time of each dealt card from the shuffler to its spot; it is also part of the 0.4
	 * second step between deals.
	 */
	public float speedforDeal = 0.2f;
	/**
	 * Length of each half of the flip: the narrowing tween in throwCard and the widening tween in
	 * completeCardTurn.
	 */
	private float speedTurn = 0.1f;
	/**
	 * Duration of the opening rotate-and-nudge of each dealt card.
	 */
	private float speedRotate = 0.2f;
	/**
	 * Extra pause added to each deal step in throwDealCards.
	 */
	private float gap= 0.1f;
	
	/**
	 * Play sound.
	 *
	 * @param sfx the sfx
	 */
	public void playSound(String sfx)
	{
		// Sound is played only while Assets.sfx is on; the actual playback is handled by the main
		// game.
		if(Assets.sfx)
		{
			maingame.playSound(sfx);
		}
	}

	/**
	 * Play sound delayed.
	 *
	 * @param sfx the sfx
	 * @param milliSeconds the milli seconds
	 */
	public void playSoundDelayed(String sfx,long milliSeconds)
	{
		// Same sound switch; the main game handles the delay in milliseconds.
		if(Assets.sfx)
		{
			maingame.playSoundDelayed(sfx,milliSeconds);
		}
	}
	
	/**
	 * Play sound.
	 *
	 * @param sfx the sfx
	 * @param id the id
	 */
	public void playSound(String sfx,String id)
	{
		// Same sound switch; the extra id is passed on to the main game unchanged.
		if(Assets.sfx)
		{
			maingame.playSound(sfx,id);
		}
	}
	

	

}
