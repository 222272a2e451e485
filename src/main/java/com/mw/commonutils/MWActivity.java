package com.mw.commonutils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.mw.activity.R;

import java.util.Vector;

/**
 * Base of the studio's screens. Keeps what the screens share: the last screen created or resumed
 * (currentKnownBaseActivity, kept while a non-MWActivity screen such as the game is on top), the
 * list of live screens for finishAllActivities(), the background music player, the image cache,
 * the game-server connection counter, and the settings of the studio leaderboard (MWLeaderBoard).
 */
public class MWActivity extends Activity {
	public static int lastConnectionId = 0;
	public static boolean disconnectPending = false;
	public static ImageDownloader imd = null;
	public static Activity currentKnownBaseActivity = null;
	public static String SHARE_MSG = "";

	// Background music shared by all screens; the screens create it, startBBMusic/stopSoundsNOW
	// resume and pause it.
	public static MediaPlayer menuMusicPlayer = null;

	static Vector activities = new Vector();

	// Studio leaderboard: base URL of its queries, score types (0 = hall of fame, 1 = today),
	// their icons, the player's scores per type, and the first day of play.
	public static String DOMAIN = "http://leaderboard.example/ldbd?";
	public static String[] scoreTypes = { "toppers", "today" };
	public static int[] scoreTypeIms = { R.drawable.high_scorers, R.drawable.cashicon };
	public static long[] scores = { 0, 0 };
	public static long playStartDay = 0;

	public static Activity getCurrentKnownActivity() {
		return currentKnownBaseActivity;
	}

	public static void startBBMusic(boolean onResume) {
		try {
			if (menuMusicPlayer != null && !menuMusicPlayer.isPlaying()) {
				menuMusicPlayer.start();
			}
		} catch (Exception e) {
		}
	}

	public static void stopSoundsNOW() {
		try {
			if (menuMusicPlayer != null && menuMusicPlayer.isPlaying()) {
				menuMusicPlayer.pause();
			}
		} catch (Exception e) {
		}
	}

	public static void finishAllActivities() {
		Vector all = new Vector(activities);
		for (int i = 0; i < all.size(); i++) {
			try {
				((Activity) all.elementAt(i)).finish();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentKnownBaseActivity = this;
		activities.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentKnownBaseActivity = this;
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		if (currentKnownBaseActivity == this) {
			currentKnownBaseActivity = activities.isEmpty() ? null : (Activity) activities.lastElement();
		}
		super.onDestroy();
	}
}
