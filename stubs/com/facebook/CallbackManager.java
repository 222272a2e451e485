// Stand-in for the Facebook SDK's CallbackManager: the stand-in LoginManager answers on the main looper, not through activity results.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** No Facebook activity is ever started, so no activity result belongs to Facebook. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
