// Stand-in for Google Mobile Ads' AdView: only a field's type in MainGameActivity; no ads are served on this host.
package com.google.android.gms.ads;

public class AdView {
}
