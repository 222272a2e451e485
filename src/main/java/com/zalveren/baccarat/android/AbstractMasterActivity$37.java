package com.zalveren.baccarat.android;

import com.facebook.ai;
import com.facebook.as;
import com.zalveren.baccarat.utils.ErrorHandler;

import org.json.JSONArray;

class AbstractMasterActivity$37 implements ai {
    final AbstractMasterActivity activity;

    AbstractMasterActivity$37(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    /**
     * Any failure while updating friends goes to the error handler instead of propagating.
     */
    public void onCompleted(final JSONArray array, final as response) {
        try {
            this.activity.updateFriends(array);
        } catch (Throwable t) {
            ErrorHandler.handleException(t);
        }
    }
}
