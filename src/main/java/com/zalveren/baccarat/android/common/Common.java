package com.zalveren.baccarat.android.common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Small shared helpers of the screens.
 */
public class Common {
	/**
	 * Keeps a setting in the app's default preferences, where the settings screens read it.
	 */
	public static void saveToMemory(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
