/*
 * Follows Facebook profile changes. When the current profile becomes null, the activity's spinning
 * dialogs are removed. When a profile is present, the activity's onProfileChanged runs.
 */
package com.zalveren.baccarat.android.game;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

class ProfileTrackerListener extends ProfileTracker
{
	final MainGameActivity	activity;

	ProfileTrackerListener(MainGameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile)
	{
		if (currentProfile == null)
		{
			activity.removeSpinningDialogs();
		}
		else
		{
			activity.onProfileChanged();
		}
	}
}
