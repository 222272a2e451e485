/*
 * Runs once the communicating server has connected: it clears the in-progress flag and resets the
 * retry count. When progress is being shown, it closes the progress and retry dialogs and opens
 * the screen that waited for the connection. That is the friends list when launchFriend is set, or
 * the chat when launchChat is set and the message heading is "CHAT".
 */
package com.zalveren.baccarat.android;

import android.content.Intent;
import android.view.View;

class CommunicatingServerConnectSucceededRunnable implements Runnable {
    final AbstractMasterActivity activity;

    CommunicatingServerConnectSucceededRunnable(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.isConnectingToCommunicatingServer = false;
        this.activity.loginRetryCount_communicatingServer = 0;
        // Everything below, including opening friends or chat, happens only when
        // isShowProgressDialog is set; otherwise launchFriend and launchChat stay as they are.
        if (this.activity.isShowProgressDialog) {
            this.activity.hideProgressDialog_communicatingServer();
            try {
                // Same dismiss, cancel, hide fallback as in the other retry-dialog code. A null
                // dialog throws at each step and just ends with the reference cleared.
                AbstractMasterActivity.retryDialogForCommunicatingServer.dismiss();
            } catch (Throwable t) {
                try {
                    AbstractMasterActivity.retryDialogForCommunicatingServer.cancel();
                } catch (Throwable t2) {
                    try {
                        AbstractMasterActivity.retryDialogForCommunicatingServer.hide();
                    } catch (Throwable t3) {
                    }
                }
            }

            AbstractMasterActivity.retryDialogForCommunicatingServer = null;
            if (this.activity.launchFriend) {
                // launchFriend is reset so the friends screen opens once per request, and a login
                // screen finishes itself after starting it.
                this.activity.launchFriend = false;
                final Intent intent = new Intent(this.activity, FriendsActivity.class);
                this.activity.startActivity(intent);
                if (this.activity.iminloginscreen) {
                    this.activity.iminloginscreen = false;
                    this.activity.finish();
                }
            }
            if (this.activity.launchChat && this.activity.msgHeading.equals("CHAT")) {
                // The news button and the news container are hidden in separate try blocks, so a
                // missing one does not stop the other or the chat launch.
                try {
                    this.activity.findViewById(R.id.newsbutton).setVisibility(View.GONE);
                } catch (Exception e) {
                }
                try {
                    this.activity.newsContainer.setVisibility(View.GONE);
                } catch (Throwable t2) {
                }
                final Intent intent2 = new Intent(this.activity, ChatActivity.class);
                // The chat screen gets the friend's RdsId, picture URL and name as extras under
                // these keys.
                intent2.putExtra("frndsRdsId", this.activity.frndsRdsId);
                intent2.putExtra("frndsPicUrl", this.activity.frndsPicUrl);
                intent2.putExtra("frndsName", this.activity.frndsName);
                this.activity.startActivity(intent2);
            }
        }
    }
}
