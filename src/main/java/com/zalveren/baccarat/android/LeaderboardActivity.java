/*
 * Shows the score library's entry screen as a leaderboard, first starting a sync unless the intent
 * says one already happened. While the user still has terms of service pending, onPause records
 * it, and the next onResume finishes the activity if they are still pending.
 */
package com.zalveren.baccarat.android;

import android.os.Bundle;

import com.zalveren.baccarat.android.scoreloop.ScoreloopSDKManager;
import com.scoreloop.client.android.ui.EntryScreenActivity;

public class LeaderboardActivity extends EntryScreenActivity {

    private boolean finishActivityIfStillPending = false;

    public void onCreate(Bundle savedInstanceState) {
        try {
            finishActivityIfStillPending = false;
            boolean alreadySynched = false;
            // A missing extra means no sync yet, so a fresh launch registers ScoreChangesListener
            // and requests the game data.
            if (getIntent().hasExtra("IS_SYNCHED")) {
                alreadySynched = getIntent().getBooleanExtra("IS_SYNCHED", false);
            }
            if (!alreadySynched) {
                ScoreloopSDKManager.getInstance().setChangesListener(new ScoreChangesListener(this));
                GameApplication.getInstance().getGameData();
            }
        } catch (Exception ex) {
        }
        // Called after the try, so the entry screen is still created when the sync setup fails.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (finishActivityIfStillPending) {
                if (ScoreloopSDKManager.getInstance().userPendingTermsOfService())
                    this.finish();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (ScoreloopSDKManager.getInstance().userPendingTermsOfService())
                finishActivityIfStillPending = true;
        } catch (Exception ex) {
        }
    }


}
