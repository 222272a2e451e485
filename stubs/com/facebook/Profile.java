// Stand-in for the Facebook SDK's Profile: the profile of the locally signed-in user.
package com.facebook;

import java.util.ArrayList;

public class Profile {
    private static Profile current;

    public static Profile getCurrentProfile() {
        return current;
    }

    /** Sets the current profile and tells every tracking ProfileTracker when it changed. */
    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            for (ProfileTracker tracker : new ArrayList<ProfileTracker>(ProfileTracker.tracking)) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }
}
