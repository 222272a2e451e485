/*
 * Forwards each click, with the clicked view, to LoginActivity.onGuestLogin;
 * LoginActivity.onCreate binds it to the guest login button.
 */
package com.zalveren.baccarat.android;

import android.view.View;

class GuestLoginClickListener implements View.OnClickListener {
    private final LoginActivity loginActivity;

    GuestLoginClickListener(final LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(final View view) {
        loginActivity.onGuestLogin(view);
    }
}
