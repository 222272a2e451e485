package com.zalveren.baccarat.android.scoreloop;

import android.content.Context;

import com.zalveren.baccarat.android.data.ShopData;

import java.util.ArrayList;

/**
 * The app's link to the Scoreloop leaderboards. The Scoreloop service is not part of this build:
 * the scores the app submits (the game's coins in mode 0, shop items in mode 1 + item) are kept
 * in submittedScores, in the order sent, for a leaderboard screen to list; each one is reported to
 * the changes listener of the open leaderboard. No terms of service are pending.
 */
public class ScoreloopSDKManager {

	public static interface ScoreloopChangesListener {
		public void changesOccured();
	}

	/** One submitted score: result, minor result and leaderboard mode. */
	public static class SubmittedScore {
		public double result;
		public double minorResult;
		public int mode;

		SubmittedScore(double result, double minorResult, int mode) {
			this.result = result;
			this.minorResult = minorResult;
			this.mode = mode;
		}
	}

	static ScoreloopSDKManager instance = null;

	Context context = null;
	AndroidScoreListener scoreListener = null;
	public final ArrayList<SubmittedScore> submittedScores = new ArrayList<SubmittedScore>();
	ScoreloopChangesListener changesListener = null;

	public static synchronized ScoreloopSDKManager getInstance() {
		if (instance == null) {
			instance = new ScoreloopSDKManager();
		}
		return instance;
	}

	public void initScoreloop(Context context) {
		this.context = context.getApplicationContext();
	}

	public AndroidScoreListener getScoreListener() {
		if (scoreListener == null) {
			scoreListener = new AndroidScoreListener();
		}
		return scoreListener;
	}

	public void setChangesListener(ScoreloopChangesListener changesListener) {
		this.changesListener = changesListener;
	}

	public boolean userPendingTermsOfService() {
		return false;
	}

	public void sendShopItem(long counter, int count, ShopData.ShopItemMode itemMode) {
		submitScore(counter, count, 1 + itemMode.ordinal());
	}

	synchronized void submitScore(double result, double minorResult, int mode) {
		submittedScores.add(new SubmittedScore(result, minorResult, mode));
		if (changesListener != null) {
			changesListener.changesOccured();
		}
	}
}
