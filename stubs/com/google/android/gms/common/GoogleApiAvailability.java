// Stand-in for Google Play services' GoogleApiAvailability. Choice: answers SERVICE_MISSING (1), never SUCCESS (0), because this host
// has no Play services: HomeActivity then skips GCM registration and NewShareActivity/AppUtils skip the Google API client and +1 button.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final int SERVICE_MISSING = 1;
    private static GoogleApiAvailability instance;

    public static GoogleApiAvailability getInstance() {
        if (instance == null)
            instance = new GoogleApiAvailability();
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
