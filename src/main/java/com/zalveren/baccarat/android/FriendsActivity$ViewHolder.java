package com.zalveren.baccarat.android;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps one row's child views, stored as the row's tag so recycled rows skip lookups.
 */
class FriendsActivity$ViewHolder {
	final FriendsActivity activity;
	ImageView picture;
	TextView name;
	Button play;
	Button add;
	Button message;
	
	FriendsActivity$ViewHolder(FriendsActivity activity) {
		this.activity = activity;
	}
}
