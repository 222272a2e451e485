/*
 * Static helpers for the screens: dp and pixel conversion through the display density, layout
 * sizes read from a style, and the best coin level from the app's statistics. user and
 * isSinglePlayer are static fields any screen can read or set.
 */
package com.zalveren.baccarat.android.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;

import com.zalveren.baccarat.android.GameApplication;
import com.zalveren.baccarat.android.user.AccountUser;

/**
 * Values and unit conversions shared by the screens.
 */
public class MoreConstants {
	public static AccountUser user = null;
	public static boolean isSinglePlayer = false;

	public static int convertDipToPixels(Context context, int dip) {
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5
		// rather than 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static float convertPixelsToDp(int px, Context context) {
		// No rounding here: 5 px at density 2 gives 2.5.
		return px / context.getResources().getDisplayMetrics().density;
	}

	/**
	 * The layout_width and layout_height that the style styleId gives.
	 */
	public static ViewGroup.LayoutParams layoutFromStyle(Context context, int styleId) {
		TypedArray a = context.obtainStyledAttributes(styleId,
				new int[] { android.R.attr.layout_width, android.R.attr.layout_height });
		// Indexes 0 and 1 follow the attribute array's order, and an attribute the style lacks
		// falls back to WRAP_CONTENT.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				a.getLayoutDimension(0, ViewGroup.LayoutParams.WRAP_CONTENT),
				a.getLayoutDimension(1, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The TypedArray is recycled only after both values are read.
		a.recycle();
		return lp;
	}

	/**
	 * The highest coin level the player ever had.
	 */
	public static double getHighestCoins() {
		return GameApplication.getInstance().getGameData().getGameStatistics().getHighestCoinsLevel();
	}
}
