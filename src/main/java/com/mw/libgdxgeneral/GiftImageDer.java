/*
 * Shows a shared MyImage stretched to this widget's bounds and reports the image's sizes as its
 * own layout sizes. The image is held by reference, so a setBitmap call on it changes what is
 * drawn here.
 */
package com.mw.libgdxgeneral;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public class GiftImageDer extends Widget {

    public MyImage img = null;

    public GiftImageDer(MyImage img) {
        this.img = img;
    }

    /**
     * getPrefWidth and getPrefHeight on MyImage read its texture region, which may not exist yet;
     * the catch then leaves the current size unchanged.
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
     * Skips drawing while the image is marked invalid or its region is not yet built, and scales
     * the region to getWidth() by getHeight() rather than to its own size.
     */
    @Override
    public void draw(SpriteBatch sb, float parentAlpha) {
        try {
            if (img == null || !img.valid || img.textureRegion == null) return;
            sb.draw(img.textureRegion, getX(), getY(), getWidth(), getHeight());
        } catch (Exception e) {

        }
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
     * Only drops the reference; afterwards every size getter returns 0 and draw does nothing.
     */
    public void dispose() {
        img = null;
    }
}
