/*
 * Builds a news box panel from the newsbox layout, listing chat messages and game requests with a
 * clear button and a back button. A caller constructs it with the hosting activity and an image
 * downloader, wires both buttons through setClickListerner, then calls getView with the message
 * list. getView stores that list, and updateView copies it reversed into the inner adapter,
 * refreshes the empty marker and the clear button, and installs the row click handler. A tap
 * branches on the host activity type and on whether the communication server is connected. When
 * connected, a chat row opens ChatActivity with the sender's details, and a game request row
 * replays its stored server message and leaves the list. Each row carries its message data in a
 * ViewHolder tag, which the click handler reads back.
 */
package com.zalveren.baccarat.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mw.activity.MWBitmap;
import com.mw.commonutils.ImageDownloader;
import com.zalveren.baccarat.android.AbstractMasterActivity;
import com.zalveren.baccarat.android.ChatActivity;
import com.zalveren.baccarat.android.GameApplication;
import com.zalveren.baccarat.android.R;
import com.zalveren.baccarat.android.game.MainGameActivity;
import com.zalveren.baccarat.server.ServerMessage;
import com.zalveren.baccarat.utils.ErrorHandler;
import com.zalveren.baccarat.utils.GameMessage;

import java.util.ArrayList;

public class NewsView {
	
	private ViewGroup newsView;
	private ListView newsListView;
	private Button newsClear, newsDontShow;
	/**
	 * Shared with the adapter through its owner reference, which uses it to look up cached bitmaps
	 * and queue missing ones.
	 */
	ImageDownloader imageDownloader;
	/**
	 * The list exactly as passed to getView; the adapter keeps its own reversed copy, and that
	 * copy is what rows and clicks index.
	 */
	private ArrayList newsList ;
	/**
	 * Held as a plain Activity; the click handler picks its behaviour by checking whether this is
	 * an AbstractMasterActivity or a MainGameActivity.
	 */
	Activity context;
	public MyCustomBaseAdapter customBaseAdapter;
	
	public NewsView(AbstractMasterActivity ctx,ViewGroup parent,ImageDownloader imageDownloader){
		try {
			this.context = ctx;
			newsView=(ViewGroup)LayoutInflater.from(context).inflate(R.layout.newsbox, parent, false);
			newsListView = (ListView) newsView.findViewById(R.id.mList);
			newsClear = (Button) newsView.findViewById(R.id.clear);
			newsDontShow = (Button) newsView.findViewById(R.id.backBtn);
			this.imageDownloader = imageDownloader; 
			// Only this constructor clears the downloader's registered image views before any row
			// is built.
			imageDownloader.clearImViews();
			customBaseAdapter = new MyCustomBaseAdapter(this, context);
			newsListView.setAdapter(customBaseAdapter);
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}
	/**
	 * Same setup as the other constructor, except that the downloader's registered image views are
	 * left in place.
	 */
	public NewsView(MainGameActivity context,ViewGroup parent,ImageDownloader imageDownloader){
		try {
			this.context = context;
			newsView=(ViewGroup)LayoutInflater.from(context).inflate(R.layout.newsbox, parent, false);
			newsListView = (ListView) newsView.findViewById(R.id.mList);
			newsClear = (Button) newsView.findViewById(R.id.clear);
			newsDontShow = (Button) newsView.findViewById(R.id.backBtn);
			this.imageDownloader = imageDownloader;
			customBaseAdapter = new MyCustomBaseAdapter(this, context);
			newsListView.setAdapter(customBaseAdapter);
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}
	/**
	 * Returns null rather than the panel if storing the list or refreshing throws, because the
	 * catch leaves group unset.
	 */
	public ViewGroup getView(ArrayList newsList){
		ViewGroup group = null;
		try {
			this.newsList = newsList;
			updateView();
			group = newsView;
		} catch (Throwable e) {
			
		}
		return group;	
	}
	
	/**
	 * One listener serves both buttons, so it must tell them apart by view id (clear versus
	 * backBtn).
	 */
	public void setClickListerner(View.OnClickListener listener){
		try {
			this.newsDontShow.setOnClickListener(listener);
			this.newsClear.setOnClickListener(listener);
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
		
	}
	public void datasetchanged() {

		customBaseAdapter.notifyDataSetChanged();
		try {
			// The empty marker follows the size of the list given to getView; INVISIBLE keeps its
			// layout space, whereas GONE would not.
			if (newsList.size() <= 0 && newsView != null)
				newsView.findViewById(R.id.empty_list_item)
						.setVisibility(View.VISIBLE);
			else if (newsList.size() > 0 && newsView != null) {
				newsView.findViewById(R.id.empty_list_item)
						.setVisibility(View.INVISIBLE);
			}
		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}

	}
	public void updateView(){
		try {

			// The copy must happen before datasetchanged and getCount below, so the refresh and
			// the clear-button check see the new entries.
			customBaseAdapter.addList(this.newsList);			
			datasetchanged();
			// The clear button disappears entirely when the adapter holds no messages, e.g. after
			// getView with an empty list.
			if(customBaseAdapter.getCount() == 0){
				newsClear.setVisibility(View.GONE);
			}else{
				newsClear.setVisibility(View.VISIBLE);
			}
			
			
			// A fresh listener replaces the old one on every updateView call, so only one handler
			// is ever attached.
			newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView parent, View view,
						int position, long id) {
					try {
						
						// position indexes the adapter's reversed copy, which matches what getView
						// drew, not the caller's list.
						GameMessage gm = (GameMessage)customBaseAdapter.newsList.get(position);
						if(context instanceof AbstractMasterActivity){
							AbstractMasterActivity ctx = (AbstractMasterActivity)context;
							
							try {
								ctx.playButtonClickSound();
								
							} catch (Throwable e) {
							
							}
							
							
						
							boolean isconnected = ctx.accquireCommunicatingServer().isConnected();
							
							if(!isconnected){
																
								try {
									
									// While disconnected, the sender's details from the row tag
									// are stored on the activity so the action can be completed
									// once a connection exists; the catch covers a row without a
									// ViewHolder tag.
									ctx.frndsRdsId = ((ViewHolder)view.getTag()).rdsId;
									ctx.frndsName = ((ViewHolder)view.getTag()).name;
									ctx.frndsPicUrl = ((ViewHolder)view.getTag()).imgUrl;
									ctx.msgHeading = ((ViewHolder)view.getTag()).txtHeading.getText().toString();
									
								} catch (Throwable e) {
									
								}
								// Chat rows also set launchChat, so the activity knows a chat was
								// requested.
								if(gm.getTitle().equals("CHAT")){
									ctx.launchChat = true;
									
								}
								
								// If a connection attempt is under way, a progress dialog is
								// shown; otherwise the user gets a retry or exit prompt.
								if (ctx.isConnectingToCommunicatingServer) {
									
									ctx.isShowProgressDialog = true;
									ctx.showProgressDialog("Connecting to server...");
								} else {
									ctx.showRetryExitForCommunicationServer(null);
								}
							
							}else{
								
								try {
									// Both overlays are hidden before navigating; each step has
									// its own catch, so a missing container does not stop the
									// rest.
									try {ctx.findViewById(R.id.mUSData_Container).setVisibility(View.GONE);} catch (Exception e) {} 
									ctx.newsContainer.setVisibility(View.GONE);
								} catch (Throwable e) {}
								
							
								
								
								if(view.getTag() != null && view.getTag() instanceof ViewHolder){
									
										
										if(gm.getTitle().equals("CHAT")){
											
											if(context instanceof ChatActivity){
												
												
												// Tapping a chat with the friend who is already open
												// does nothing; any other chat closes the current
												// chat screen before a new one starts.
												if(ctx.currentChatFrndsRdsId.equals(((ViewHolder)view.getTag()).rdsId)){
													return;
												}
												
												AbstractMasterActivity.getCurrentKnownActivity().finish();
												
											}					
											
										
											Intent chat  = new Intent(context,ChatActivity.class);
										
											chat.putExtra("frndsRdsId", ((ViewHolder)view.getTag()).rdsId);
											chat.putExtra("frndsPicUrl", ((ViewHolder)view.getTag()).imgUrl);
											chat.putExtra("frndsName", ((ViewHolder)view.getTag()).name);
											
											context.startActivity(chat);
											
										}
										else if(gm.getTitle().equals("GAME REQUEST")){
											
											
											// Pop-ups are forced on only for the gameStateSynched
											// call, and the user's previous setting is restored
											// right after it.
											boolean showpopbkp = ctx.settingsData.isShowPopUpsOn();
											ctx.settingsData.setShowPopUps(true);
											
											if(((ViewHolder)view.getTag()).serverMsg!=null)
											{
												// The message is cleared on the holder so that a
												// second tap on the same row view does not replay
												// it.
												ctx.gameStateSynched(((ViewHolder)view.getTag()).serverMsg.getPayload(), ((ViewHolder)view.getTag()).serverMsg);
												((ViewHolder)view.getTag()).serverMsg = null;
											}
											
											ctx.settingsData.setShowPopUps(showpopbkp);
											// Removal uses the same position that was read at the
											// top, so the replayed request drops out of the
											// visible list.
											customBaseAdapter.newsList.remove(position);
											datasetchanged();
											
										}
									
								}
							
							}
							
							
						
						
						
						}else if(context instanceof MainGameActivity){
							
							// Unlike the other branch, this one hides the news overlays before
							// checking the connection and only shows a toast when disconnected.
							MainGameActivity ctx = (MainGameActivity)context;
							
							try {
								ctx.playButtonClickSound();
								
							} catch (Throwable e) {
							
							}
							
							try {
								
								
								try{
									ctx.findViewById(R.id.mUSData_Container).setVisibility(View.GONE);
								} catch (Exception e) {}
								ctx.newsContainer.setVisibility(View.GONE);
								
								
							} catch (Throwable e) {}
						
							boolean isconnected = ctx.accquireCommunicatingServer().isConnected();
							
							if(!isconnected){
							
								Toast.makeText(ctx, "Sending and receiving messages is not available at the moment.", Toast.LENGTH_SHORT).show();
							}else{
								
								
								if(view.getTag() != null && view.getTag() instanceof ViewHolder){
									
										
										if(gm.getTitle().equals("CHAT")){
											
											
											
											Intent chat  = new Intent(context,ChatActivity.class);
											chat.putExtra("frndsRdsId", ((ViewHolder)view.getTag()).rdsId);
											chat.putExtra("frndsPicUrl", ((ViewHolder)view.getTag()).imgUrl);
											chat.putExtra("frndsName", ((ViewHolder)view.getTag()).name);
											// The "act" extra is added only when chat is opened
											// from this game screen.
											chat.putExtra("act", true);
											context.startActivity(chat);
											
											
										}
										else if(gm.getTitle().equals("GAME REQUEST")){
											
											// Here the settings come from the application instance
											// rather than from the activity, but the same save,
											// force and restore order applies.
											boolean showpopbkp = GameApplication.getInstance().getSettingsData().isShowPopUpsOn();
											GameApplication.getInstance().getSettingsData().setShowPopUps(true);
											
											if(((ViewHolder)view.getTag()).serverMsg!=null)
											{
												ctx.gameStateSynched(((ViewHolder)view.getTag()).serverMsg.getPayload(), ((ViewHolder)view.getTag()).serverMsg);
												((ViewHolder)view.getTag()).serverMsg = null;
											}
											
											GameApplication.getInstance().getSettingsData().setShowPopUps(showpopbkp);
											customBaseAdapter.newsList.remove(position);
											datasetchanged();
											
										}
									
								}
							
							
								
							
							}
							
						
						}
					
						
					} catch (Throwable e) {
						
					}
				}
			});

		} catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
	}
	
	
	/**
	 * Method to find how much time is passed from last login...
	 * @param lastLogin
	 * @return time passed in minutes, hours, days, months and year  
	 */
	public String lastLoginTimeStamp(String lastLogin)
	{
		// Returns an empty string for null, blank or unparsable input, since parse errors are
		// caught and timeAgo stays unset.
		String timeAgo="";
		try{
			
			
			if(lastLogin!=null && lastLogin.trim().length()>0){

				long timeDif=0;
				
				timeDif = Long.parseLong(lastLogin);
				
				long currentTimeMillis = System.currentTimeMillis();
				// The input is read as epoch milliseconds and turned into whole elapsed minutes,
				// e.g. 5,400,000 ms ago gives 90.
				long timeAgoLong = (currentTimeMillis - timeDif) / 60000;
				
				if(timeAgoLong<60){
					timeAgo = timeAgoLong+" Mins Ago";
				}else if(timeAgoLong>=60 && timeAgoLong<1440){
					
					// 90 minutes gives 1 here, shown as "1 Hrs Ago"; 1439 minutes gives 23.
					timeAgoLong = timeAgoLong/60;
					timeAgo = timeAgoLong+" Hrs Ago";
					
				}
				else if(timeAgoLong>=1440){
					
					// Units of 1440 minutes, e.g. 2880 gives 2, shown as "2 Days Ago". A value of
					// 1 shows "Yesterday".
					timeAgoLong = timeAgoLong/1440;
					
					if(timeAgoLong == 1)
						timeAgo = "Yesterday";
					else if(timeAgoLong < 30)
						timeAgo = timeAgoLong+" Days Ago";
					else if(timeAgoLong >= 30 && timeAgoLong < 365){
						// Days from 30 to 364 become 30-day months, e.g. 100 days gives 3, shown
						// as "3 Months Ago".
						timeAgoLong = timeAgoLong/30;
						timeAgo = timeAgoLong+" Months Ago";
					}
					else{
						// From 365 days, whole 365-day years are shown, e.g. 800 days gives 2.
						timeAgoLong = timeAgoLong/365;
						timeAgo = timeAgoLong+" years Ago";
					}
					
				}
			}
			
		}catch (Throwable e) {
			ErrorHandler.handleException(e);
		}
		
		return timeAgo;
	}
	
	
	/** *********************************** Adepter Classes ********************************** */


	public class MyCustomBaseAdapter extends BaseAdapter {

		/**
		 * Gives rows access to the shared image downloader and to lastLoginTimeStamp for
		 * timestamps.
		 */
		final NewsView owner;
		/**
		 * The adapter's own list, refilled by addList; the click handler reads and removes entries
		 * here.
		 */
		ArrayList newsList = new ArrayList();
		private LayoutInflater mInflater;

		public MyCustomBaseAdapter(final NewsView owner, Context context) {
			this.owner = owner; 
			try{
				mInflater = LayoutInflater.from(context);
			}catch (Throwable e) {
				ErrorHandler.handleException(e);
			}
		}

		public void addList(ArrayList list) {
			try {
				// Clearing first makes each call replace the contents, e.g. [a, b, c] becomes [c,
				// b, a].
				newsList.clear();
				// copy in reverse order
				for(int h = 0;h<list.size();h++){
					try {
						newsList.add(h,(GameMessage)list.get((list.size()-h-1)));
					} catch (Throwable e) {
						
					}
					
				}
				
			} catch (Throwable e) {
			}
		}

		public int getCount() {
			try {
				return newsList.size();
			} catch (Throwable e) {
				ErrorHandler.handleException(e);
			}
			return 0;
		}

		public GameMessage getItem(int position) {
			try {

				return (GameMessage) newsList.get(position);

			} catch (Throwable e) {
				ErrorHandler.handleException(e);
			}
			// A bad position yields an empty GameMessage instead of null, so getView can still
			// fill the row.
			return new com.zalveren.baccarat.utils.GameMessage();
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			try {
				GameMessage item = (GameMessage)getItem(position);
				ViewHolder holder;
				if(convertView==null){

					// A new row is inflated only when there is no view to recycle; the holder is
					// tagged so later rows skip findViewById.
					convertView = mInflater.inflate(R.layout.news_list_item_main, null);
					holder = new ViewHolder();
					holder.itemImage = (ImageView)convertView.findViewById(R.id.img_icon);
					holder.itemImage1 = (ImageView)convertView.findViewById(R.id.img_icon_msg);
					holder.txtMessage = (TextView)convertView.findViewById(R.id.message_short);
					holder.txtHeading = (TextView)convertView.findViewById(R.id.heading_message);
					holder.txtTimestamp = (TextView)convertView.findViewById(R.id.time_stamp);
					convertView.setTag(holder);

				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				// A cached bitmap is shown right away, and the ImageView is registered with its
				// wrapper; otherwise the URL is queued, a fetch starts and the launcher icon
				// stands in.
				MWBitmap bitmapwrapper = owner.imageDownloader.getBitmap(item.getImageUrl());



				if(bitmapwrapper !=null && bitmapwrapper.bitmap!=null ){

					if(!bitmapwrapper.imViews.containsKey(holder.itemImage)){
						bitmapwrapper.imViews.put(holder.itemImage,holder.itemImage);
					}
					holder.itemImage.setImageBitmap(bitmapwrapper.bitmap);

				}else{

					if(item.getImageUrl()!= null && item.getImageUrl().length() >0){
						owner.imageDownloader.insertIntoIms(item.getImageUrl());
						owner.imageDownloader.startImageFetch(0);
					}

					holder.itemImage.setImageResource(R.drawable.ic_launcher);

				}

				holder.txtMessage.setText(item.getMessage());
				// The timestamp is turned into a string to fit lastLoginTimeStamp, which reads it
				// as epoch milliseconds.
				holder.txtTimestamp.setText(owner.lastLoginTimeStamp(""+item.getTimestamp()));
				
				// Sender details and the server message are copied onto the holder because the
				// click handler reads them from the view tag, not from the item.
				holder.name = item.getName();
				holder.imgUrl = item.getImageUrl();
				holder.rdsId = item.getRdsId();
				holder.serverMsg = item.serverMsg;
				
				if("CHAT".equals(item.getTitle())){																
					holder.itemImage1.setImageResource(R.drawable.newsbox_chat);
					holder.txtHeading.setText("Message ("+item.getName()+")");
				}else if("GAME REQUEST".equals(item.getTitle())){
					holder.itemImage1.setImageResource(R.drawable.newsbox_grequest);
					holder.txtHeading.setText("Game Request ("+item.getName()+")");
				}
					

			} catch (Throwable e) {
				ErrorHandler.handleException(e);
				// On any error the row view is dropped and null is returned.
				convertView = null;
			}
			return convertView;
		}
	}

	/**
	 * Static, so it holds no reference to a NewsView; the string fields default to empty until
	 * getView fills them.
	 */
	static class ViewHolder {
		ImageView itemImage;
		ImageView itemImage1;
		TextView txtMessage;
		TextView txtHeading;
		TextView txtTimestamp;
		
		String name = "";
		String imgUrl = "";
		String rdsId = "";
		ServerMessage serverMsg = null;
	}

}
