/*
 * Shows a grid of gift items from ShopData that the player buys with GameBank coins, and a
 * send-gift panel from which an owned gift is shared as a Facebook link post. Picking a gift to
 * send copies it into the static gift fields before launchFacebook runs, and shareCallback later
 * reads giftPosition to use up one item once a post id comes back. Both adapters are kept in
 * listAdapters so that notifyAdaptors can refresh them after image downloads and shares. An ad
 * Handler places an ad view in layout and re-posts itself every 30 seconds until onPause sets
 * stopped. processGiftQuery runs one HTTP request at a time and retries it after failures.
 */
package com.zalveren.baccarat.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mw.commonutils.ImageDownloader;
import com.mw.commonutils.ImageDownloader.ImageDownloadCallback;
import com.mw.commonutils.MWHttpConnection;
import com.mw.commonutils.PAdwhirlLayout;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.android.data.GameBank;
import com.zalveren.baccarat.android.data.ShopData;
import com.zalveren.baccarat.android.scoreloop.ScoreloopSDKManager;
import com.zalveren.baccarat.android.user.AccountManager;
import com.zalveren.baccarat.android.user.FacebookManager;
import com.zalveren.baccarat.android.utils.BaseConnectionCallback;
import com.zalveren.baccarat.android.utils.NetworkUtils;
import com.zalveren.baccarat.android.utils.TextUtils;
import com.zalveren.baccarat.utils.ErrorHandler;

import org.json.JSONObject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class ShopActivity extends AbstractMasterActivity {
	/**
	 * MessageFormat pattern filled by ShopItemBuyListener with price, gift name and remaining
	 * coins; numbers get locale grouping, so price 50, name Rose and 1200 coins give "You have
	 * just spent $50 to buy a Rose. You are left with $1,200."
	 */
	private static final String BUY_GIFT_MESSAGE = "You have just spent ${0} to buy a {1}. You are left with ${2}.";
	/**
	 * Filled with the gift name and the current coin balance when useCoins refuses a purchase.
	 */
	private static final String NOT_ENOUGH_COINS = "You do not have enough moeny to buy a {0}. You have ${1} left. Play more to earn coins.";
	public static final String SEND_GIFT_TITLE = "Buy Gift";
	public static final String GIFT_ICON_URL = "";
	public static final String APP_NAME = Assets.GAME_NAME;
	public static final String APP_URL = "https://play.google.com/store/apps/details?id=com.zalveren.baccarat.android";
	public static int queryType = 0;

	/**
	 * These static fields hold the gift picked in the send list: facebookGiftShare reads
	 * giftImageUrl, and shareCallback reads giftPosition to find the item to use up.
	 */
	public static String giftName = "";
	public static String giftImageUrl = "";
	public static int giftId = 0;
	public static int giftPosition = 0;
	public static double gidtPrice = 0;
	public static int giftImage;

	/**
	 * Used as the content description of the shared link.
	 */
	public static final String GIFT_DESC = "Play "+Assets.GAME_NAME+" to send amazing gifts to your friends.. ";
	public static final String ACTION = " has gifted you one ";
	public static final String ACCEPT_ACTION = " has accepted your ";

	ShopData shopData;
	ShopGiftsAdaptor shopAdaptor;
	SendGiftsAdaptor sendAdaptor;

	private GridView shopGridView;
	
	/**
	 * Set when a share must wait for a Facebook login; onProfileChanged resumes the share, and
	 * facebookGiftShare and every shareCallback outcome clear it.
	 */
	boolean pendingSharing = false;
	ProgressDialog busyDialog;
	GameBank gameBank;
	private AccountManager accountManager;
	private String facebookId;
	/**
	 * Counts consecutive failures of processGiftQuery; it is reset on a string success and after
	 * reaching 3.
	 */
	int counterforGiftQuery;
	protected ImageDownloader imageDownloader;
	private ImagesDownloadOverCallback playerImagesDownloadOverCallback;

	
	/**
	 * Clearing nextAdView makes the next adHandler message fetch a new ad from adMgr instead of
	 * re-adding the old view.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		
		nextAdView = null;
	}

	/**
	 * gameData must be loaded before gameBank and shopData are read from it, and the share
	 * callback is registered with callbackManager here so results that arrive through
	 * onActivityResult reach shareCallback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// An exception in this block is swallowed, so setup may end partway; layout is still
		// assigned below, outside the try.
		try
	    {
			setContentView(R.layout.shop_screen);
			
			gameData = GameApplication.getInstance().getGameData();
			gameBank = gameData.getGameBank();
			accountManager = AccountManager.getInstance();
			facebookManager = FacebookManager.getInstance();
			shareDialog = new ShareDialog(ShopActivity.this);
			shareDialog.registerCallback(callbackManager, shareCallback);
			shopData = gameData.getShopData();
			
			shopGridView = (GridView) findViewById(R.id.shop_grid);
			shopAdaptor = new ShopGiftsAdaptor();
			shopGridView.setAdapter(shopAdaptor);
			registerAdapter(shopAdaptor);
	
			shopGridView.setOnItemClickListener(new ShopItemBuyListener());
	
			
			// Closing the alert hides the alert and news containers and then opens the send-gift
			// panel; each step has its own try, so a failure in one does not skip the next.
			Button btn_close_alert = (Button) findViewById(R.id.btn_close_alert);
			btn_close_alert.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try
		    	    {
						findViewById(R.id.alert_container).setVisibility(View.GONE);
		    	    }
		    	    catch(Exception e)
		    	    {
		    	    	
		    	    }
					try
		    	    {
						newsContainer.setVisibility(View.GONE);
		    	    }
		    	    catch(Exception e)
		    	    {
		    	    	
		    	    }
					
					try
		    	    {
						sendGift();
		    	    }
		    	    catch(Exception e)
		    	    {
		    	    	
		    	    }
				}
			});
	
			// The download callback refreshes the lists when images arrive; with no downloader, no
			// refresh is wired up.
			imageDownloader = GameApplication.getInstance().getImageDownloader();
			if (imageDownloader != null) {
				playerImagesDownloadOverCallback = new ImagesDownloadOverCallback();
				imageDownloader.setImageDownloadCallback(playerImagesDownloadOverCallback);
			}
	    }
	    catch(Exception e)
	    {
	    	
	    }
	    
	    layout = (RelativeLayout)findViewById(R.id.layout);
	}
	
	/**
	 * Calls the activity's dataChanged and then refreshes every registered adapter; the inner
	 * catch reports errors through ErrorHandler so notifyAdaptors still runs.
	 */
	class ImagesDownloadOverCallback implements ImageDownloadCallback {

		@Override
		public void dataChanged() {
			try {
				
				try
	    	    {
					ShopActivity.this.dataChanged();
	    	    }
				catch(Throwable e)
	    	    {	
	    	    	ErrorHandler.handleException(e);
	    	    }
				
				notifyAdaptors();
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Setting stopped makes adHandler return at once and stop scheduling itself.
		stopped = true;
		try
	    {
			// The ad view is only detached if one was placed; ads are stopped in the same step.
			if(nextAdView!= null)
			{
				layout.removeView(nextAdView);				
				((PAdwhirlLayout)adMgr.adwhirlLayout).stopAds();
			}
	    }
	    catch(Exception e)
	    {
	    	
	    }
		
	}
	/**
	 * The dialog cannot be cancelled by Back or an outside tap, so only OK closes it.
	 */
	public void showPurchaseSuccessDialog(String message) {
		LayoutInflater li = LayoutInflater.from(this);
		View view = li.inflate(R.layout.buy_success, null);
		
		TextView text = (TextView) view.findViewById(R.id.msg_detail);
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Purchase Successful");
		text.setText(message);
		alertDialog.setView(view);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int which) {
	    	  return;
		  }});
		
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Opens NewShareActivity with the extras "##intent_from##" = 1 and "act" = false; their
	 * meaning is defined by the receiving activity.
	 */
	public void handleShare(View button) {
        Intent i = new Intent(ShopActivity.this, NewShareActivity.class);

        i.putExtra("##intent_from##", 1);
        i.putExtra("act", false);
        ShopActivity.this.startActivity(i);

	}	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		stopped = false;
		// Pending ad messages are removed before one is posted at once, so only one 30-second
		// refresh chain runs after repeated resumes.
		adHandler.removeCallbacksAndMessages(null);
		Message msg = new Message();
		adHandler.sendMessage(msg);
		
		try
	    {
			((PAdwhirlLayout)adMgr.adwhirlLayout).startAds();
	    }
	    catch(Exception e)
	    {
	    	
	    }
	}	
	
	@Override
	public void onStop() {
		super.onStop();
		
		// As in onStart, forces a fresh ad to be fetched on the next refresh.
		nextAdView = null;
	}

	/**
	 * Skips adapters already listed, so notifyAdaptors notifies each adapter once.
	 */
	private void registerAdapter(BaseAdapter adaptor)
    {
		try
	    {
			if(!listAdapters.contains(adaptor))
			{
				listAdapters.add(adaptor);
			}
	    }
	    catch(Exception e)
	    {
	    	
	    }
    }
    
    /**
     * Removes the adapter only if it is present; errors are swallowed.
     */
    private void unregisterAdapter(BaseAdapter adaptor)
    {
    	try
	    {
			if(listAdapters.contains(adaptor))
			{
				listAdapters.remove(adaptor);
			}
	    }
	    catch(Exception e)
	    {
	    	
	    }
    }
    
    /**
     * Called after image downloads and successful shares; an exception stops the loop, leaving
     * later adapters without notice.
     */
    final void notifyAdaptors()
    {
        try
        {
            for(BaseAdapter adaptor: listAdapters)
            {
                adaptor.notifyDataSetChanged();
            }
        }
        catch(Exception e)
        {
        	
        };
    }
    
    
    
	/**
	 * Shows the overlay and replaces any earlier panel content, so only one panel is shown at a
	 * time; the layout is inflated against alertContainer for its layout params but attached by
	 * addView, after the game font is applied.
	 */
	protected void setContentViewforDialog(int layoutId)
	{
		findViewById(R.id.alert_container).setVisibility(View.VISIBLE);
		RelativeLayout alertContainer = (RelativeLayout) findViewById(R.id.alert_contents);
		
		alertContainer.setVisibility(View.VISIBLE);
		alertContainer.removeAllViews();

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup v = (ViewGroup) inflater.inflate(layoutId, alertContainer, false);
		TextUtils.applyGameScreenFont(ShopActivity.this, v);
		alertContainer.addView(v);
		
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the Facebook callbackManager; without it, login and share results
		// would never reach the registered callbacks.
		callbackManager.onActivityResult(requestCode, resultCode, data);
    }
	
	protected void sendGift()
	{
		try
	    {
			// The send_gift panel must be inflated first because fetchSendGiftData looks up
			// sendgift_list inside it.
			setContentViewforDialog(R.layout.send_gift);
			fetchSendGiftData();
	    }
	    catch(Exception e)
	    {
	    	
	    }
	}
	
	public void fetchSendGiftData()
	{
		// The adapter is created and registered once and reused; the ListView is re-bound each
		// call because the panel is inflated anew each time.
		if(sendAdaptor == null)
		{
			sendAdaptor = new SendGiftsAdaptor();
			registerAdapter(sendAdaptor);
		}
		
        ListView giftList = (ListView) findViewById(R.id.sendgift_list);
        
		
        giftList.setAdapter(sendAdaptor);
        
        giftList.setOnItemClickListener(new OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try
			    {
	        		// Copies the tapped gift into the static fields that the share path reads,
	        		// then starts sharing.
	        		ShopData.GiftItem gift = sendAdaptor.getItem(position);
	        		giftName = gift.name;
	        		gidtPrice = gift.price;
	        		giftImageUrl = gift.imageUrl;
	        		giftImage = gift.imageResourceId;
	        		giftId = gift.id;
	        		giftPosition = position;
					launchFacebook("");
			    }
			    catch(Exception e)
			    {
			    	
			    }
			}
        });
	}
	
	/**
	 * Delegates straight to shareOnFacebook.
	 */
	public void launchFacebook(String type)
	{
		shareOnFacebook();
	}
	
	@Override
	public void onProfileChanged()
	{
		super.onProfileChanged();
		
		// A completed login changes the profile; if a share was deferred for that login, it runs
		// now.
		if(pendingSharing)
		{
			facebookGiftShare();
		}
	}
	
	public void shareOnFacebook()
	{
	    // Without a working connection, an alert is shown and no share or login starts.
	    if (!NetworkUtils.isInternetWorking(this))
	    {
	    	NetworkUtils.buildNetworkAlertDialogWithOKButton(this, getString(R.string.network_needed_for_share_title), getString(R.string.network_needed_for_share_msg)).show();
			return;
	    }
	    
	    
	    // With no access token, the share is deferred: pendingSharing is set and a login with read
	    // permissions starts; onProfileChanged later calls facebookGiftShare.
	    if(AccessToken.getCurrentAccessToken() == null)
	    {
	    	pendingSharing = true;
			facebookNewLogin = 1;
			LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
		}
	    else
	    {
	    	facebookGiftShare();
	    }
	}
	
	public void facebookGiftShare()
	{
		// Clearing the flag first keeps a later profile change from triggering a second share.
		pendingSharing = false;
		if(shareDialog == null)
		{
			shareDialog = new ShareDialog(ShopActivity.this);
		}
		// The callback is registered again on each share, including when the dialog was just
		// recreated.
		shareDialog.registerCallback(callbackManager, shareCallback);
		
		String name = getString(R.string.share_app_title);
		String caption = GIFT_DESC;
		String picture = giftImageUrl;
		String link = APP_URL;
		String description = gameData.getUser().getDisplayName() + ACTION + giftName;

		// shareDialog.show(media) is called only when ShareDialog.canShow(ShareLinkContent.class) is true. Otherwise
		// the method ends without sharing.
		boolean doShare = ShareDialog.canShow(ShareLinkContent.class);
		// The post uses share_app_title as its title, GIFT_DESC as its description, APP_URL as its
		// link and giftImageUrl as its image.
		ShareLinkContent.Builder mediaContentbuilder = new ShareLinkContent.Builder().setContentTitle(name).setContentDescription(caption).setContentUrl(Uri.parse(link));
		ShareLinkContent media = mediaContentbuilder.setImageUrl(Uri.parse(picture)).build();
		if (doShare) {
			shareDialog.show(media);
		}
	}
	
	/**
	 * Created in onCreate and recreated in facebookGiftShare if it is null.
	 */
	private ShareDialog shareDialog;
    /**
     * Only when result.getPostId() is non-null is the gift at giftPosition used. The count check keeps it
     * from going below zero.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
        		pendingSharing = false;
        	if(result.getPostId() != null)
        	{
        		ShopData.GiftItem gift = shopData.getItem(giftPosition);
                if(gift.getCount() > 0)
                {
                	gift.useItem();
                	// Reports the incremented bank counter, the gift's new count and its itemMode
                	// after the item is used.
                	ScoreloopSDKManager.getInstance().sendShopItem(gameBank.incrementCounter(), gift.getCount(), gift.itemMode);
                }
        		// Refreshes both lists, so the send list's owned text and button state follow the
        		// new count.
        		notifyAdaptors();
        	}
        }

        @Override
        public void onCancel() {
        	pendingSharing = false;
        	
        }

        @Override
        public void onError(FacebookException facebookException) {
        	pendingSharing = false;
        }
    };

		
	/**
	 * Cached in each send-list row's tag and in its send button's tag; position is rewritten by
	 * every getView, so a recycled row's button acts on the gift it currently shows.
	 */
	class ViewHolder
    {
		int position;
		ImageView picture;
		TextView details;
		Button btnSend;
		Button btnAccept;
    }

	
	
	
	/**
	 * queryType 2 shows a busy dialog and swaps add_frnd_btn for a progress bar, and every
	 * callback restores them; on success types 1, 3 and 4 show a toast, and type 5 parses the
	 * response as JSON.
	 */
	public void processGiftQuery(final String query, final int queryType)
	{
		final Button button = (Button) findViewById(R.id.add_frnd_btn);
		final View progress1 = findViewById(R.id.progress_bar_state);
		
		if(queryType == 2)
        {
			busyDialog = ProgressDialog.show(ShopActivity.this, "", getString(R.string.please_wait), true, true);
			
			button.setVisibility(View.INVISIBLE);
			progress1.setVisibility(View.VISIBLE);
        }
		
		// An earlier request is stopped before a new one starts, so only one connection is held in
		// the field.
		if(connection != null)
		{
			connection.stopAndCleanup();
			connection = null;
		}
		connection = new MWHttpConnection(query, new BaseConnectionCallback()
		{

			@Override
			public void connectionSuccessful(MWHttpConnection connection,
					byte[] data, int keyCode) {
				try
				{
					if(busyDialog!= null && busyDialog.isShowing())
	                    busyDialog.dismiss();
					if(queryType == 2)
					{
						button.setVisibility(View.VISIBLE);
						progress1.setVisibility(View.GONE);
					}
				}
				catch (Exception e) {
				}
				
				// Clearing the field keeps the next call from stopping a connection that has
				// already finished.
				ShopActivity.this.connection = null;
			}
			
			
			@Override
			public void connectionSuccessful(MWHttpConnection connection,
					String response) {
				try
				{
					if(busyDialog!= null && busyDialog.isShowing())
	                    busyDialog.dismiss();
					if(queryType == 2)
					{
						button.setVisibility(View.VISIBLE);
						progress1.setVisibility(View.GONE);
					}
					// A successful string response ends the failure run, so the next request
					// starts again from zero retries.
					counterforGiftQuery = 0;
					
					switch(queryType)
					{
						case 1:
							Toast.makeText(ShopActivity.this, "Gift sent!! ", Toast.LENGTH_SHORT).show();
							break;
						case 3:
							Toast.makeText(ShopActivity.this, "All Gifts Accepted!! ", Toast.LENGTH_SHORT).show();
							break;
						case 4:
							Toast.makeText(ShopActivity.this, "Gift Accepted!! ", Toast.LENGTH_SHORT).show();
							break;
						case 5:
							// Reads the "newgifts" array; a bad body or a missing key throws, and
							// the error is reported through ErrorHandler.
							JSONObject jsonObj = new JSONObject(response);
							jsonObj.getJSONArray("newgifts");
							break;
					}
				}
				catch (Exception e) {
					ErrorHandler.handleException(e);
				}
				
				ShopActivity.this.connection = null;
			}

			@Override
			public void connectionFailed(MWHttpConnection connection,
					int responseCode, String response) {
				try
				{
					if(busyDialog!= null && busyDialog.isShowing())
		                busyDialog.dismiss();
					
					if(queryType == 2)
					{
						button.setVisibility(View.VISIBLE);
						progress1.setVisibility(View.GONE);
					}
					counterforGiftQuery++;
				
					// Failures 1 and 2 retry the same query at once; failure 3 resets the count to
					// 0 and shows a dialog instead, so three attempts are made before the player
					// is asked.
					if(counterforGiftQuery >= 3)
					{
						counterforGiftQuery = 0;
						final Dialog dialog = new Dialog(ShopActivity.this, R.style.Theme__GameMessageBox);
		        		dialog.setContentView(R.layout.game_dialog);
		                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		                lp.copyFrom(dialog.getWindow().getAttributes());
		                lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		                dialog.getWindow().setAttributes(lp);
		                
		    	        ((TextView)dialog.findViewById(R.id.dialog_title)).setText(""+getString(R.string.network_needed_for_share_title));
		    	        ((TextView)dialog.findViewById(R.id.dialog_msg)).setText(""+getString(R.string.network_needed_for_share_msg));
		                Button button1 = (Button) dialog.findViewById(R.id.record_error_ok);
		                Button button2 = (Button) dialog.findViewById(R.id.record_error_cancel);
		                
		                button1.setOnClickListener(new OnClickListener() {
		                    @Override
		                    public void onClick(View v) {
		                    	try
		        				{
		                    		dialog.dismiss();
		                    		// Retrying from the dialog starts from a count of 0, so up to
		                    		// three more attempts run before the dialog appears again.
		                    		processGiftQuery(query, queryType);
		        				}
		        				catch (Exception e) {
		        				}
		                        
		                    }
		                });
		                button2.setOnClickListener(new OnClickListener() {
		                    @Override
		                    public void onClick(View v) {
		                    	try {
		                    		dialog.dismiss();
		                    	} catch (Exception e) {					
		                    	}		                        
		                    }
		                });
		                
		                ViewGroup rgView = (ViewGroup) dialog.findViewById(R.id.dialog_layout);
				        TextUtils.applyGameScreenFont(ShopActivity.this, rgView);
				        rgView.invalidate();
		                dialog.show();
					}
					else
					{
						// The retry has no delay and replaces the connection field with the new
						// request.
						processGiftQuery(query, queryType);
					}
				}
				catch (Exception e) {
					
				}
				
				// The field is cleared only if it still holds this connection, because a retry
				// started above has already stored its own connection there.
				if(ShopActivity.this.connection == connection)
					ShopActivity.this.connection = null;
					
			}
		});
		connection.fetch();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// A repeat count of 0 limits each Back press to one action even while the key is held.
    	if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {		
    		try
    	    {
    			// The news overlay is closed first; returning before super.onKeyDown keeps the
    			// press from closing the activity.
    			if (newsContainer.getVisibility() == View.VISIBLE ) {
		    		try
		    	    {
		    			findViewById(R.id.alert_container).setVisibility(View.GONE);
		    	    }
		    	    catch(Exception e)
		    	    {
		    	    	
		    	    }
    	    		newsContainer.setVisibility(View.GONE);
    	    		return false;
    	    	}
    	    }
    	    catch(Exception e)
    	    {
    	    	
    	    }

    		
    		try
    	    {
    			RelativeLayout alertContainerLayout = (RelativeLayout) findViewById(R.id.alert_contents);
    			// A non-empty panel is closed the same way before Back reaches the default
    			// handling.
    			if ((alertContainerLayout.getChildCount() > 0)) {
    				removeDialog(true);	    		
    				return false;
    			}
    	    }
    	    catch(Exception e)
    	    {
    	    	
    	    }
    				
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Closes the overlay panel when called with a View.
	 */
	public void onCancelDialog(View button) {
		removeDialog(false);
	}

	
	/**
	 * Hides the overlay container, clears the panel's views and hides it, then asks the VM to
	 * collect garbage.
	 */
	void removeDialog(boolean onBackKeyPressed) {
		try
	    {
			RelativeLayout alertContainerLayout = (RelativeLayout) findViewById(R.id.alert_contents);
		    View alertContainer = findViewById(R.id.alert_container);
		    alertContainer.setVisibility(View.GONE);
			alertContainerLayout.removeAllViews();
			alertContainerLayout.setVisibility(View.GONE);
			
			System.gc();
	    }
		catch(Exception e)
	    {
	    	
	    }
	}

	

	/**
	 * Buys one of the tapped gift when useCoins returns true: the item count rises, the grid
	 * refreshes, the purchase is reported and a success dialog shows the remaining coins;
	 * otherwise a dialog shows the name and the current balance.
	 */
	class ShopItemBuyListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			
			try
			{
				ShopData.GiftItem gift = shopAdaptor.getItem(position);
				
				if (gameBank.useCoins(gift.price)) {
					gift.addItem();
					shopAdaptor.notifyDataSetChanged();
					
					ScoreloopSDKManager.getInstance().sendShopItem(gameBank.incrementCounter(), gift.getCount(), gift.itemMode);
					showPurchaseSuccessDialog(MessageFormat.format(BUY_GIFT_MESSAGE, gift.price, gift.name, gameBank.getAvailableCoins()));
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(ShopActivity.this);
					builder.setTitle("Purchase Failed");
					builder.setMessage(MessageFormat.format(NOT_ENOUGH_COINS, gift.name, gameBank.getAvailableCoins()));
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									
								}
							}).show();			
				}
			}
			catch(Exception e)
			{
				
			}
			
		}
	}
	
	/**
	 * Rows are recycled through convertView and filled from shopData; with a count of 3 and the
	 * name Rose, the label is "(3) Rose(s)", or "You own (3) Rose(s)" at position 0.
	 */
	class ShopGiftsAdaptor extends BaseAdapter {

		public int getCount() {
			return shopData.getCount();
		}

		public ShopData.GiftItem getItem(int position) {
			return shopData.getItem(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewGroup vg;

			if (convertView != null) {
				vg = (ViewGroup) convertView;
			} else {
				vg = (ViewGroup) getLayoutInflater().inflate(R.layout.shop_item_layout, parent, false);
			}

			ShopData.GiftItem gift = getItem(position);
			ImageView imageView = (ImageView) vg.findViewById(R.id.gift_pic);
			imageView.setImageResource(gift.imageResourceId);
			
			TextView priceView = (TextView) vg.findViewById(R.id.gift_price);
			priceView.setText( "$" + gift.price);
			
			String pattern = "({0}) {1}(s)";
			if (position == 0) {
				pattern = "You own ({0}) {1}(s)";
			}
			
			TextView nameView = (TextView) vg.findViewById(R.id.gift_name);
			nameView.setText(MessageFormat.format(pattern, gift.getCount(), gift.name));
			return vg;
		}
	}

	

	
	/**
	 * The send button's listener is attached only when a row is inflated and reads the row's
	 * ViewHolder from its tag; the button is enabled only when the gift's count is above 0.
	 */
	class SendGiftsAdaptor extends BaseAdapter
	{
		public int getCount() 
	    {
			return shopData.getCount();
	    }

	    public ShopData.GiftItem getItem(int position) 
	    {
	        return shopData.getItem(position);
	    }

	    public long getItemId(int position) 
	    {
	        return 0;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	    	ViewGroup vg;
	    	
	        if (convertView != null)
	        {
	        	vg = (ViewGroup) convertView;
	        }
	        else
	        {
	        	vg = (ViewGroup) getLayoutInflater().inflate(R.layout.game_select, parent, false);
		        ViewHolder holder = new ViewHolder();
		        holder.picture = (ImageView) vg.findViewById(R.id.game_icon);
		        holder.details = (TextView) vg.findViewById(R.id.player_name_and_score);
		        
		        holder.btnSend = (Button) vg.findViewById(R.id.gift_icon);
		        
		        holder.btnSend.setOnClickListener(new OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	try
	            	    {
			                ViewHolder holder = (ViewHolder) v.getTag();
			                ShopData.GiftItem gift = getItem(holder.position);
			                giftName = gift.name;
			        		gidtPrice = gift.price;
			        		giftImageUrl = gift.imageUrl;
			        		giftImage = gift.imageResourceId;
			        		giftId = gift.id;
			        		giftPosition = holder.position;
							launchFacebook("");
	            	    }
	            	    catch(Exception e)
	            	    {}
		            	
		            }
		        });

		        vg.setTag(holder);
		        
		        holder.btnSend.setTag(holder);
	        }
	        
	        ViewHolder holder = (ViewHolder) vg.getTag();
	        holder.position = position;
	        holder.picture.setImageResource(getItem(holder.position).imageResourceId);
	        if(getItem(holder.position).getCount() > 0)
	        {
		        holder.details.setText("You own " + getItem(holder.position).getCount() + " " + getItem(holder.position).name);
		        holder.btnSend.setEnabled(true);
	        }
	        else
	        {
	        	holder.details.setText("You don't own any " + getItem(holder.position).name);
		        
		        holder.btnSend.setEnabled(false);
	        }
	        return vg;
	    }
	}
	
	
	

	
	/**
	 * Holds each adapter that notifyAdaptors refreshes; registerAdapter keeps it free of
	 * duplicates.
	 */
	private ArrayList<BaseAdapter> listAdapters = new ArrayList<BaseAdapter>();
	
	/**
	 * A null value tells adHandler to fetch a new ad before placing it.
	 */
	public View nextAdView = null;
    boolean stopped = false;
	RelativeLayout layout = null;
    /**
     * Each message places the ad view at the bottom right in a 320 by 50 dp box, then schedules
     * the next message 30000 ms later unless stopped is set.
     */
    Handler adHandler = new Handler()
    {
    	@Override
        public void handleMessage(Message msg) 
    	{
			
    		if(stopped)
			{
				return;
			}
    		
			try
    	    {
    			if(nextAdView== null)
        		{	
    				nextAdView = adMgr.getAd(ShopActivity.this);
    				
    				final float scale = (ShopActivity.this).getResources().getDisplayMetrics().density;
    				// Density pixels are rounded to the nearest pixel: at density 1.5 the width is
    				// 320 * 1.5 + 0.5 = 480.5, truncated to 480, and the height 75.5 becomes 75.
    				int width = (int) (320 * scale + 0.5f);
    				int height = (int) (50 * scale + 0.5f);
    				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
					    				
    				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					try
	        	    {
						// The ad layout is detached from any earlier parent first, since a view
						// can only have one parent when it is added to layout.
						ViewGroup parentViewGroup = (ViewGroup) adMgr.adwhirlLayout.getParent();
					    if (parentViewGroup != null) 
					    {
					    	parentViewGroup.removeView(adMgr.adwhirlLayout);
					    }
	        	    }
	        	    catch(Exception e)
	        	    {
	        	    	
	        	    }
					layout.addView(nextAdView, params);
					layout.invalidate();						
        		}
        		else
        		{
        			final float scale = (ShopActivity.this).getResources().getDisplayMetrics().density;
    				int width = (int) (320 * scale + 0.5f);
    				int height = (int) (50 * scale + 0.5f);
    				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
					    				
    				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        			
					try
	        	    {
        			// A reused ad view is removed from its current parent before it is added again
        			// with fresh layout params.
        			ViewGroup parentViewGroup = (ViewGroup) nextAdView.getParent();
				    if (parentViewGroup != null) 
				    {
				    	parentViewGroup.removeView(nextAdView);
				    }
				    
	        	    }
	        	    catch(Exception e)
	        	    {
	        	    	
	        	    }
				    layout.addView(nextAdView, params);
				    
        			layout.invalidate();
        		}
    	    }
    	    catch(Exception e)
    	    {
    	    	
    	    }
			
			if(!stopped)
			{
				Message msg1 = new Message();
	    		adHandler.sendMessageDelayed(msg1, 30000);
			}
    	}
    };
  
    /**
     * Only one request is tracked; processGiftQuery stops the previous one before it starts a new
     * one.
     */
    MWHttpConnection connection = null;
    
}
