/*
 * A countdown bar: a green image inside a clipping table sits over a black bar of the same size.
 * act narrows the clip each frame, so the colour drains from right to left over the time passed to
 * start. With two thirds and one third left, the bar turns orange and then red. At zero the timer
 * stops and the listener is told. colorType holds android.graphics.Color constants only as a phase
 * marker.
 */
package com.mw.libgdxgeneral;

import android.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalveren.baccarat.Assets;

public class NewTimerActor extends Table {

    Image bar;
    Image blackbar;
    Table clipTable;
    float width = 0;
    float originalWidth = 0;
    NewTimerListener timerListener;
    boolean start = false;
    float time = 0f;
    int colorType = Color.GREEN;

    public NewTimerActor(NewTimerListener timerListener, int x, int y, int wid, int hgt) {

        clipTable = new Table();
        setX(x);
        setY(y);

        bar = new Image(Assets.grn);
        bar.setSize(wid, hgt);
        bar.setPosition(0, 0);

        blackbar = new Image(Assets.black);
        blackbar.setSize(wid, hgt);
        blackbar.setPosition(0, 0);

        clipTable.setPosition(0, 0);
        clipTable.addActor(bar);
        clipTable.setClip(true);
        clipTable.setBounds(0, 0, bar.getWidth(), bar.getHeight());
        addActor(blackbar);
        addActor(clipTable);
        width = bar.getWidth();
        originalWidth = width;
        this.timerListener = timerListener;
    }

    public void cleanUp() {
        try {
            clipTable.clear();
        } catch (Throwable e) {

        }
        try {
            clipTable.remove();
        } catch (Throwable e) {

        }
        clipTable = null;
        timerListener = null;
    }

    public void resetTimer() {
        clipTable.setBounds(0, 0, bar.getWidth(), bar.getHeight());
        bar.setDrawable(Assets.grn);
        width = originalWidth;
        colorType = Color.GREEN;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!start) return;
        // The drain is linear. With originalWidth 300 and time 10, a 0.016 s frame removes 0.48,
        // so orange comes at width 200 after about 3.3 s, red at 100 after about 6.7 s, and the
        // finish at 10 s.
        width = width - originalWidth * (delta) / (time);
        clipTable.setBounds(0, 0, width, bar.getHeight());


        // The else-if allows at most one colour change per frame, and colorType keeps each
        // callback from firing twice.
        if (width <= 2 * originalWidth / 3 && colorType == Color.GREEN) {
            timerListener.timerOrange();
            colorType = Color.YELLOW;
            bar.setDrawable(Assets.org);

        } else if (width <= originalWidth / 3 && colorType == Color.YELLOW) {
            timerListener.timerRed();
            colorType = Color.RED;
            bar.setDrawable(Assets.red);
        }

        if (width <= 0) {
            start = false;
            timerListener.timerFinished();

        }
    }

    /**
     * Width is not restored here, so call resetTimer before starting again after a finish.
     */
    public void start(float time) {
        timerListener.firstcallback();
        this.time = time;
        start = true;
    }

    public void stop() {
        start = false;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }
}
