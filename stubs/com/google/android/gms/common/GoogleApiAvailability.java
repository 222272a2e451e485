// Stand-in for Google Play services' GoogleApiAvailability. Answers SUCCESS (0): the Play services parts the app uses have working
// local stand-ins here (GCM listener, InstanceID token, API client and +1 button that do nothing), so HomeActivity registers for push.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final int SUCCESS = 0;
    private static GoogleApiAvailability instance;

    public static GoogleApiAvailability getInstance() {
        if (instance == null)
            instance = new GoogleApiAvailability();
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return SUCCESS;
    }
}
