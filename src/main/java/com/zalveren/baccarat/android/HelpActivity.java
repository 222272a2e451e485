/*
 * Shows help pages in a ViewFlipper with a rate button and a rotating ad banner. onCreate loads
 * each page's HTML into a WebView and routes touches from the flipper and pages into a
 * GestureDetector, whose FlipperSwipeListener calls showNextHelpView or showPreviousHelpView;
 * these flip with slide animations, move the focused page indicator and post a scroll back to the
 * top. HelpAdHandler drives the banner through the shared nextAdView, stopped and layout fields:
 * onResume clears stopped and sends the first message, and onPause sets stopped and removes the
 * banner.
 */
package com.zalveren.baccarat.android;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.mw.commonutils.PAdwhirlLayout;
import com.zalveren.baccarat.android.utils.WebViewUtils;
import com.zalveren.baccarat.utils.ErrorHandler;

public class HelpActivity extends AbstractMasterActivity implements
        View.OnClickListener, View.OnTouchListener {

    private static final float SWIPE_THRESHOLD = 100;
    /**
     * Ad view currently placed in layout, or null when the next HelpAdHandler run must fetch a new
     * one from adMgr.
     */
    public View nextAdView = null;
    /**
     * Set in onPause and cleared in onResume; while it is true, HelpAdHandler neither places ads
     * nor schedules its next run.
     */
    boolean stopped = false;
    /**
     * Container that receives the ad banner, found at the end of onCreate outside the try.
     */
    RelativeLayout layout = null;
    Handler adHandler = new HelpAdHandler(this);

    ViewFlipper helpViewFlipper;

    private ViewGroup helpIndicatorsContainer;
    private int currentFlipperChild;

    private Handler scrollHandler;

    private GestureDetector gestureDetector;
    private FlipperSwipeListener swipeListener;
    private Animation outToLeft;
    private Animation inFromRight;
    private Animation outToRight;
    private Animation inFromLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.help_activity);

            Button rateButton = (Button) findViewById(R.id.buttonRateHelp);
            rateButton.setOnClickListener(this);

            final Resources resources = getResources();
            final String page1 = resources.getString(R.string.helpPage1);
            final String page2 = resources.getString(R.string.helpPage2);
            final String page3 = resources.getString(R.string.helpPage3);

            // The drawable resource folder is the base URL, so relative image paths in the page
            // HTML resolve to app drawables.
            final WebView webView1 = (WebView) findViewById(R.id.help_webview_page_1);
            webView1.loadDataWithBaseURL(
                    "file:///android_res/drawable/", page1, "text/html",
                    "UTF-8", null);
            WebViewUtils.makeTransparent(webView1);

            final WebView webView2 = (WebView) findViewById(R.id.help_webview_page_2);
            webView2.loadDataWithBaseURL(
                    "file:///android_res/drawable/", page2, "text/html",
                    "UTF-8", null);
            WebViewUtils.makeTransparent(webView2);

            final WebView webView3 = (WebView) findViewById(R.id.help_webview_page_3);
            webView3.loadDataWithBaseURL(
                    "file:///android_res/drawable/", page3, "text/html",
                    "UTF-8", null);
            WebViewUtils.makeTransparent(webView3);

            // Created on the thread running onCreate, the main thread, so the posted scroll
            // runnables reach the WebViews there.
            scrollHandler = new Handler();

            // The four animations form two pairs: next uses in-from-right with out-to-left, and
            // previous uses in-from-left with out-to-right.
            outToLeft = AnimationUtils.loadAnimation(this,
                    R.anim.wheel_slide_out_left);
            inFromRight = AnimationUtils.loadAnimation(this,
                    R.anim.wheel_slide_in_right);
            outToRight = AnimationUtils.loadAnimation(this,
                    R.anim.wheel_slide_out_right);
            inFromLeft = AnimationUtils.loadAnimation(this,
                    R.anim.wheel_slide_in_left);
            helpViewFlipper = (ViewFlipper) findViewById(R.id.help_view_flipper);
            helpIndicatorsContainer = (ViewGroup) findViewById(R.id.help_indicators_container);
            initViewFlipper();
            swipeListener = new FlipperSwipeListener(this);
            gestureDetector = new GestureDetector(HelpActivity.this,
                    swipeListener);
        } catch (Exception e) {
        }
        // Placed after the try, so it runs even when the page setup above throws.
        layout = (RelativeLayout) findViewById(R.id.help_layout_relative);
    }




    /**
     * With stopped set, the queued HelpAdHandler run does nothing and schedules no more runs.
     */
    public void onPause() {
        super.onPause();
        stopped = true;
        try {
            if (nextAdView != null) {
                // Only a placed banner is removed and the ad layout told to stop; before the first
                // handler run, nextAdView is null and this is skipped.
                layout.removeView(nextAdView);
                ((PAdwhirlLayout) adMgr.adwhirlLayout)
                        .stopAds();
            }
        } catch (Exception e) {
        }

    }



    /**
     * Clearing nextAdView here and in onStop makes the next HelpAdHandler run fetch a fresh ad
     * instead of re-placing the old view.
     */
    protected void onStart() {
        super.onStart();
        nextAdView = null;
    }

    protected void onStop() {
        super.onStop();
        nextAdView = null;
    }

    protected void onResume() {
        loadDefaultGameSettings2();
        super.onResume();
        stopped = false;
        // Queued without delay, this message places the banner and starts the 30000 ms repeat in
        // HelpAdHandler.
        Message msg = new Message();
        adHandler.sendMessage(msg);
        try {
            ((PAdwhirlLayout) adMgr.adwhirlLayout)
                    .startAds();
        } catch (Exception ex) {
        }
    }

    /**
     * Highlights the indicator matching the flipper's current child, skipping it when there are
     * fewer indicators than pages, and routes touches to onTouch.
     */
    private void initViewFlipper() {
        currentFlipperChild = helpViewFlipper.getDisplayedChild();
        if (helpIndicatorsContainer.getChildAt(currentFlipperChild) != null) {
            ((ImageView) helpIndicatorsContainer.getChildAt(currentFlipperChild))
                    .setImageResource(R.drawable.page_indicator_focused);
        }
        helpViewFlipper.setOnTouchListener(this);
        // Touches land on the WebViews, so each page needs this listener, as the flipper does, for
        // swipes to reach the gesture detector.
        findViewById(R.id.help_webview_page_1).setOnTouchListener(this);
        findViewById(R.id.help_webview_page_2).setOnTouchListener(this);
        findViewById(R.id.help_webview_page_3).setOnTouchListener(this);
    }

    final void showNextHelpView() {
        try {
            // Animations are set before showNext because the flip uses whichever in and out
            // animations are current.
            helpViewFlipper.setInAnimation(inFromRight);
            helpViewFlipper.setOutAnimation(outToLeft);
            // Captured before flipping so that page's indicator can be reset to unfocused.
            final int oldFlipper = helpViewFlipper.getDisplayedChild();
            // ViewFlipper wraps around: with three children, index 2 goes to 0.
            helpViewFlipper.showNext();
            currentFlipperChild = helpViewFlipper.getDisplayedChild();
            if (helpIndicatorsContainer.getChildAt(oldFlipper) != null) {
                ((ImageView) helpIndicatorsContainer.getChildAt(oldFlipper))
                        .setImageResource(R.drawable.page_indicator);
            }
            if (helpIndicatorsContainer.getChildAt(currentFlipperChild) != null) {
                ((ImageView) helpIndicatorsContainer
                        .getChildAt(currentFlipperChild))
                        .setImageResource(R.drawable.page_indicator_focused);
            }
            // Posted, so it runs after this method returns and scrolls the newly shown WebView
            // back to its top.
            scrollHandler.post(new ScrollToTopRunnable(this));
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }

    final void showPreviousHelpView() {
        try {
            helpViewFlipper.setInAnimation(inFromLeft);
            helpViewFlipper.setOutAnimation(outToRight);
            final int oldFlipper = helpViewFlipper.getDisplayedChild();
            // Wraps the other way: index 0 goes to the last child.
            helpViewFlipper.showPrevious();
            currentFlipperChild = helpViewFlipper.getDisplayedChild();
            if (helpIndicatorsContainer.getChildAt(oldFlipper) != null) {
                ((ImageView) helpIndicatorsContainer.getChildAt(oldFlipper))
                        .setImageResource(R.drawable.page_indicator);
            }
            if (helpIndicatorsContainer.getChildAt(currentFlipperChild) != null) {
                ((ImageView) helpIndicatorsContainer
                        .getChildAt(currentFlipperChild))
                        .setImageResource(R.drawable.page_indicator_focused);
            }
            // This runnable swallows its own exceptions, such as a cast failure when the current
            // child is not a WebView.
            scrollHandler.post(new ScrollToTopSafelyRunnable(this));
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonRateHelp:
                // Opens the app's store listing through an ACTION_VIEW intent; other ids fall
                // through the switch untouched.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=com.zalveren.baccarat.android")));
                break;

        }

    }

    private void closeDialog() {
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes the event only when the detector handles it, which with this listener means a
        // recognized swipe; otherwise the view handles it normally.
        return gestureDetector.onTouchEvent(event);
    }
}
