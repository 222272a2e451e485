/*
 * Timer task that marks the tournament as ended. It finishes the tournament at once if no round is
 * running, and otherwise only sets endTournament. The task itself is the lock.
 */
package com.zalveren.baccarat;

import com.badlogic.gdx.utils.Timer;

class TournamentEndTask extends Timer.Task {

    final PlayingScreen playingScreen;

    TournamentEndTask(PlayingScreen playingScreen) {
        this.playingScreen = playingScreen;
    }

    @Override
    public void run() {
            synchronized (this) {
                playingScreen.endTournament = true;
                if (!playingScreen.roundRunning)
                    playingScreen.finishTournament();
            }
    }

}
