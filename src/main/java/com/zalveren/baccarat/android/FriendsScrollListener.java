/*
 * Tracks the visible row range of one friends ListView and starts picture downloads when the list
 * comes to rest. onScroll records the range, and a switch to the idle state calls bootup, which
 * updateFriends also calls once after setting the adapter. bootup refreshes the item count, calls
 * reInsert on every other listener in the activity's scrollListeners and starts the downloader's
 * fetch.
 */
package com.zalveren.baccarat.android;

import android.widget.AbsListView;
import android.widget.ListView;

import com.zalveren.baccarat.utils.ErrorHandler;

class FriendsScrollListener implements AbsListView.OnScrollListener {

	final FriendsActivity activity;
	
	private ListView lv;

	public FriendsScrollListener(FriendsActivity activity, ListView lv) {
		this.activity = activity;
		beginItem = 0;
		endItem = 0;
		// -1 marks that bootup has not yet run for this list.
		totalItems = -1;
		this.lv = lv;
	}

	private int beginItem;
	private int endItem;
	private int totalItems;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.beginItem = firstVisibleItem;
		// endItem is exclusive: a first visible row of 3 with 5 rows visible gives 8.
		this.endItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			isScrollCompleted(scrollState);
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	private void isScrollCompleted(int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			try {
				bootup();
			} catch (Throwable t) {
				ErrorHandler.handleException(t);
			}
		}
	}

	public void bootup() {
		try {

			FriendListAdapter fAdapter = (FriendListAdapter) lv.getAdapter();

			// On the first bootup the window starts at row 0 and spans at most 20 rows, e.g. 8
			// items give endItem 8 and 50 items give endItem 20.
			if (totalItems == -1) {
				this.beginItem = 0;
				this.totalItems = fAdapter.getCount();
				if (this.totalItems <= 20)
					this.endItem = this.totalItems;
				else
					this.endItem = 20;
			}

			this.totalItems = fAdapter.getCount();

			int i = (this.endItem + 5);

			while (i >= (this.beginItem - 5) && i >= 0) {
				if (i >= totalItems) {
					break;
				}

				--i;
			}

			for (Object o : activity.scrollListeners) {
				FriendsScrollListener fsl = (FriendsScrollListener) o;
				if (!fsl.equals(this))
					fsl.reInsert();
			}

			activity.imageDownloader.startImageFetch(0);

		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}

	public void reInsert() {
		try {

			FriendListAdapter fAdapter = (FriendListAdapter) lv.getAdapter();
			this.totalItems = fAdapter.getCount();
			int i = this.endItem;
			while (i >= this.beginItem && i >= 0) {
				if (i >= totalItems) {
					break;
				}
				--i;
			}
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}
}
