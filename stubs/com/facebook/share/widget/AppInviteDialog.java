// Stand-in for the Facebook SDK's AppInviteDialog: there is no Facebook to invite through, so it can never show; show() reports a cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    public static class Result {
    }

    private FacebookCallback callback;

    public AppInviteDialog(Activity activity) {
    }

    public static boolean canShow() {
        return false;
    }

    /** Takes any callback: the game registers both FacebookCallback<Result> and FacebookCallback<Sharer.Result>. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }

    public void show(AppInviteContent content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (callback != null)
                    callback.onCancel();
            }
        });
    }
}
