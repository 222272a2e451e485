/*
 * Receives the result of a Facebook app invite dialog. Success, cancel and error are all accepted
 * and ignored, so an invite has no effect on the activity.
 */
package com.zalveren.baccarat.android;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.AppInviteDialog;

class FacebookAppInviteCallback implements FacebookCallback {
    final AbstractMasterActivity activity;

    FacebookAppInviteCallback(final AbstractMasterActivity activity) {
        this.activity = activity;
    }

    /**
     * Casts to AppInviteDialog.Result and forwards. A result of another type throws ClassCastException.
     */
    @Override
    public void onSuccess(final Object result) {
        onSuccess((AppInviteDialog.Result) result);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(final FacebookException error) {
    }


    /**
     * Typed overload reached from the Object form. It is empty, so a successful invite changes
     * nothing.
     */
    public void onSuccess(final AppInviteDialog.Result result) {
    }
}
