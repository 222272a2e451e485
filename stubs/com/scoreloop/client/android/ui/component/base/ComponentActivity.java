// Stand-in for the Scoreloop SDK's ComponentActivity: a plain Activity whose session user is the stand-in User.
package com.scoreloop.client.android.ui.component.base;

import android.app.Activity;

import com.scoreloop.client.android.core.model.User;

public class ComponentActivity extends Activity {
    private final User sessionUser = new User();

    public User getSessionUser() {
        return sessionUser;
    }
}
