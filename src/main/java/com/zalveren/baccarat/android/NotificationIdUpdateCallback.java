/*
 * Connection callback for an MWHttpConnection whose binary success, string success and failure
 * overrides have empty bodies and never call super, so nothing BaseConnectionCallback would do in
 * them runs. The stored activity is never read here, so the request's outcome reaches no one.
 */
package com.zalveren.baccarat.android;

import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.android.utils.BaseConnectionCallback;

/**
 * Every handler is empty, so both success and failure of the request are ignored.
 */
class NotificationIdUpdateCallback extends BaseConnectionCallback {
    final AbstractMasterActivity activity;

    NotificationIdUpdateCallback(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void connectionSuccessful(final MWHttpConnection mwHttpConnection, final byte[] binaryData, final int resumeCount) {
    }

    @Override
    public void connectionSuccessful(final MWHttpConnection mwHttpConnection, final String responseString) {
    }

    @Override
    public void connectionFailed(final MWHttpConnection mwHttpConnection, final int responseCode, final String responseString) {
    }
}
