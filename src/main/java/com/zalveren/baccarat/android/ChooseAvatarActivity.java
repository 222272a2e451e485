/*
 * Lets the player pick an avatar, either one of eight built-in pictures in a grid or their
 * Facebook picture, and shows a rotating ad at the bottom right of the screen. Picking a grid cell
 * stores its position as the avatar id and clears the Facebook flag. Picking Facebook stores -1
 * and sets the flag, so the adapter ticks no cell and the separate Facebook tick shows. The ad
 * handler posts to itself every 30 seconds between onResume and onPause. The stopped flag and the
 * removed callbacks end that loop.
 */
package com.zalveren.baccarat.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.mw.commonutils.PAdwhirlLayout;
import com.zalveren.baccarat.android.utils.NetworkUtils;

import java.util.Arrays;

public class ChooseAvatarActivity extends AbstractMasterActivity {
	/**
	 * Holds the ad view now placed in layout; null makes the next handler message fetch a fresh
	 * one from adMgr.
	 */
	public View nextAdView = null;
	/**
	 * Set in onPause and cleared in onResume; it is checked both on entry and before rescheduling,
	 * so a message already running cannot restart the loop after a pause.
	 */
	boolean stopped = false;
	RelativeLayout layout=null;
	

	Handler adHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (stopped)
				return;
			try {
				// First pass after a start: take a new ad view and detach the shared adwhirl
				// layout from any parent it had, since an Android view can only have one parent.
				if (nextAdView == null) {
					nextAdView = adMgr.getAd(ChooseAvatarActivity.this);
					
					// calculate how much pixels needed for
					// our row container
					final float scale = getResources().getDisplayMetrics().density;
					// Converts 320x50 dp to pixels, adding 0.5 to round; at density 2.0 this gives
					// 640x100.
					int width = (int) (320 * scale + 0.5f);
					int height = (int) (50 * scale + 0.5f);
					RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(width, height);
					layParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);					
					try {
						ViewGroup pa = (ViewGroup) adMgr.adwhirlLayout
								.getParent();
						if (pa != null) {
							pa.removeView(adMgr.adwhirlLayout);
						}
					} catch (Exception e) {
					}

					layout.addView(nextAdView, layParam);
					layout.invalidate();
				} else {
					// Later passes reuse the same ad view and detach it first, so addView does not
					// throw for a view that already has a parent.
					final float scale = getResources().getDisplayMetrics().density;
					int width = (int) (320 * scale + 0.5f);
					int height = (int) (50 * scale + 0.5f);
					RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(width, height);
					layParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					try {
						ViewGroup pa = (ViewGroup) nextAdView.getParent();
						if (pa != null) {
							pa.removeView(nextAdView);
						}
					} catch (Exception ex) {
					}

					layout.addView(nextAdView, layParam);
					layout.invalidate();
				}
			} catch (Exception e) {
			}

			// Reschedules itself in 30 seconds; the empty message only triggers the next refresh.
			if (!stopped) {
				Message msg1 = new Message();
				adHandler.sendMessageDelayed(msg1, 30000);
			}
		}
	};

	ImageAdapter imageAdapter = null;
	ImageView tick_fb = null;
	@Override
	protected void onStart () {
		super.onStart();
		// Resetting here makes the first message after a restart fetch a new ad rather than re-add
		// the old view.
		nextAdView = null;	
	}
	@Override
	protected void onStop () {
		super.onStop();
		nextAdView = null;	
	}
	@Override
	public void removeSpinningDialogs() {
		// Hides the login spinner and tells the user the Facebook login failed.
		hideProgressDialog();
		Toast.makeText(this, "Logging into Facebook failed", Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onProfileChanged() {
		super.onProfileChanged();
		// Runs once a Facebook profile arrives: -1 matches no grid position, so after
		// notifyDataSetChanged no cell shows a tick, while tick_fb marks the Facebook picture.
		gameData.setPlayerAvatarId(-1);
		gameData.setUseFacebookImage(true);
		tick_fb.setVisibility(View.VISIBLE);
		imageAdapter.notifyDataSetChanged();
		hideProgressDialog();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_avatar);

		
		// gameData must be set before the adapter is attached, because getView reads the stored
		// avatar id.
		gameData = GameApplication.getInstance().getGameData();
		GridView gridview = (GridView) findViewById(R.id.gridview);
		imageAdapter = new ImageAdapter(this, this);
		gridview.setAdapter(imageAdapter);
       
		tick_fb = (ImageView) findViewById(R.id.tick_fb);
		if (gameData.isUseFacebookImage()) {
			tick_fb.setVisibility(View.VISIBLE);
		}
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				// Clicking the cell that is already selected does nothing; a new cell becomes the
				// avatar and turns off the Facebook picture.
				if (gameData.getPlayerAvatarId() != position){
					gameData.setPlayerAvatarId(position);
					gameData.setUseFacebookImage(false);
					tick_fb.setVisibility(View.INVISIBLE);
					imageAdapter.notifyDataSetChanged();
				}
			}
		});

        Button rebuyButton = (Button) findViewById(R.id.btn_fb);
        rebuyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	// There are four cases. A stored Facebook id selects the Facebook picture at once.
            	// No network shows an error dialog. No access token starts a login whose result
            	// returns through onActivityResult. Otherwise the user is queried again and the
            	// picture selected. The null test must come before equals to avoid a
            	// NullPointerException.
            	if(gameData.getUser().getFacebookId() != null && !gameData.getUser().getFacebookId().equals("") && gameData.getUser().getFacebookId().length()>0) {
            			gameData.setPlayerAvatarId(-1);
        				gameData.setUseFacebookImage(true);
        				tick_fb.setVisibility(View.VISIBLE);
        				imageAdapter.notifyDataSetChanged();
            	} else  if (!NetworkUtils.isInternetWorking(ChooseAvatarActivity.this)){
   					showNetworkErrorDialog(R.string.noNetworkTitle,R.string.noNetworkMessageFacebook);    					
    			}else if(AccessToken.getCurrentAccessToken() == null) {
    				showProgressDialog(getString(R.string.loggingInOnFacebook));
    				facebookNewLogin=1;
    				LoginManager.getInstance().logInWithReadPermissions(ChooseAvatarActivity.this, Arrays.asList("public_profile", "email", "user_friends"));
    			}else {
                	facebookManager.queryFacebookUser();
        			gameData.setPlayerAvatarId(-1);
        			gameData.setUseFacebookImage(true);
        			tick_fb.setVisibility(View.VISIBLE);
        			imageAdapter.notifyDataSetChanged(); 
            	}
            }
        });
        // layout is looked up last, but only the ad handler uses it, and that handler first runs
        // from onResume, after onCreate.
        layout = (RelativeLayout) findViewById(R.id.layouted);
	}

	

	@Override
	public void onPause() {
		super.onPause();
		stopped=true;
		// Drops the pending refresh so no ad work happens while paused.
		adHandler.removeCallbacksAndMessages(null);

		try {			
			if(nextAdView != null){
				layout.removeView(nextAdView);
				((PAdwhirlLayout)adMgr.adwhirlLayout).stopAds();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		stopped=false;

		Message msg = new Message();
		// Sends an immediate message so the ad appears on resume, which starts the 30-second loop.
		adHandler.sendMessage(msg);
		try {
			((PAdwhirlLayout) adMgr.adwhirlLayout).startAds();
		} catch (Exception e) {
		}
	}
	

	

	/**
	 * Serves the eight avatar drawables; positions 0 to 7 are the ids saved as the player's
	 * avatar.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		/**
		 * Only the Context is kept; the activity argument is not stored.
		 */
		public ImageAdapter(ChooseAvatarActivity cardsFlipActivity, Context c) {
			mContext = c;
		}

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return mThumbIds[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recycled rows are reused as they are, and only their image and tick are reset below,
			// so anything a row shows must be set on every call.
			if (convertView == null) { // if it's not recycled, inflate a new row
				View v = new View(mContext);
				convertView = vi.inflate(R.layout.avatar_screen_row, null);
			}

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.row_imagedata);
			imageView.setBackgroundResource(mThumbIds[position]);
			
			ImageView tick = (ImageView) convertView
					.findViewById(R.id.tick);
			// Only the cell whose position equals the stored avatar id gets a tick, and -1 ticks
			// none.
			if(gameData.getPlayerAvatarId() == position)
				tick.setVisibility(View.VISIBLE);
			else
				tick.setVisibility(View.INVISIBLE);

			return convertView;
		}

		// references to our images
		public Integer[] mThumbIds = { R.drawable.avatar_photo1,
				R.drawable.avatar_photo2, R.drawable.avatar_photo3,
				R.drawable.avatar_photo4, R.drawable.avatar_photo5,
				R.drawable.avatar_photo6, R.drawable.avatar_photo7,
				R.drawable.avatar_photo8 };
	}
	
	  public void showNetworkErrorDialog(int titleId, int messageId) {
	    	NetworkUtils.buildNetworkAlertDialogWithOKButtonToFinishActivity(this, getString(titleId), getString(messageId)).show();
	    }
	  @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			callbackManager.onActivityResult(requestCode, resultCode, data);
	  }
}
