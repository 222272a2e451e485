// Stand-in for the Scoreloop SDK's Tracker: only the return type of GameApplication.getDefaultTracker, which returns null.
package com.scoreloop.client.android.ui.component.base;

public interface Tracker {
}
