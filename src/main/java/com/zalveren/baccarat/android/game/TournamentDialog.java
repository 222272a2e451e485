/*
 * Shows a tournament picker inside a container supplied by the game activity, sizes it to the
 * screen, and fills it from a server JSON list. The constructor inflates the frame and then the
 * content layout for the game type. It then starts one of two fetches: a room list for hold'em
 * tables, or fixed row slots for sit-and-go tournaments. Both fetches share one connection field,
 * one busy dialog and one failure counter, so starting a new fetch stops the previous connection.
 * Picking an affordable entry tears the views down through emptyDialog and hands the buy-in values
 * to the activity.
 */
package com.zalveren.baccarat.android.game;

import com.zalveren.baccarat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpConnection;
import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.GameType;
import com.zalveren.baccarat.android.common.TournamentsAdapter;
import com.zalveren.baccarat.android.data.SitNGoTournamentInfo;
import com.zalveren.baccarat.android.data.TournamentInfo;
import com.zalveren.baccarat.android.utils.BaseConnectionCallback;
import com.zalveren.baccarat.android.utils.NetworkUtils;
import com.zalveren.baccarat.android.utils.TextUtils;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentDialog {
	
	/**
	 * Owner activity; it supplies the window, the game bank balance, and the launch and share
	 * actions.
	 */
	MainGameActivity parentActivity;
	/**
	 * Only in-flight request, replaced by each fetch; callbacks clear it when they finish.
	 */
	MWHttpConnection connection = null;
	/**
	 * Spinner shown while a fetch runs; each fetch creates a new one, and cancelling it finishes
	 * the whole activity.
	 */
	ProgressDialog busyDialog;
	Typeface tf1;
	 /**
	  * Consecutive failures shared by both fetch methods; any successful string response resets it
	  * to zero.
	  */
	 int counterforTournament;
	    /**
	     * After this many consecutive failures, a retry dialog replaces the automatic refetch.
	     */
	    public static final int RETRY_COUNT = 3;
	  
	    ViewGroup tournamentDialog;
	    private ViewGroup tournamentContainer;
	    
	    private GameType gameType;

	    /**
	     * Parallel arrays of view ids with eight slots each; the same index in winamt, potamt and
	     * tourt addresses one sit-and-go row.
	     */
	    int[] wintext={R.id.wintext,R.id.wintext1,R.id.wintext2,R.id.wintext3,R.id.wintext4,R.id.wintext5,R.id.wintext6,R.id.wintext7};
	    int[] winamt={R.id.winamt,R.id.winamt1,R.id.winamt2,R.id.winamt3,R.id.winamt4,R.id.winamt5,R.id.winamt6,R.id.winamt7};
	    int[] potamt={R.id.potamt,R.id.potamt1,R.id.potamt2,R.id.potamt3,R.id.potamt4,R.id.potamt5,R.id.potamt6,R.id.potamt7};
	    int[] tourt={R.id.tourt,R.id.tourt1,R.id.tourt2,R.id.tourt3,R.id.tourt4,R.id.tourt5,R.id.tourt6,R.id.tourt7};

		private void setFontsforTournament() {
	        TextUtils.applyGameScreenFont(parentActivity, tournamentDialog);
	    }


	    /**
	     * The order matters: content must be inflated before fonts are applied and before a fetch
	     * looks up the list or row views. resizingLayouts runs first so MWDeviceGlobals holds the
	     * screen size that the error dialog later reads.
	     */
	    public TournamentDialog(MainGameActivity parentActivity, ViewGroup tournamentContainer, GameType gameType) {
	        this.parentActivity = parentActivity;
	        this.tournamentContainer = tournamentContainer;
	        this.gameType = gameType;
	        // Inflated with attachToRoot false so the container's layout params are used, then
	        // attached by hand on the next lines.
	        tournamentDialog = (ViewGroup) LayoutInflater.from(parentActivity).inflate(R.layout.tournament_dialog, tournamentContainer, false);
	        tournamentDialog.setVisibility(View.VISIBLE);
	        this.tournamentContainer.addView(tournamentDialog);

	        tf1  =Typeface.createFromAsset(parentActivity.getAssets(), "data/fonts/MOOLBOR.TTF");
	        resizingLayouts();

	        setContentViewforDialog();
	        setActivityDialogSize();
	        setFontsforTournament();
	        // The fetch choice reads the activity's gameType, while the layout and sizing read the
	        // gameType passed to this constructor.
	        if(parentActivity.gameType == GameType.HOLDEMTABLES){
	        	 fetchTournamentData("https://games.example:442/gameserver_brt?websocket=1&&action=get_pkr_tournaments");
	        }else if(parentActivity.gameType == GameType.TOURNAMENT){
	        	fetchSitNGoTournamentData("https://games.example:442/gameserver_brt?websocket=1&&action=get_pkr_sit_go_tournaments");
	        }
	       
	      
	         tournamentDialog.findViewById(R.id.inviteFriends).setOnClickListener(new View.OnClickListener() {
	             
	             @Override
	             public void onClick( View v) {
	                 onInviteFriends( v);
	                 
	             }
	         });
	    }
	    /**
	     * Re-applies both size calculations against the current display, for example after the
	     * screen size changes.
	     */
	    public void resizeTournamentDialog(){
	    	  resizingLayouts();
	    	  
	          setActivityDialogSize();   
	          
	    }
	    
	    
	    /**
	     * Sizes menu_dialog if the layout has one. On a 1280x720 display a TOURNAMENT dialog gets
	     * width 1280 - 1280/18 = 1280 - 71 = 1209, while other types get 1280*6/8 = 960. The
	     * height is 720*6/8 = 540 for both.
	     */
	    void setActivityDialogSize(){
	    	Display display = parentActivity.getWindowManager().getDefaultDisplay(); 
	        int width = display.getWidth();
	        int height = display.getHeight();
	        ViewGroup menudialog = (ViewGroup) tournamentDialog.findViewById(R.id.menu_dialog);
	        if (menudialog != null) {
	            if(gameType==GameType.TOURNAMENT){
	            	menudialog.getLayoutParams().width = width - width / 18;
	            }else{
	            	menudialog.getLayoutParams().width = width * 6 / 8;
	            }
	    		menudialog.getLayoutParams().height = (height * 6) / 8;
	        }
	        tournamentDialog.invalidate();
	    }
	    /**
	     * Stores the display size in MWDeviceGlobals, then sizes dialog_container with the same
	     * formulas as setActivityDialogSize. Integer division truncates, so the results round
	     * down.
	     */
	    public void resizingLayouts() {
	        Display display = parentActivity.getWindowManager().getDefaultDisplay(); 
	        MWDeviceGlobals.setWidth(display.getWidth());
	    	MWDeviceGlobals.setHeight(display.getHeight());
	    	
	        ViewGroup.LayoutParams tournamentDialogPos=tournamentDialog.findViewById(R.id.dialog_container).getLayoutParams();
	    	if(gameType == GameType.TOURNAMENT){
	    		tournamentDialogPos.width=MWDeviceGlobals.getWidth() - MWDeviceGlobals.getWidth()/ 18;
	    	}else{
	    		tournamentDialogPos.width=(MWDeviceGlobals.getWidth() * 6) / 8;
	    	}
	    	tournamentDialogPos.height=(MWDeviceGlobals.getHeight() * 6) / 8 ;
	        tournamentDialog.invalidate();
	    }
	    
	    
	    
	    
	    
	    /**
	     * Fetches the hold'em room list. The callback fills the tournamentList ListView, retries
	     * silently on failure, and shows a retry dialog once RETRY_COUNT consecutive failures are
	     * reached.
	     */
	    void fetchTournamentData(final String query){

			 busyDialog = new ProgressDialog(parentActivity);
			 busyDialog.setMessage(parentActivity.getString(R.string.str_waitingfo_resp));
			 busyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		   			@Override
		   			public void onCancel(DialogInterface arg0) {
		   				parentActivity.finish();
		   			}
		   		});
			 busyDialog.show();
			 
			 	// Stops any earlier request so that only one callback can later touch the shared
			 	// fields.
			 	if(connection != null){
					connection.stopAndCleanup();
					connection = null;
				}
				connection = new MWHttpConnection(query,new BaseConnectionCallback(){
					// Backing list for the adapter and the click handler; it is cleared and
					// refilled on each successful response.
					final ArrayList<TournamentInfo> data = new ArrayList<TournamentInfo>();
					@Override
						public void connectionFailed(MWHttpConnection connection,
								int code, String reason) {
							
							try{
								//stop busy icon of loading data
								if(busyDialog != null) busyDialog.dismiss();
									
									// With RETRY_COUNT 3, the first two failures refetch at once
									// and the third shows the dialog and resets the count to 0.
									counterforTournament++;
									if (counterforTournament >= RETRY_COUNT) {
										counterforTournament = 0;
										
										
										
										//Show retry dialog
										final Dialog errDialog = new Dialog(parentActivity,R.style.dialog);
										// The box is sized from MWDeviceGlobals to two thirds of
										// the width and half of the height. Its child views are
										// looked up after show().
										LayoutInflater inflater = parentActivity
											.getLayoutInflater();
								            View view = inflater.inflate(R.layout.not_connect_menu, null);
								            errDialog.setContentView(view);
								            RelativeLayout noconnection_box = (RelativeLayout) errDialog.findViewById(R.id.noconnection_box);
								            ViewGroup.LayoutParams lparam = noconnection_box.getLayoutParams();
								            lparam.width = (MWDeviceGlobals.getWidth() * 2) / 3;
								            lparam.height = MWDeviceGlobals.getHeight() / 2;
								            
								            errDialog.show();
								            
								            TextView errTextHead = (TextView) errDialog.findViewById(R.id.error_Head);
								              errTextHead.setText("" + parentActivity.getString(R.string.str_cant_connect_shop));
								              TextView errTextBody = (TextView) errDialog.findViewById(R.id.error_body);
								              errTextBody.setTypeface(tf1);
								              errTextBody.setText("" + parentActivity.getString(R.string.str_try_again_msg));
								              Button retryButton = (Button) errDialog.findViewById(R.id.button_retry);
								              retryButton.setTypeface(tf1);
								              
								              Button cancelButton = (Button) errDialog.findViewById(R.id.button_cancel);
								              cancelButton.setTypeface(tf1);
								              retryButton.setOnClickListener(new View.OnClickListener(){
								            	  @Override
													public void onClick(View v) {
														errDialog.dismiss();
														// A manual retry starts a fresh fetch with the same
														// query and a new busy dialog.
														fetchTournamentData(query);
													}
								              });
								              cancelButton.setOnClickListener(new View.OnClickListener(){
								            	  @Override
													public void onClick(View v) {
														// Cancel only closes the error dialog; the picker
														// stays on screen without data.
														errDialog.dismiss();
														
														
													}
								              });
										} else {
										//try again
										fetchTournamentData(query);
										}
							} catch (Exception e) {
							}finally{
								// The retry above may already have stored a new connection, so the
								// field is cleared only if it still holds this failed one.
								if (TournamentDialog.this.connection == connection) TournamentDialog.this.connection = null;
							}
						}

				@Override
					public void connectionSuccessful(MWHttpConnection connection,
							byte[] data, int length) {
					
					try {
						// stop busy icon of loading data
						if (busyDialog != null) busyDialog.dismiss();
						
					} catch (Exception e) {
					}finally{
						// A byte response only hides the spinner; nothing is parsed on this path.
						TournamentDialog.this.connection = null;
					}
				}

				@Override
					public void connectionSuccessful(MWHttpConnection connection,
							String data) {
					try{	
						
						counterforTournament=0;
						// Resets the failure streak, then builds the list. The raw JSON is cached
						// in the shared config only after filling returns.
						fillTournamentData(data);
					
						MWDeviceGlobals.config.put("#rdata_pkr_rooms#", data);
						}	
					catch (Exception e) {
					}finally{
						TournamentDialog.this.connection = null;
					}
				
				
				}
				
				// Parses the tournaments array into TournamentInfo, each with min_buyin as both
				// its first and last buy-in argument. It also tracks the smallest max_buyin across
				// all entries, starting from 10^18.
				void fillTournamentData(String response) {
					long maxbuyin=1000000000000000000L;
					
				   	data.clear();
				   	
				   	try {

				   		JSONObject mainObject=new JSONObject(response);
				   		JSONArray tournamentsArray = mainObject.getJSONArray("tournaments");
				   		for (int i=0;i<=tournamentsArray.length()-1;i++)
				   		{
				   			String tourname=tournamentsArray.getJSONObject(i).getString("tournament_name");
				   			long minbuyin=tournamentsArray.getJSONObject(i).getLong("min_buyin");
				   			long maxBuyIn= tournamentsArray.getJSONObject(i).getLong("max_buyin");
				   			// For example, max_buyin values of 5000 and 2000 leave maxbuyin at
				   			// 2000. An empty array leaves it at 10^18.
				   			maxbuyin = maxBuyIn < maxbuyin ? maxBuyIn : maxbuyin;
				   			int onlineplayers=tournamentsArray.getJSONObject(i).getInt("online_players");
				   			int tour_img=tournamentsArray.getJSONObject(i).getInt("tournament_image");
				   			data.add(new TournamentInfo(tourname,tour_img, minbuyin, maxBuyIn, 0, onlineplayers,minbuyin));
				   		}
					   	
				   		// Raises the bank balance to that smallest max_buyin when the player holds
				   		// less; it never lowers the balance.
				   		if(maxbuyin > parentActivity.gameBank.getAvailableCoins()){
				   			parentActivity.gameBank.setAvailableCoins(maxbuyin);
				   		}
				   		TournamentsAdapter adapter = new TournamentsAdapter(parentActivity,data,tf1);
				   		ListView listview = (ListView) tournamentDialog.findViewById(R.id.tournamentList);
				   		listview.setAdapter(adapter);

				   		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			                @Override
			                public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			                	
			                	TournamentInfo tourInfo=data.get(position);
			                	// Entry is allowed only when the balance covers min_buyin;
			                	// otherwise a modal alert explains the shortfall.
			                	if(tourInfo.getMinBuyIn() > parentActivity.gameBank.getAvailableCoins()) {
		                		    //the player does not have enough money to join this room
		                			AlertDialog buyInAlert = NetworkUtils.buildNetworkAlertDialogWithOKButton(parentActivity, "Not Enough Credits", "You do not have $" + tourInfo.getMinBuyIn() 
		                					+ " virtual credits to join this Tournament. Play another room until you have $" + tourInfo.getMinBuyIn());
		                			buyInAlert.show();
		                		} else {
			                   
			                		//dismiss the room list and show the game screen
			                		removeDialog(false);
                					// The last argument is always the max buy-in of the first
                					// entry in the list, whichever row was tapped.
                					parentActivity.launchGame(tourInfo.getMinBuyIn(),tourInfo.getMaxBuyIn(),tourInfo.getMinBuyIn(),data.get(0).getMaxBuyIn());
		                		}
			                }
				   		});
				   		 if(busyDialog != null) busyDialog.dismiss();
				   	} 
				   	
					catch (JSONException e) {
						ErrorHandler.handleException(e);
						if(busyDialog != null) busyDialog.dismiss();
					}
				}
			});
				connection.fetch();
			
	}
	    
	    /**
	     * Shows the frame and swaps in a fresh content layout: a room list for non-TOURNAMENT
	     * types, or the fixed tournament list layout with a styled header. Removing all children
	     * first keeps repeated calls from stacking layouts.
	     */
	    protected void setContentViewforDialog() {
			this.tournamentDialog.findViewById(R.id.dialog_container).setVisibility(View.VISIBLE);
			RelativeLayout container = (RelativeLayout) tournamentDialog.findViewById(R.id.tournament_container);
			container.setVisibility(View.VISIBLE);
			container.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) parentActivity.getSystemService(parentActivity.LAYOUT_INFLATER_SERVICE);

			View dialog = null;
			try {
				if(gameType != GameType.TOURNAMENT)
				dialog = inflater.inflate(R.layout.football_room_list_holdem, container, false);
				else{
					dialog = inflater.inflate(R.layout.tournament_list, container, false);
					TextView tuttile = (TextView) dialog.findViewById(R.id.tournamenthead);
					tuttile.setTypeface(tf1);
				}
				container.addView(dialog);
			} catch (Exception e2) {
				ErrorHandler.handleException(e2);
			}
			// Only non-TOURNAMENT types animate. The content scales from 90% to full size over 250
			// ms about its centre and fades from 40% to full over 500 ms.
			container.clearAnimation();
			if(gameType != GameType.TOURNAMENT){
				ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scale.setDuration(250);
				AlphaAnimation blinkAnimation = new AlphaAnimation(0.4f, 1.0f);
				blinkAnimation.setDuration(500);
				
				AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
				alpha.setDuration(150);
				alpha.setStartOffset(250);
				
		          
				// false lets each child animation keep its own interpolator.
				AnimationSet aniSet = new AnimationSet(false);
				aniSet.addAnimation(scale);
				
				aniSet.addAnimation(blinkAnimation);
				
				container.startAnimation(aniSet);
			}
			View inviteFriend = tournamentDialog.findViewById(R.id.inviteFriends);
			// The tag marks the invite button as belonging to the tournament room screen.
			inviteFriend.setTag("tournamentrooms");
			inviteFriend.setVisibility(View.VISIBLE);

		}



	    /**
	     * Delegates to the parent activity's share action; the clicked view is not used.
	     */
	    public void onInviteFriends(View v) {
	       
	        parentActivity.shareOnFacebook();
	        
	    }

	    /**
	     * Tears the dialog down only when the content container has a child; either tag value
	     * leads to emptyDialog.
	     */
	    void removeDialog(boolean shouldHidePreviousDialog) {
			RelativeLayout container = (RelativeLayout) tournamentDialog.findViewById(R.id.tournament_container);
			if (container.getChildAt(0) != null) {
				String tagValue = (String) container.getChildAt(0).getTag();
				if (tagValue != null && tagValue.equals("tournamentrooms")) {
					emptyDialog();
				} else {
					emptyDialog();
				}
			}
		}

	    /**
	     * Hides the frame, removes the inner content, then detaches everything from the outer
	     * container and hides it. After this the picker can only return by building a new
	     * TournamentDialog.
	     */
	    void emptyDialog() {
			RelativeLayout container = (RelativeLayout) tournamentDialog.findViewById(R.id.tournament_container);
			tournamentDialog.findViewById(R.id.dialog_container).setVisibility(View.GONE);
			try {
				container.removeAllViews();
			} catch (Exception e) {
			}
			this.tournamentContainer.removeAllViews();
			tournamentContainer.setVisibility(View.GONE);
			System.gc();
		}
	    
	    /**
	     * Detaches the views from the outer container first; removeDialog still works because it
	     * searches the retained tournamentDialog view tree.
	     */
	    public void onCancelDialog(View v) {
	    	 this.tournamentContainer.removeAllViews();
	    	  removeDialog(false);
	    }
	    
		/**
		 * Sit-and-go variant of fetchTournamentData. It uses the same busy dialog, retry counter
		 * and connection handling, but fills the fixed row slots instead of a ListView.
		 */
		public void fetchSitNGoTournamentData(final String query) {
			 busyDialog = new ProgressDialog(parentActivity);
			 busyDialog.setMessage(parentActivity.getString(R.string.str_waitingfo_resp));
			 busyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		   			@Override
		   			public void onCancel(DialogInterface arg0) {
		   				parentActivity.finish();
		   			}
		   		});
			 busyDialog.show();
			 
			 	if(connection != null){
					connection.stopAndCleanup();
					connection = null;
				}
				connection = new MWHttpConnection(query,new BaseConnectionCallback(){
					final ArrayList<SitNGoTournamentInfo> data = new ArrayList<SitNGoTournamentInfo>();
					@Override
						public void connectionFailed(MWHttpConnection connection,
								int code, String reason) {
							
							try{
								//stop busy icon of loading data
								if(busyDialog != null) busyDialog.dismiss();
									
									counterforTournament++;
									if (counterforTournament >= RETRY_COUNT) {
										counterforTournament = 0;
										
										
										
										//Show retry dialog
										final Dialog errDialog = new Dialog(parentActivity,R.style.dialog);
										LayoutInflater inflater = parentActivity
											.getLayoutInflater();
								            View view = inflater.inflate(R.layout.not_connect_menu, null);
								            errDialog.setContentView(view);
								            RelativeLayout noconnection_box = (RelativeLayout) errDialog.findViewById(R.id.noconnection_box);
								            ViewGroup.LayoutParams lparam = noconnection_box.getLayoutParams();
								            lparam.width = (MWDeviceGlobals.getWidth() * 2) / 3;
								            lparam.height = MWDeviceGlobals.getHeight() / 2;
								            
								            errDialog.show();
								            
								            TextView errTextHead = (TextView) errDialog.findViewById(R.id.error_Head);
								              errTextHead.setText("" + parentActivity.getString(R.string.str_cant_connect_shop));
								              TextView errTextBody = (TextView) errDialog.findViewById(R.id.error_body);
								              errTextBody.setTypeface(tf1);
								              errTextBody.setText("" + parentActivity.getString(R.string.str_try_again_msg));
								              Button retryButton = (Button) errDialog.findViewById(R.id.button_retry);
								              retryButton.setTypeface(tf1);
								              
								              Button cancelButton = (Button) errDialog.findViewById(R.id.button_cancel);
								              cancelButton.setTypeface(tf1);
								              retryButton.setOnClickListener(new View.OnClickListener(){
								            	  @Override
													public void onClick(View v) {
														errDialog.dismiss();
														fetchSitNGoTournamentData(query);
													}
								              });
								              cancelButton.setOnClickListener(new View.OnClickListener(){
								            	  @Override
													public void onClick(View v) {
														errDialog.dismiss();
														
														
													}
								              });
										} else {
										//try again
										fetchSitNGoTournamentData(query);
										}
							} catch (Exception e) {
							}finally{
								// Cleared only if no retry has already replaced the connection.
								if (TournamentDialog.this.connection == connection) TournamentDialog.this.connection = null;
							}
						}

				@Override
					public void connectionSuccessful(MWHttpConnection connection,
							byte[] data, int length) {
					
					try {
						// stop busy icon of loading data
						if (busyDialog != null) busyDialog.dismiss();
						
					} catch (Exception e) {
					}finally{
						TournamentDialog.this.connection = null;
					}
				}

				@Override
					public void connectionSuccessful(MWHttpConnection connection,
							String data) {
					try{	
						
						counterforTournament=0;
						// No config caching here, unlike the hold'em path.
						fillTournamentData(data);
						}	
					catch (Exception e) {
					}finally{
						TournamentDialog.this.connection = null;
					}
				
				
				}
				
				// Each entry is parsed in its own try block, so one unreadable entry gets fallback
				// values instead of aborting the list. A missing tournaments array still aborts
				// through the outer JSONException.
				void fillTournamentData(String response) {
				   	data.clear();
					
				   	try {

				   		JSONObject mainObject=new JSONObject(response);
				   		JSONArray tournamentsArray = mainObject.getJSONArray("tournaments");
				   		for (int i=0;i<=tournamentsArray.length()-1;i++)
				   		{
				   			String tourname;
				   			long bigBlind;
				   			int playTime;
				   			int onlineplayers;
				   			int tour_img;
				   			long fees;
				   			long firstPrize;
				   			long secondPrize;
				   			long thirdPrize;
				   			long buyIn;
				   			 
				   			try {
				   				tourname=tournamentsArray.getJSONObject(i).getString("tournament_name");
				   				// min_buyin is read into both bigBlind and fees, while max_buyin
				   				// becomes the buy-in.
				   				bigBlind=tournamentsArray.getJSONObject(i).getLong("min_buyin");
				   				playTime=tournamentsArray.getJSONObject(i).getInt("time");
					   			onlineplayers=tournamentsArray.getJSONObject(i).getInt("online_players");
					   			tour_img=tournamentsArray.getJSONObject(i).getInt("tournament_image");
					   			fees = tournamentsArray.getJSONObject(i).getLong("min_buyin");
					   			buyIn = tournamentsArray.getJSONObject(i).getLong("max_buyin");
					   			
						   		 // Prizes split five big blinds as 50/30/20. With bigBlind 100 the
						   		 // first prize is 500/2 = 250, the second is 500*3/10 = 150, and
						   		 // the third is 500*2/10 = 100, evaluated left to right with
						   		 // truncation.
						   		 firstPrize = (bigBlind * 5)/2;
						   		  secondPrize = (bigBlind * 5) * 3/10;
						   		  thirdPrize = (bigBlind * 5) * 2/10;
				   			} catch(Exception e) {
				   				ErrorHandler.handleException(e);
				   				// fall back to default values when an entry can't be read
				   				tourname = "tournament_name";
				   				bigBlind = 20L;
				   				playTime = 50000;
				   				onlineplayers = 30;
				   				tour_img = 1;
				   				fees = 2;
				   				buyIn = 5;
				   				firstPrize = 50;
				   				secondPrize = 30;
				   				thirdPrize = 20;
				   			}
				   			data.add(new SitNGoTournamentInfo(tourname,tour_img,buyIn, playTime, onlineplayers, bigBlind, firstPrize, secondPrize, thirdPrize, fees));
				   		}
				   		
				   		// One listener serves every row; it recovers the row index from the string
				   		// tag set below.
				   		View.OnClickListener clickListner = new View.OnClickListener(){
				   	    	  public void onClick(View v){
				   	    		 int position = Integer.parseInt(v.getTag().toString());
				   	    		SitNGoTournamentInfo tourInfo=data.get(position);
				   	    		// Joining needs the buy-in plus the fee, though the alert text
				   	    		// quotes only the buy-in.
				   	    		if((tourInfo.getBuyIn() + tourInfo.getFees())  > parentActivity.gameBank.getAvailableCoins()) {
			                		    //the player does not have enough money to join this room
			                			AlertDialog buyInAlert = NetworkUtils.buildNetworkAlertDialogWithOKButton(parentActivity, "Not Enough Credits", "You do not have $" + tourInfo.getBuyIn() 
			                					+ " virtual credits to join this Tournament. Play another room until you have $" + tourInfo.getBuyIn());
			                			buyInAlert.show();
			                		} else {
				   	    			 removeDialog(false);
				   	    			 parentActivity.launchTournament(tourInfo.getBigBlind(), tourInfo.getPlayTime(),tourInfo.getBuyIn(), tourInfo.getFirstPrize(), tourInfo.getSecondPrize(), tourInfo.getThirdPrize(), tourInfo.getFees());
			                		}
				   	    	  }
				   	    };
				   		// Fills at most eight rows, the size of potamt; extra tournaments are not
				   		// shown and unused slots are left untouched.
				   		for (int i = 0; i <= data.size()-1 && i <= potamt.length-1; i++) {
				   			SitNGoTournamentInfo info = data.get(i);
				   			((TextView) tournamentDialog.findViewById(winamt[i])).setText(" "+Utils.convertToShortForm(info.getFirstPrize())+","+Utils.convertToShortForm(info.getSecondPrize())+","+Utils.convertToShortForm(info.getThirdPrize()));
				   			((TextView) tournamentDialog.findViewById(potamt[i])).setText(" "+Utils.convertToShortForm(info.getBuyIn())+" + "+Utils.convertToShortForm(info.getFees())+" (Fee)");
				   			
				   			tournamentDialog.findViewById(tourt[i]).setVisibility(View.VISIBLE);
				   			// The index is stored as a string and parsed back with
				   			// Integer.parseInt in the click listener.
				   			tournamentDialog.findViewById(tourt[i]).setTag(i+"");
				   			tournamentDialog.findViewById(tourt[i]).setOnClickListener(clickListner);
				   			
				   		}
				   		 if(busyDialog != null) busyDialog.dismiss();
				   	} 
				   	
					catch (JSONException e) {
						ErrorHandler.handleException(e);
						if(busyDialog != null) busyDialog.dismiss();
					}
				}
			});
				// The request starts only after the callback is in place; results arrive through
				// the methods above.
				connection.fetch();
			
		}
	}
