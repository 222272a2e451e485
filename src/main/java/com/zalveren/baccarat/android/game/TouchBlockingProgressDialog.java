/*
 * Progress dialog whose onTouchEvent always returns true. It consumes every touch that reaches the
 * dialog, so none goes on to the default handling.
 */
package com.zalveren.baccarat.android.game;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.MotionEvent;

class TouchBlockingProgressDialog extends ProgressDialog{
	final MainGameActivity activity;

	TouchBlockingProgressDialog(MainGameActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
