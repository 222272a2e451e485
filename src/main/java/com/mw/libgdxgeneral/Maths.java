/*
 * Small geometry helpers: straight-line distance and points along the segment between two vectors.
 * These points are used to build three control points for a curve that bows toward positive x.
 */
package com.mw.libgdxgeneral;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.PlayingScreen;
import com.zalveren.baccarat.components.Card;

public class Maths {
    
    /**
     * Both x values come first in the argument order, then both y values.
     */
    public static double calculateDistance(float x1, float x2, float y1, float y2) {
        return Math.sqrt(Math.pow(y2 - y1, 2) + Math.pow(x2 - x1, 2));
    }
    
    public static Vector2 calculateMidPoint(Vector2 v1, Vector2 v2) {
        return new Vector2((v1.x + v2.x) / 2, (v1.y + v2.y) / 2);
    }
    
    /**
     * Returns the quarter point nearest v1, while calculateMidPointUp gives the three-quarter
     * point nearest v2.
     */
    public static Vector2 calculateMidPointDown(Vector2 v1, Vector2 v2) {
        Vector2 mid = calculateMidPoint(v1, v2);
        return calculateMidPoint(v1, mid);
    }
    
    public static Vector2 calculateMidPointUp(Vector2 v1, Vector2 v2) {
        Vector2 mid = calculateMidPoint(v1, v2);
        return calculateMidPoint(mid, v2);
    }
    
    /**
     * Takes the quarter, half and three-quarter points and shifts them by +15, +30 and +15 in x
     * only; from (0,0) to (0,100) this gives (15,25), (30,50) and (15,75).
     */
    public static Vector2[] makeWavePointsForCurve(Vector2 from, Vector2 to) {
        Vector2[] cpoints = new Vector2[3];
        cpoints[0] = Maths.calculateMidPointDown(from, to);
        cpoints[1] = Maths.calculateMidPoint(from, to);
        cpoints[2] = Maths.calculateMidPointUp(from, to);
        cpoints[0] = new Vector2(cpoints[0].x + 15, cpoints[0].y);
        cpoints[1] = new Vector2(cpoints[1].x + 30, cpoints[1].y);
        cpoints[2] = new Vector2(cpoints[2].x + 15, cpoints[2].y);
        return cpoints;
    }
    
    /**
     * Adds an image of the card built as Card(2, 3) at the given position on PlayingScreen.stage.
     */
    private static void drawPoint(float x, float y) {
        Card c = new Card(2, 3);
        Image cardImage = new Image(Assets.cards.get(c.getIndex()));
        cardImage.setPosition(x, y);
        PlayingScreen.stage.addActor(cardImage);
    }
    
}
