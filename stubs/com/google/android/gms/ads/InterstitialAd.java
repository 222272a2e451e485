// Stand-in for Google Mobile Ads' InterstitialAd: no ads are served on this host, so none is ever loaded.
package com.google.android.gms.ads;

public class InterstitialAd {
    public boolean isLoaded() {
        return false;
    }
}
