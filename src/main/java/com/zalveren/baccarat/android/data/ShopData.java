/*
 * Defines the shop's fixed catalogue of eight gift items and tracks how many of each the player
 * owns. It also keeps a list of gifts awaiting acceptance and the last accepted sequence number.
 * The catalogue is built from six parallel arrays, one GiftItem per index, and only per-item
 * counts are saved, by position, so array order ties saved data to items. Serialization writes the
 * counts, the sequence number and each pending gift's own JSON string. Parsing starts from a
 * freshly built catalogue and lays those values over it.
 */
package com.zalveren.baccarat.android.data;

import com.zalveren.baccarat.R;
import com.zalveren.baccarat.android.GameApplication;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopData {
	/**
	 * initData reads all six arrays at the same index, so they must keep the same length and
	 * order; giftImage's length sets how many items are built.
	 */
	private int[] giftImage = 
	{
		R.drawable.rolex,
		R.drawable.pendant,
		R.drawable.limo,
		R.drawable.yacht,
		R.drawable.mansion,
		R.drawable.golfcourse,
		R.drawable.privatejet,
		R.drawable.island
	};
	private int[] giftImageUrl = 
	{
		R.string.avatar_rolex,
		R.string.avatar_pendant,
		R.string.avatar_limo,
		R.string.avatar_yacht,
		R.string.avatar_mansion,
		R.string.avatar_golfcourse,
		R.string.avatar_privatejet,
		R.string.avatar_island
	};
	private String[] giftName = 
	{
		"rolex",
		"pendant",
		"limo",
		"yacht",
		"mansion",
		"golfcourse",
		"private jet",
		"island"
	};
	private long[] giftPrice = 
	{
		4000,
		8000,
		60000,
		100000,
		400000,
		800000,
		1000000,
		12000000
	};
	private int[] giftId = 
	{
		1,
		2,
		3,
		4,
		5,
		6,
		7,
		8
	};
	private ShopItemMode[] itemModes = 
	{
		ShopItemMode.ROLEX,
		ShopItemMode.PENDANT,
		ShopItemMode.LIMO,
		ShopItemMode.YACHT,
		ShopItemMode.MANSION,
		ShopItemMode.GOLFCOURSE,
		ShopItemMode.PRIVATEJET,
		ShopItemMode.ISLAND,
	};
	private ArrayList giftItems = null;
	private ArrayList acceptPendingGifts = null;
	private int lastAcceptedSequenceNo = 0;

	public ShopData()
	{
		this.giftItems = new ArrayList();
		this.acceptPendingGifts = new ArrayList();
		initData();
	}
	
	private void initData()
	{
		for(int i = 0; i < this.giftImage.length; i++)
		{
			GiftItem item = new GiftItem();
			item.id = this.giftId[i];
			item.name = this.giftName[i];
			item.price = this.giftPrice[i];
			// The image URL is resolved through the application instance, so building a ShopData
			// needs GameApplication.getInstance() to return the running application.
			item.imageUrl = GameApplication.getInstance().getString(this.giftImageUrl[i]);
			item.imageResourceId = this.giftImage[i];
			item.itemMode = this.itemModes[i];
			item.count = 0;

			this.giftItems.add(item);
		}
	}
	
	public int getCount()
	{
		return this.giftItems.size();
	}
	
	public GiftItem getItem(int index)
	{
		return (GiftItem)this.giftItems.get(index);
	}
	
	public ArrayList getAcceptPendingGifts()
	{
		return this.acceptPendingGifts;
	}
	
	public int getLastAcceptedSequenceNo()
	{
		return this.lastAcceptedSequenceNo;
	}
	
	public void setLastAcceptedSequenceNo(int lastAcceptedSequenceNo)
	{
		this.lastAcceptedSequenceNo = lastAcceptedSequenceNo;
	}
	
	private static final String SHOPDATA_GIFT_COUNTS = "giftCounts";
	private static final String SHOPDATA_LAST_ACCEPTED_SEQUENCE_NO = "lastAcceptedSequenceNo";
	private static final String SHOPDATA_ACCEPT_PENDING_GIFTS = "pendingGifts";
	
	public String toJsonString()
	{
		String rc = "{}";
		
		try
		{
			JSONObject json = new JSONObject();
			
			JSONArray giftCountArray = new JSONArray();
			// Only each item's count is saved, in catalogue order; a count array starting [2,0,1]
			// means two of item 0 (rolex) and one of item 2 (limo).
			for(int i = 0; i < this.giftItems.size(); i++)
			{
				GiftItem item = (GiftItem)this.giftItems.get(i);
				giftCountArray.put(item.count);
			}
			json.put(SHOPDATA_GIFT_COUNTS, giftCountArray);
			
			json.put(SHOPDATA_LAST_ACCEPTED_SEQUENCE_NO, this.lastAcceptedSequenceNo);
			
			JSONArray acceptPendingArray = new JSONArray();
			for(int k = 0; k < this.acceptPendingGifts.size(); k++)
			{
				AcceptGiftInfo info = (AcceptGiftInfo)this.acceptPendingGifts.get(k);
				// Each pending gift is stored as a JSON string element, not a nested object, which
				// is why parsing reads it back with getString.
				acceptPendingArray.put(info.toJsonString());
			}
			json.put(SHOPDATA_ACCEPT_PENDING_GIFTS, acceptPendingArray);
			
			rc = json.toString();
		}
		catch(JSONException je)
		{
			ErrorHandler.handleException(je);
		}
		catch(Exception e)
		{
ErrorHandler.handleException(e);
		}
		
		return rc;
	}
	
	public static ShopData praseJsonString(String json)
	{
		// Starts from the default catalogue with zero counts, so missing keys, or input that fails
		// to parse such as an empty string, leave those defaults.
		ShopData shopData = new ShopData();
		try
		{
			JSONObject jsong = new JSONObject(json);
			if(jsong.has(SHOPDATA_GIFT_COUNTS))
			{
				JSONArray arr = jsong.getJSONArray(SHOPDATA_GIFT_COUNTS);
				// Counts are matched by position, and a shorter array leaves the later items at
				// zero. An array longer than eight entries makes get(i) throw at i = 8; the outer
				// catch logs this and the remaining fields are not read.
				for(int i = 0; i < arr.length(); i++)
				{
					GiftItem item = (GiftItem)shopData.giftItems.get(i);
					if(item != null)
					{
						item.count = arr.getInt(i);
					}
				}
			}
			
			if(jsong.has(SHOPDATA_LAST_ACCEPTED_SEQUENCE_NO))
			{
				shopData.lastAcceptedSequenceNo = jsong.getInt(SHOPDATA_LAST_ACCEPTED_SEQUENCE_NO);
			}
			
			if(jsong.has(SHOPDATA_ACCEPT_PENDING_GIFTS))
			{
				JSONArray arr = jsong.getJSONArray(SHOPDATA_ACCEPT_PENDING_GIFTS);
				for(int i = 0; i < arr.length(); i++)
				{
					AcceptGiftInfo info = AcceptGiftInfo.praseJsonString(arr.getString(i));
					shopData.acceptPendingGifts.add(info);
				}
			}
		}
		catch(JSONException e)
		{
			ErrorHandler.handleException(e);
		}
		catch(Exception e)
		{
ErrorHandler.handleException(e);
		}
		
		return shopData;
	}

	public class GiftItem {
		public int id;
		public ShopItemMode itemMode;
		public String name;
		public long price;
		public String imageUrl;
		public int imageResourceId;
		/**
		 * count has package access, so praseJsonString in this class sets it directly while other
		 * code changes it through useItem and addItem.
		 */
		int count;
		
		public GiftItem()
		{
			this.id = 0;
			this.name = "";
			this.price = 0;
			this.imageUrl = "";
			this.imageResourceId = 0;
			this.count = 0;
		}
		
		public int getCount()
		{
			return this.count;
		}
		
		public void useItem()
		{
			// Keeps the count from going below zero; using an item whose count is 0 changes
			// nothing.
			if(this.count > 0)
			{
				--this.count;
			}
		}
		
		public void addItem()
		{
			++this.count;
		}
	}

	public enum ShopItemMode {
		ROLEX,
		PENDANT,
		LIMO,
		YACHT,
		MANSION,
		GOLFCOURSE,
		PRIVATEJET,
		ISLAND,
	}
}
