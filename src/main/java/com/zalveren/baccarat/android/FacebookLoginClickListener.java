/*
 * Forwards each click on its view, with that view, to LoginActivity.onFacebookLogin;
 * LoginActivity.onCreate binds it to the Facebook login button.
 */
package com.zalveren.baccarat.android;

import android.view.View;

class FacebookLoginClickListener implements View.OnClickListener {
    private final LoginActivity loginActivity;

    FacebookLoginClickListener(final LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(final View view) {
        loginActivity.onFacebookLogin(view);
    }
}
