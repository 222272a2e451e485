package com.zalveren.baccarat.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.MotionEvent;

class AbstractMasterActivity$15 extends ProgressDialog {
    final AbstractMasterActivity activity;

    AbstractMasterActivity$15(final AbstractMasterActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Returns true without calling super, so the default cancel-on-touch-outside handling never
     * runs.
     */
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        return true;
    }
}
