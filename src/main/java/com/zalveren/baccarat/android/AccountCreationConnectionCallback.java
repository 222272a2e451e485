/*
 * Handles the reply to the account-creation request of AbstractMasterActivity. On success it
 * parses the account and stores it in the game data with the Scoreloop sync flag cleared. It then
 * lets the activity complete the login and send the id to the profile server. On failure it asks
 * the activity to connect again, and once the activity's attempt count has reached 3 it shows a
 * network alert instead.
 */
package com.zalveren.baccarat.android;

import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.android.user.AccountManager;
import com.zalveren.baccarat.android.user.AccountUser;
import com.zalveren.baccarat.android.utils.BaseConnectionCallback;
import com.zalveren.baccarat.android.utils.NetworkUtils;

class AccountCreationConnectionCallback extends BaseConnectionCallback {
    final AbstractMasterActivity activity;
    private final boolean isUsingFB;

    AccountCreationConnectionCallback(final AbstractMasterActivity activity, final boolean isUsingFB) {
        this.activity = activity;
        this.isUsingFB = isUsingFB;
    }

    @Override
    public void connectionSuccessful(final MWHttpConnection mwHttpConnection, final byte[] binaryData, final int resumeCount) {
        this.activity.removeBusyDialog();

    }

    @Override
    public void connectionSuccessful(final MWHttpConnection mwHttpConnection, final String responseString) {
        // The reply is parsed before the dialog is closed, and the same AccountUser then goes to
        // both setUser and completeLogin.
        final AccountUser accountUser = AccountManager.parseAccountResponse(responseString);
        this.activity.removeBusyDialog();
        GameApplication.getInstance().getGameData().setUser(accountUser);
        GameApplication.getInstance().getGameData().setScoreloopSyncDone(false);
        this.activity.completeLogin(accountUser, this.isUsingFB);
        this.activity.sendIDToProfileServer();
    }

    @Override
    public void connectionFailed(final MWHttpConnection mwHttpConnection, final int responseCode, final String responseString) {
        // The count lives on the activity, not in this callback. For example, at 3 the busy dialog
        // is closed and the alert shown; at 2 it becomes 3 and connect runs again with the same
        // isUsingFB.
        if (this.activity.connectionAttempts >= 3) {
            this.activity.removeBusyDialog();
            NetworkUtils.buildNetworkAlertDialogWithOKButton(this.activity, this.activity.getString(R.string.networkError), this.activity.getString(R.string.checkInternetConnection)).show();
        } else {
            ++this.activity.connectionAttempts;
            this.activity.connect(this.isUsingFB);
        }
    }
}
