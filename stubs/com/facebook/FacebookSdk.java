// Stand-in for the Facebook SDK's FacebookSdk: there is no Facebook on this host, so initialising needs nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
