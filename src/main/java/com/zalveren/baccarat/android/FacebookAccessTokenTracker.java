/*
 * Follows Facebook access token changes for the activity; the handler only tests the activity's
 * isonTop flag and acts in neither case.
 */
package com.zalveren.baccarat.android;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

class FacebookAccessTokenTracker extends AccessTokenTracker {
    final AbstractMasterActivity activity;

    FacebookAccessTokenTracker(final AbstractMasterActivity activity) {
        super();
        this.activity = activity;
    }

    protected void onCurrentAccessTokenChanged(final AccessToken accessToken, final AccessToken accessToken2) {
        if (!this.activity.isonTop) {
        }
    }
}
