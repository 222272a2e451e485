package com.zalveren.baccarat.android;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Runs registration again whenever the Instance ID token changes, so the server receives the new
 * token.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "Baccarat-MyInstanceIDLS";

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
