/*
 * Builds and runs the in-game gifts panel. The constructor fills the item list from the parallel
 * Utils.images and Utils.price arrays. getView inflates the layout and connects the close button,
 * the left cover that toggles the send-all checkbox, and the grid with its adapter and item
 * listener. A grid tap checks the loading layout, plays a sound, then checks and deducts the price
 * from the game bank, charging once per seated player for send-to-all or once for the chair the
 * panel came from. getView must run before any tap, because the tap and toggle handlers read
 * hView, which only getView sets.
 */
package com.zalveren.baccarat.android.game;

import com.zalveren.baccarat.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.PlayingScreen;
import com.zalveren.baccarat.android.GameApplication;
import com.zalveren.baccarat.components.Chair;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.util.ArrayList;

public class GiftsPanel implements View.OnClickListener
{
	ArrayList<GameGiftItem> items;
	GiftsAdapter giftsAdapter;
	MainGameActivity activity;
	/**
	 * Target for single gifts; it is null when the caller passes null.
	 */
	Chair openedFromChair=null;
	/**
	 * Set by getView and read by the click handlers to find the send-all checkbox.
	 */
	ViewGroup hView=null;
	
	/**
	 * Charges quantity times price, flooring the balance at zero rather than going negative.
	 * Errors are swallowed, and false comes back on every path.
	 */
	public boolean deductAll(GameGiftItem item, boolean all)
	{
		try
		{
			int quanti=all?numplayers():1;
			
			long total=quanti*item.price;
			
			if(activity.getGameBank().getAvailableCoins()>total)
			{				
				activity.getGameBank().setAvailableCoins(activity.getGameBank().getAvailableCoins() - total);
			}
			else
			{				
				// Reached when the balance is at or below the total, e.g. 100 coins against a
				// total of 100.
				activity.getGameBank().setAvailableCoins(0);
			}
		}
		catch(Throwable thr)
		{
			
		}
		
		return false;
	}
	
	public boolean canAfford(GameGiftItem item, boolean all)
	{
		try
		{
			((PlayingScreen) activity.pokerGame.getScreen()).pokerTable.getYourPlayer();
			
			// If the current screen is not a PlayingScreen, the cast above throws and the method
			// returns false.
			int quanti=all?numplayers():1;
			
			long total=quanti*item.price;
			
			// Strictly greater, so 100 coins cannot pay a total of 100; with 4 players and price
			// 25, send-all needs at least 101.
			return (activity.getGameBank().getAvailableCoins()>total);
		}
		catch(Throwable thr)
		{
			
		}
		
		return false;
	}
	
	
	
	private GiftItemClickListener giftClickListener;
	
	/**
	 * Seated player count, never below 1; any failure reading the table also gives 1.
	 */
	public int numplayers()
	{
		int numplay=1;
		try
		{
			numplay=((PlayingScreen) activity.pokerGame.getScreen()).pokerTable.getPlayers().size();
			if(numplay<=0) numplay=1;
		}
		catch(Throwable thr)
		{
			
		}
		
		return numplay;
	}
	
	
	/**
	 * Clamps coin to 10..50000, then gives that value only if the balance exceeds it, else 10.
	 * Example: coin 80000 becomes 50000; with 30000 coins available the result is 10.
	 */
	public double lesser(long coin)
	{
		// clamp to the range 10..50000
		long xi=coin>=10?coin:10;
		
		if(xi>50000) xi=50000;
		
		try
		{
			((PlayingScreen) activity.pokerGame.getScreen()).pokerTable.getYourPlayer();
			
			return activity.getGameBank().getAvailableCoins()>xi?xi:10;
		}
		catch(Throwable thr)
		{
			ErrorHandler.handleException(thr);			
		}
		
		return 10;
	}

	
	
	/**
	 * Failures are handed to ErrorHandler, so the panel can exist with some fields unset.
	 */
	public GiftsPanel(MainGameActivity activity, Chair targetChair)
	{
		try
		{
			this.activity=activity;
			
			items=new ArrayList<GameGiftItem>();
					
			initGiftsData();
			
			
			giftsAdapter=new GiftsAdapter();			
			giftClickListener=new GiftItemClickListener();
			
			this.openedFromChair=targetChair;
		}
		catch(Throwable thr)
		{
			ErrorHandler.handleException(thr);
		}
	}
	
	public class GiftsAdapter extends BaseAdapter
	{
		public GiftsAdapter()
		{
			super();
		}
		
		@Override
		public int getCount()
		{
			try
			{
				return items.size();
			}
			catch(Throwable thr)
			{
				ErrorHandler.handleException(thr);
			}
			return 0;
		}

		@Override
		public GameGiftItem getItem(int position)
		{
			try
			{
				return items.get(position);
			}
			catch(Throwable thr)
			{
				ErrorHandler.handleException(thr);
			}
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			// Every position reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewGroup vg=null;
			try
			{
				// Reuses the recycled row when the grid supplies one, rebinding image and price
				// below.
				if(convertView!=null)
				{
					vg=(ViewGroup) convertView;
				}
				else
				{
					vg=(ViewGroup) activity.getLayoutInflater().inflate(R.layout.item, parent, false);					
				}				
				
				GameGiftItem gameGiftItem=getItem(position);
				
				ImageView imageView=(ImageView) vg.findViewById(R.id.item_img);
				TextView textPrice=(TextView) vg.findViewById(R.id.item_price);
				
				imageView.setImageResource(gameGiftItem.image);
				textPrice.setText("$"+gameGiftItem.price);
			}
			catch(Throwable thr)
			{
				ErrorHandler.handleException(thr);
				vg=null;
			}
			// Null when binding failed.
			return vg;
		}	
	}
	
	public class GiftItemClickListener implements AdapterView.OnItemClickListener
	{
		public GiftItemClickListener()
		{
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{	
			try
			{
				ViewGroup giftsLoadingLayout=(ViewGroup) activity.findViewById(R.id.giftsLoadingLayout);
				// Taps are ignored unless the loading layout is visible; if the lookup itself
				// throws, the tap still goes ahead.
				if(!(giftsLoadingLayout.getVisibility()==View.VISIBLE))
				{
					return;
				}
			}
			catch(Throwable thr)
			{
				ErrorHandler.handleException(thr);
			}
			
			try
			{
				playClickSound();
			}
			catch(Throwable thr)
			{
				ErrorHandler.handleException(thr);
			}
			
			try
			{
		        GameGiftItem item=giftsAdapter.getItem(position);
		        
		        CheckBox sendAllCheckBox=(CheckBox) hView.findViewById(R.id.check_send_all);
		        
		        if(sendAllCheckBox.isChecked())
		        {
		        	// Send-all is checked and charged against numplayers() copies of the price.
		        	if(canAfford(item, true))
		        	{
		        		deductAll(item, true);
		        		activity.sendGiftToAll(item.id);
		        	}
		        	else
		        	{
				        Toast.makeText(activity, "You dont have excess money to buy gifts! Earn more!", Toast.LENGTH_SHORT).show();
				        return;
		        	}
		        	
		        }
		        else
		        {
		        	if(canAfford(item, false))
		        	{
		        		deductAll(item, false);
		        		activity.sendGift(openedFromChair, item.id);
		        	}
		        	else
		        	{
				        Toast.makeText(activity, "You dont have excess money to buy gifts! Earn more!", Toast.LENGTH_SHORT).show();
				        return;
		        	}
		        }


			}
			catch(Throwable thr)
			{
				ErrorHandler.handleException(thr);
			}
		}		
	}	
	
	public View getView()
	{
		try
		{
	        // Inflate the gifts panel layout into a LinearLayout
	        hView = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.gifts_panel, null);
	        
	        
	        Button btnClose=(Button) hView.findViewById(R.id.gifts_close);
	        btnClose.setOnClickListener(this);
	        
	        LinearLayout coverLeft=(LinearLayout) hView.findViewById(R.id.cover_left);
	        coverLeft.setOnClickListener(this);
	        
	        GridView gv=(GridView)hView.findViewById(R.id.gifts_gridView);
	        
	        gv.setAdapter(giftsAdapter);
	        gv.setOnItemClickListener(giftClickListener);
	        
	        return hView;
		}
		catch(Throwable thr)
		{
			ErrorHandler.handleException(thr);
		}
		
		return null;
	}
	
	/**
	 * Plays the chip sound only when sound effects are on in the settings; other exceptions from
	 * playback are dropped.
	 */
	public void playClickSound()
	{
		try
        {
	        boolean soundOn=GameApplication.getInstance().getSettingsData().isSoundEffectsOn();
	        
	        if(soundOn)
	        {
   			int soundId;
		        	try
		        	{
		        		soundId=R.raw.nuclearchip2;                        
				        activity.playSound(soundId);
		         	}
		        	catch(final IllegalStateException e)
		        	{
		        		ErrorHandler.handleException(e);
		        	}
		        	catch(Exception e)
		        	{
			        }
	        }
        }
        catch(Throwable thr)
        {
        	ErrorHandler.handleException(thr);
        }
	}
	
	@Override
	public void onClick(View view)
	{
		try
		{
	        switch (view.getId())
	        {
		        case R.id.gifts_close:
		        	activity.androidSpecific.removeGiftsPanel();
		        	break;
		        	
		        case R.id.cover_left:
		        {
		        	CheckBox checkBox=(CheckBox) hView.findViewById(R.id.check_send_all);
		        	
		        	// Tapping the left cover flips the checkbox, giving a larger touch target for
		        	// it.
		        	if(checkBox.isChecked())
		        	{
		        		checkBox.setChecked(false);
		        	}
		        	else
		        	{
		        		checkBox.setChecked(true);
		        	}
		        	
		        	break;
		        }
	        }
		}
		catch(Throwable thr)
		{
			ErrorHandler.handleException(thr);
		}
	}
	
	public void initGiftsData()
	{
		// Item ids equal their array index, and the price array must be at least as long as the
		// image array, or the loop throws.
		for(int xi=0; xi<Utils.images.length; xi++)
		{
			items.add(new GameGiftItem(Utils.images[xi], Utils.price[xi], xi));
		}
	}
	
	
	/**
	 * image holds a drawable resource id, and price is shown as whole dollars in the grid.
	 */
	public class GameGiftItem
	{
		public int image;
		public int price;
		public int id;
		public GameGiftItem(int image, int price, int id)
		{
			this.image=image;
			this.price=price;
			this.id=id;
		}
	}
	
}
