// Stand-in for Google Play services' Api: names a service a GoogleApiClient uses.
package com.google.android.gms.common.api;

public class Api {
}
