/*
 * Draws a shared MyImage at its natural size and reports the image's sizes as its own, like
 * GiftImageDer but without stretching. Its position lives in its own x and y fields: getX, getY,
 * setX, setY and setPosition are overridden to use them, so draw places the image wherever
 * setPosition last put it.
 */
package com.mw.libgdxgeneral;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public class MyImageDer extends Widget {

    float x, y;

    public MyImage img = null;

    public MyImageDer(MyImage img) {
        this.img = img;
    }

    /**
     * The image's preferred size reads a texture region that may not exist yet; the catch leaves
     * the size unchanged then.
     */
    @Override
    public void layout() {
        try {
            setWidth(img.getPrefWidth());
            setHeight(img.getPrefHeight());
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing while the image is invalid or its region has not been built yet.
     */
    @Override
    public void draw(SpriteBatch sb, float parentAlpha) {
        try {
            if (img == null || !img.valid || img.textureRegion == null) return;
            sb.draw(img.textureRegion, getX(), getY());
        } catch (Exception e) {

        }
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public void setX(float x) {
        this.x = x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public void setY(float y) {
        this.y = y;
    }

    @Override
    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    @Override
    public float getMaxHeight() {
        return img != null ? img.getMaxHeight() : 0;
    }

    @Override
    public float getMaxWidth() {
        return img != null ? img.getMaxWidth() : 0;
    }

    @Override
    public float getPrefHeight() {
        return img != null ? img.getPrefHeight() : 0;
    }

    @Override
    public float getPrefWidth() {
        return img != null ? img.getPrefWidth() : 0;
    }

    /**
     * Only drops the reference; the image itself is not disposed here.
     */
    public void dispose() {
        img = null;
    }
}
