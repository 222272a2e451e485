/*
 * Does the same scroll-to-top as ScrollToTopRunnable and is posted by showPreviousHelpView, but it
 * swallows any exception, such as the current flipper child not being a WebView.
 */
package com.zalveren.baccarat.android;

import android.webkit.WebView;

class ScrollToTopSafelyRunnable implements Runnable {
    private final HelpActivity helpActivity;

    ScrollToTopSafelyRunnable(final HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }

    @Override
    public void run() {
        try {
            final WebView webView = (WebView) helpActivity.helpViewFlipper
                    .getCurrentView();
            webView.scrollTo(0, 0);
        } catch (Exception e) {
        }
    }
}
