/*
 * Applies one of two asset fonts to TextViews marked by a string tag, walking a view tree
 * recursively. The typefaces load lazily into static fields on first use, and every later call
 * shares them.
 */
package com.zalveren.baccarat.android.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextUtils {

	public static final String STYLE_MARKER_TAG_BONUS = "styleme_bonus";

	public static final String STYLE_MARKER_TAG_GAME = "styleme_game";

	private static Typeface fontStyleGame;

	private static Typeface fontStyleBonus;

	private static void buildGameScreenFonts(Context context) {
		// Both fonts load together, so a non-null game font means the bonus font is loaded as
		// well.
		if (fontStyleGame == null) {
			fontStyleGame = Typeface.createFromAsset(context.getAssets(),
					"data/fonts/MOOLBOR.TTF");
			fontStyleBonus = Typeface.createFromAsset(context.getAssets(),
					"laconic_bold.ttf");
		}

	}

	public static void applyGameScreenFont(Context context, TextView textView) {		
		buildGameScreenFonts(context);

		if (textView.getTag() != null && textView.getTag() instanceof String) {

			// The tag match ignores case; TextViews with another tag or no tag keep their current
			// font.
			if (((String) textView.getTag())
					.equalsIgnoreCase(STYLE_MARKER_TAG_GAME)) {
				textView.setTypeface(fontStyleGame);

			} else if (((String) textView.getTag())
					.equalsIgnoreCase(STYLE_MARKER_TAG_BONUS)) {
				textView.setTypeface(fontStyleBonus);
			}
		}
	}

	public static void applyGameScreenFont(Context context, ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			// Nested groups are checked first and walked depth-first; children that are neither a
			// group nor a TextView are skipped.
			if (viewGroup.getChildAt(i) instanceof ViewGroup) {
				applyGameScreenFont(context, (ViewGroup) viewGroup.getChildAt(i));
			} else if (viewGroup.getChildAt(i) instanceof TextView) {
				applyGameScreenFont(context, (TextView) viewGroup.getChildAt(i));
			}
		}
	}

}
