/*
 * Receives the friends array a Facebook Graph request returns and hands it straight to the
 * activity's updateFriends. The GraphResponse, including any error it holds, is never inspected,
 * so updateFriends gets whatever array arrives.
 */
package com.zalveren.baccarat.android;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.zalveren.baccarat.utils.ErrorHandler;

import org.json.JSONArray;

class InstalledFacebookFriendsCallback implements GraphRequest.GraphJSONArrayCallback {
    final AbstractMasterActivity activity;

    InstalledFacebookFriendsCallback(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    /**
     * Any failure while updating friends goes to the error handler instead of propagating.
     */
    public void onCompleted(final JSONArray friends, final GraphResponse response) {
        try {
            this.activity.updateFriends(friends);
        } catch (Throwable t) {
            ErrorHandler.handleException(t);
        }
    }
}
