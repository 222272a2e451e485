package com.mw.commonutils;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The banner slot that MWAdMgr hands to the screens. The ad network behind it (AdWhirl) is not
 * part of this build, so the slot stays empty: startAds() and stopAds() show nothing.
 */
public class PAdwhirlLayout extends FrameLayout {

	public PAdwhirlLayout(Context context) {
		super(context);
	}

	public void startAds() {
	}

	public void stopAds() {
	}
}
