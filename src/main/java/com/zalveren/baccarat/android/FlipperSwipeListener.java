/*
 * Turns horizontal flings into help-page changes on HelpActivity, which feeds it the touch events
 * from its flipper and WebViews through a GestureDetector.
 */
package com.zalveren.baccarat.android;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlipperSwipeListener extends GestureDetector.SimpleOnGestureListener {
    // minimum horizontal distance for a fling to count as a page swipe
    private static final float SWIPE_THRESHOLD = 100;

    private final HelpActivity helpActivity;

    FlipperSwipeListener(final HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }

    /**
     * Returning false leaves the down event to the touched view, so a WebView can still scroll.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        final float x1 = e1.getX();
        final float y1 = e1.getY();
        final float x2 = e2.getX();
        final float y2 = e2.getY();
        float diffX = x2 - x1;
        float diffY = y2 - y1;
        // A fling must move at least 100 px sideways and more sideways than up or down; diffX -80,
        // or diffX 120 with diffY 150, is rejected.
        if (Math.abs(diffX) < SWIPE_THRESHOLD
                || Math.abs(diffY) > Math.abs(diffX)) {
            return false;
        }
        // A finger moving right (diffX 150) goes back a page, and one moving left (diffX -150)
        // goes forward.
        if (diffX > 0) {
            helpActivity.showPreviousHelpView();
        } else {
            helpActivity.showNextHelpView();
        }
        return true;
    }
}
