package com.zalveren.baccarat.android.scoreloop;

import com.zalveren.baccarat.ScoreListener;
import com.zalveren.baccarat.android.GameApplication;
import com.zalveren.baccarat.android.data.GameBank;

/**
 * The game's score listener: each score update goes to the leaderboards (mode 0: coins, with the
 * chips on the table as minor result); the bank is the app's own.
 */
public class AndroidScoreListener implements ScoreListener {

	public void updateScore(double point, double baccaratPoint) {
		ScoreloopSDKManager.getInstance().submitScore(point, baccaratPoint, 0);
	}

	public GameBank getGameBank() {
		return GameApplication.getInstance().getGameData().getGameBank();
	}
}
