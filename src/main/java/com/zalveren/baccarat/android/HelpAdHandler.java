/*
 * Places and refreshes the HelpActivity ad banner on a 30000 ms cycle, reading and writing the
 * activity's nextAdView, layout, stopped and adMgr. With no current ad it fetches one from adMgr;
 * otherwise it re-adds the existing view. Either way the banner is pinned to the bottom-right of
 * layout. Each run schedules the next only while stopped is false, so onPause ends the cycle and
 * onResume restarts it.
 */
package com.zalveren.baccarat.android;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class HelpAdHandler extends Handler {
    private final HelpActivity helpActivity;

    HelpAdHandler(final HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }



    public void handleMessage(Message msg) {

        if (!helpActivity.stopped) {
            try {
                if (helpActivity.nextAdView == null) {
                    helpActivity.nextAdView = helpActivity.adMgr
                            .getAd(helpActivity);
                    // Converts the 320x50 dp size to pixels, rounding to nearest: at density 1.5,
                    // 320*1.5+0.5 = 480.5 gives 480 px wide and 50*1.5+0.5 = 75.5 gives 75 px
                    // high.
                    float scale = helpActivity.getResources()
                            .getDisplayMetrics().density;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            (int) (320 * scale + 0.5f),
                            (int) (50 * scale + 0.5f));
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    try {
                        // The ad layout is taken off any earlier parent before the newly fetched
                        // view goes into layout.
                        ViewGroup viewGroup = (ViewGroup) helpActivity.adMgr.adwhirlLayout
                                .getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(helpActivity.adMgr.adwhirlLayout);
                        }
                    } catch (Exception ex) {
                    }
                    helpActivity.layout.addView(helpActivity.nextAdView, params);
                    helpActivity.layout.invalidate();
                } else {
                    float scale = helpActivity.getResources()
                            .getDisplayMetrics().density;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            (int) (320 * scale + 0.5f),
                            (int) (50 * scale + 0.5f));
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    try {
                        // addView throws if the child still has a parent, so the existing banner
                        // is detached before being re-added.
                        ViewGroup viewGroup = (ViewGroup) helpActivity.nextAdView
                                .getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(helpActivity.nextAdView);
                        }
                    } catch (Exception ex) {
                    }
                    helpActivity.layout.addView(helpActivity.nextAdView, params);
                    helpActivity.layout.invalidate();
                }
            } catch (Exception e) {
            }

            // Each run queues exactly one follow-up, 30000 ms later.
            if (!helpActivity.stopped) {
                Message msg2 = new Message();
                helpActivity.adHandler.sendMessageDelayed(msg2, 30000);
            }
        }
    }
}
