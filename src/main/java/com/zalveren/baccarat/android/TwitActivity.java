/*
 * loginToTwitter only opens this activity. Its onCreate hands the tweet intent to the system and
 * finishes at once, so the screen shows nothing of its own.
 */
package com.zalveren.baccarat.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mw.commonutils.MWActivity;

/**
 * Posts the share message (MWActivity.SHARE_MSG) on Twitter through Twitter's tweet web intent,
 * then closes.
 */
public class TwitActivity extends Activity {

	public static void loginToTwitter(Activity activity) {
		activity.startActivity(new Intent(activity, TwitActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_activity_twit);
		// Uri.encode keeps spaces and ampersands in the message from breaking the query string.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text="
				+ Uri.encode(MWActivity.SHARE_MSG))));
		finish();
	}
}
