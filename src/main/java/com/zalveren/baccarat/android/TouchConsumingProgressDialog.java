/*
 * Progress dialog that consumes every touch event it receives, so taps on it have no effect while
 * it is shown.
 */
package com.zalveren.baccarat.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.MotionEvent;

class TouchConsumingProgressDialog extends ProgressDialog {
    final AbstractMasterActivity activity;

    TouchConsumingProgressDialog(final AbstractMasterActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    public boolean onTouchEvent(final MotionEvent motionEvent) {
        return true;
    }
}
