/*
 * Scrolls the WebView currently shown in HelpActivity's flipper back to its top; showNextHelpView
 * posts it after each forward flip.
 */
package com.zalveren.baccarat.android;

import android.webkit.WebView;

class ScrollToTopRunnable implements Runnable {
    private final HelpActivity helpActivity;

    ScrollToTopRunnable(final HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }

    @Override
    public void run() {
        final WebView webView = (WebView) helpActivity.helpViewFlipper
                .getCurrentView();
        webView.scrollTo(0, 0);
    }
}
