/*
 * Called by ScoreloopSDKManager when score data changes: marks the LeaderboardActivity intent as
 * synced, so its onCreate skips another sync, and redisplays the screen; any failure is ignored.
 */
package com.zalveren.baccarat.android;

import com.zalveren.baccarat.android.scoreloop.ScoreloopSDKManager;

class ScoreChangesListener implements ScoreloopSDKManager.ScoreloopChangesListener {
    private final LeaderboardActivity leaderboardActivity;

    ScoreChangesListener(final LeaderboardActivity leaderboardActivity) {
        this.leaderboardActivity = leaderboardActivity;
    }

    @Override
    public void changesOccured() {
        try {
            leaderboardActivity.getIntent().putExtra("IS_SYNCHED", true);
            leaderboardActivity.reDisplay();
        } catch (Exception ex) {
        }
    }
}
