package com.mw.commonutils;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

/**
 * The app's ads: one banner slot (adwhirlLayout, a PAdwhirlLayout moved from screen to screen)
 * and interstitials. The ad networks themselves are not part of this build: the banner stays
 * empty and no interstitial is ever loaded, so interstitialAd stays null.
 * Interstitial timing, kept by MainGameActivity: at most one every waittime ms after
 * lastInterstitialTime; after a long break the wait is a_time and the next one falls due b_time ms
 * later.
 */
public class MWAdMgr {
	static MWAdMgr instance = null;

	public View adwhirlLayout = null;
	public InterstitialAd interstitialAd = null;
	public boolean interstitial = true;
	public long a_time = 60000;
	public long b_time = 20000;
	public long waittime = a_time;
	public long lastInterstitialTime = 0;

	public static MWAdMgr getInstance(JSONObject config) {
		if (instance == null) {
			instance = new MWAdMgr();
		}
		return instance;
	}

	public View getAd(Activity activity) {
		if (adwhirlLayout == null) {
			adwhirlLayout = new PAdwhirlLayout(activity);
		}
		return adwhirlLayout;
	}

	public void loadInterstitial(Activity activity) {
		// no ad network: nothing is loaded
	}

	public void showInterstitial() {
		// no ad network: nothing to show
	}

	public void cleanupinterstital() {
		if (interstitialAd != null && !interstitialAd.isLoaded()) {
			interstitialAd = null;
		}
	}
}
