package com.zalveren.baccarat.android;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open an app's page in the Play Store.
 */
public class MarketIntentFactory {
	public static Intent getMarketIntent(String packageName) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
	}
}
