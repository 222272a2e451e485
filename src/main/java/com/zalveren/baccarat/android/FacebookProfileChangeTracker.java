/*
 * Reacts to Facebook profile changes only while the activity's isonTop flag is set; otherwise the
 * change is ignored.
 */
package com.zalveren.baccarat.android;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

class FacebookProfileChangeTracker extends ProfileTracker {
    final AbstractMasterActivity activity;

    FacebookProfileChangeTracker(final AbstractMasterActivity activity) {
        super();
        this.activity = activity;
    }

    protected void onCurrentProfileChanged(final Profile profile, final Profile profile2) {
        if (this.activity.isonTop) {
            // profile2 is the new profile: null clears the spinning dialogs, and a real profile
            // makes the activity refresh through onProfileChanged.
            if (profile2 == null) {
                this.activity.removeSpinningDialogs();
                return;
            }
            this.activity.onProfileChanged();
        }
    }
}
