/*
 * Tracks how many bonuses a round offers and remembers whether the rate and share actions are
 * done, storing everything as keys in the shared MWDeviceGlobals.config JSON object. The static
 * set/done pairs write true under a marker key and read it back, and a missing key reads as false.
 * The instance side reads a stored starting count, lowers a per-round count as bonuses are taken,
 * and reports what is left once updateBonus has counted uses.
 */
package com.zalveren.baccarat;

import com.mw.commonutils.MWDeviceGlobals;

import org.json.JSONException;

public class RoundBonus {

	public static final String BONUS_BEGIN = "###mw_bonus_begin###";
	public static final String RATE_DONE = "###normal_rate_begin###";
	public static final String FB_DONE = "###fb_rate_begin###";
	public static final String EM_DONE = "###email_rate_begin###";
	public static final String TW_DONE = "###twitter_rate_begin###";
	
	/**
	 * Counts updateBonus calls since the last bonusTaken, which resets it to zero; bonusLeft
	 * subtracts it from the current starting count.
	 */
	public int updateBonusCount = 0;
	/**
	 * A value of zero or less means not loaded yet, so currentBonusBegin fills it from the stored
	 * value on its next call.
	 */
	public int currentBonusBeg = 0;
	/**
	 * Keeps the stored starting count from being raised more than once by this instance, however
	 * many bonuses are taken.
	 */
	public boolean incrementedOnce = false;

	public static void settwshare() {
		try {
			MWDeviceGlobals.config.put(TW_DONE, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static boolean twsharedone() {
		try {
			// getBoolean throws JSONException when the key is absent, so an action never marked
			// done reads as false here.
			return MWDeviceGlobals.config.getBoolean(TW_DONE);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void setemshare() {
		try {
			MWDeviceGlobals.config.put(EM_DONE, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static boolean emsharedone() {
		try {
			return MWDeviceGlobals.config.getBoolean(EM_DONE);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void setrateshare() {
		try {
			MWDeviceGlobals.config.put(RATE_DONE, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static boolean ratesharedone() {
		try {
			return MWDeviceGlobals.config.getBoolean(RATE_DONE);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void setfbshare() {
		try {
			MWDeviceGlobals.config.put(FB_DONE, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static boolean fbsharedone() {
		try {
			return MWDeviceGlobals.config.getBoolean(FB_DONE);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void bonusTaken() {

		// The stored starting bonus is raised once per instance, capped at max
		final int max = 3;
		if (!incrementedOnce) {
			// With a stored 2 this writes 3; with a stored 3 it stays at 3. A missing key reads as
			// 1, so 2 is written.
			int newBonus = bonusBegin() + 1;
			if (newBonus > max) {
				newBonus = max;
			}
			try {
				MWDeviceGlobals.config.put(BONUS_BEGIN, newBonus);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			incrementedOnce = true;
		}
		updateBonusCount = 0;
		// If currentBonusBegin was never called, the count is 0 and drops to -1, and the clamp
		// then sets it to 1.
		currentBonusBeg--;
		if(currentBonusBeg<1){
			currentBonusBeg = 1; 
		}
	}

	public int bonusBegin() {
		try {
			return MWDeviceGlobals.config.getInt(BONUS_BEGIN);
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing or non-integer key gives a starting count of 1.
			return 1;
		}

	}

	public int currentBonusBegin() {
		if (currentBonusBeg <= 0) {
			currentBonusBeg = bonusBegin();
		}
		return currentBonusBeg;
	}

	public int bonusLeft() {
		// The difference is clamped so it never goes negative: with a start of 1 and 3 updates
		// this returns 0, not -2.
		int bl = currentBonusBegin() - updateBonusCount;
		if (bl < 0) {
			return 0;
		}
		return bl;
	}

	public void updateBonus() {
		updateBonusCount++;
	}
}
