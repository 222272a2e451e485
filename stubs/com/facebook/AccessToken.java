// Stand-in for the Facebook SDK's AccessToken: the local sign-in of the stand-in LoginManager, holding the user and friends it was made from.
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class AccessToken {
    private static AccessToken current;

    final JSONObject user;
    final JSONArray friends;

    public AccessToken(JSONObject user, JSONArray friends) {
        this.user = user;
        this.friends = friends;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Sets the signed-in token and tells every tracking AccessTokenTracker when it changed. */
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        if (old != token) {
            for (AccessTokenTracker tracker : new ArrayList<AccessTokenTracker>(AccessTokenTracker.tracking)) {
                tracker.onCurrentAccessTokenChanged(old, token);
            }
        }
    }

    /** The local token does not expire; it lasts until logOut. */
    public boolean isExpired() {
        return false;
    }
}
