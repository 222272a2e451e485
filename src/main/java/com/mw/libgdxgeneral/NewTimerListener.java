/*
 * Callbacks from NewTimerActor: on start, at two thirds, at one third, and when empty.
 */
package com.mw.libgdxgeneral;

public interface NewTimerListener {
    public void firstcallback();
    public void timerOrange();
    public void timerRed();
    public void timerFinished();
}
