/*
 * Caches the child views of one friend-list row so that a recycled row can be rebound without
 * looking them up again.
 */
package com.zalveren.baccarat.android;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder {
	final FriendsActivity activity;
	ImageView picture;
	TextView name;
	Button play;
	Button add;
	Button message;
	
	FriendViewHolder(FriendsActivity activity) {
		this.activity = activity;
	}
}
