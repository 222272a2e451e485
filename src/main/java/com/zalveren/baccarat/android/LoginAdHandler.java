/*
 * Keeps LoginActivity's ad banner placed: it runs once per message and then every 30000 ms while
 * the activity's stopped flag is false. Each run either fetches a new ad view from adMgr when
 * nextAdView is null or re-adds the current one, pinning it at 320x50 dp to the bottom-right of
 * layout. onResume sends the first message; onPause sets stopped, so the next queued run exits
 * without rescheduling.
 */
package com.zalveren.baccarat.android;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class LoginAdHandler extends Handler {
    private final LoginActivity loginActivity;

    LoginAdHandler(final LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    public void handleMessage(Message msg) {

        if (!loginActivity.stopped) {
            try {
                if (loginActivity.nextAdView == null) {
                    loginActivity.nextAdView = loginActivity.adMgr
                            .getAd(loginActivity);
                    // Converts dp to pixels with rounding: on a density 2.0 screen, 320*2+0.5 =
                    // 640.5 truncates to 640, and 50*2+0.5 = 100.5 to 100.
                    float scale = loginActivity.getResources().getDisplayMetrics().density;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            (int) (320 * scale + 0.5f),
                            (int) (50 * scale + 0.5f));
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    try {
                        // The ad layout is taken off any earlier parent before the newly fetched
                        // view goes into layout.
                        ViewGroup viewGroup = (ViewGroup) loginActivity.adMgr.adwhirlLayout
                                .getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(loginActivity.adMgr.adwhirlLayout);
                        }
                    } catch (Exception ex) {
                    }
                    loginActivity.layout.addView(loginActivity.nextAdView, params);
                    loginActivity.layout.invalidate();
                } else {
                    float scale = loginActivity.getResources()
                            .getDisplayMetrics().density;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            (int) (320 * scale + 0.5f),
                            (int) (50 * scale + 0.5f));
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    try {
                        // addView throws if the child already has a parent, so the existing banner
                        // is detached before being re-added.
                        ViewGroup viewGroup = (ViewGroup) loginActivity.nextAdView
                                .getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(loginActivity.nextAdView);
                        }
                    } catch (Exception ex) {
                    }
                    loginActivity.layout.addView(loginActivity.nextAdView, params);
                    loginActivity.layout.invalidate();
                }
            } catch (Exception e) {
            }

            // Only one follow-up is queued per run, 30000 ms later.
            if (!loginActivity.stopped) {
                Message msg2 = new Message();
                loginActivity.adHandler.sendMessageDelayed(msg2, 30000);
            }
        }
    }
}
