// Stand-in for Google Play services' AppInvite: the API a GoogleApiClient adds for app invites.
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

public class AppInvite {
    public static final Api API = new Api();
}
