// Stand-in for the Scoreloop SDK's EntryScreenActivity: there is no Scoreloop service, so its board lists the game's own
// scores (mode 0) that ScoreloopSDKManager kept, best first, through MWBBScoresAdapter; reDisplay() lists them again.
package com.scoreloop.client.android.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.component.base.ComponentActivity;
import com.scoreloop.client.android.ui.component.score.MWBBScoresAdapter;
import com.zalveren.baccarat.android.scoreloop.ScoreloopSDKManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EntryScreenActivity extends ComponentActivity {
    private MWBBScoresAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MWBBScoresAdapter(this);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
        reDisplay();
    }

    /** Runs on the UI thread: the game submits its scores from its own thread. */
    public void reDisplay() {
        runOnUiThread(new Runnable() {
            public void run() {
                ArrayList<Score> scores = new ArrayList<Score>();
                for (ScoreloopSDKManager.SubmittedScore s : new ArrayList<ScoreloopSDKManager.SubmittedScore>(ScoreloopSDKManager.getInstance().submittedScores))
                    if (s.mode == 0)
                        scores.add(new Score(s.result, s.minorResult, 0)); // the game has no levels
                Collections.sort(scores, new Comparator<Score>() {
                    public int compare(Score a, Score b) {
                        return b.getResult().compareTo(a.getResult());
                    }
                });
                adapter.add(scores);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
