/*
 * Receives the image downloader's completion notice and passes it on, first to the activity's
 * dataChanged and then to each FriendListAdapter that registered itself in its constructor. Those
 * adapters then rebind their rows and pick up the downloaded bitmaps. Adapters are stored without
 * duplicates.
 */
package com.zalveren.baccarat.android;

import com.mw.commonutils.ImageDownloader;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.util.ArrayList;

class FriendsImagesCallback implements ImageDownloader.ImageDownloadCallback {

	final FriendsActivity activity;
	
	private ArrayList friendsAdapters;

	FriendsImagesCallback(FriendsActivity activity) {
		this.activity = activity;
		friendsAdapters = new ArrayList();
	}

	public void registerAdapter(FriendListAdapter adapter) {
		if (!friendsAdapters.contains(adapter))
			friendsAdapters.add(adapter);
	}

	public void dataChanged() {
		try {
			activity.dataChanged();
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}

		try {
			for (Object o : friendsAdapters) {
				FriendListAdapter adapter = (FriendListAdapter) o;
				adapter.notifyDataSetChanged();
			}
			
		} catch (Throwable t) {
			ErrorHandler.handleException(t);
		}
	}
}
