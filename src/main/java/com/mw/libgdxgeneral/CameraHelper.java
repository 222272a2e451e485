package com.mw.libgdxgeneral;

import com.badlogic.gdx.Gdx;

public class CameraHelper {

	/**
	 * Picks the texture density (pixels per virtual unit) that fits the screen best: the screen
	 * gives min(width / virtualWidth, height / virtualHeight) and the closest of the sorted
	 * densities is returned, the larger one on a tie. An empty array gives 1.
	 */
	public static float bestDensity(float virtualWidth, float virtualHeight, float[] densities) {
		if (densities == null || densities.length == 0) {
			return 1;
		}
		float wanted = Math.min(Gdx.graphics.getWidth() / virtualWidth,
				Gdx.graphics.getHeight() / virtualHeight);
		float best = densities[0];
		for (int i = 1; i < densities.length; i++) {
			if (Math.abs(densities[i] - wanted) <= Math.abs(best - wanted)) {
				best = densities[i];
			}
		}
		return best;
	}
}
