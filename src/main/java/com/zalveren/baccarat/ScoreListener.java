/*
 * Callback for passing two score values to a listener and getting the GameBank it holds.
 */
package com.zalveren.baccarat;

import com.zalveren.baccarat.android.data.GameBank;

public interface ScoreListener {
	public void updateScore(double point, double baccaratPoint);

	public GameBank getGameBank();
}
