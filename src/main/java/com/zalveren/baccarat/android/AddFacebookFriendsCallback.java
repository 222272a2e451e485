/*
 * Handles the response to the add-Facebook-friends request that AddFacebookFriendsRunnable sends,
 * recording success in the game data of that runnable's activity.
 */
package com.zalveren.baccarat.android;

import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.utils.ErrorHandler;

class AddFacebookFriendsCallback implements MWHttpCallback {
    /**
     * Held only so a response can reach the activity's gameData through the runnable.
     */
    final AddFacebookFriendsRunnable task;

    AddFacebookFriendsCallback(final AddFacebookFriendsRunnable task) {
        this.task = task;
    }

    @Override
    public void connectionSuccessful(final MWHttpConnection mwHttpConnection, final byte[] binaryData, final int resumeCount) {
    }

    /**
     * Only a string response marks Facebook friends as added. Byte responses and failures change
     * nothing, so the flag stays unset.
     */
    @Override
    public void connectionSuccessful(final MWHttpConnection mwHttpConnection, final String responseString) {
        try {
            // Any exception from setting the flag goes to ErrorHandler instead of escaping to the
            // caller of this callback.
            this.task.activity.gameData.setFacebookFriendsAddedAsBuddies(true);
        } catch (Throwable t) {
            ErrorHandler.handleException(t);
        }
    }

    /**
     * No retry is attempted here, unlike account creation.
     */
    @Override
    public void connectionFailed(final MWHttpConnection mwHttpConnection, final int responseCode, final String responseString) {
    }
}
