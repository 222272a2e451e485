/*
 * Turns an Android Bitmap into a libgdx texture and draws it at its natural size. The bitmap is
 * encoded to PNG and decoded into a Pixmap, which is then wrapped in texture data. The Texture and
 * its TextureRegion are built later on the GL thread, so textureRegion stays null until that
 * runnable runs. valid marks whether the image may be drawn: dispose clears it, and setBitmap
 * rebuilds the image and sets it again. MyImageDer and GiftImageDer read textureRegion and valid
 * directly.
 */
package com.mw.libgdxgeneral;

import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MyImage extends Widget {

    Texture texture;
    public TextureRegion textureRegion;
    private Pixmap pixmap;

    public boolean valid = true;

    public MyImage(final Bitmap bitmap) {
        try {
            initialize(bitmap);
        } catch (Exception e) {

        }

    }


    private void initialize(final Bitmap bitmap) {
        try {

            pixmap = bitmapToPixmap(bitmap);
            final CustomPixmapTextureData data = new CustomPixmapTextureData(pixmap);

            // The texture has to be created on the GL thread
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    texture = new Texture(data);
                    // The region covers the bitmap's width and height from the texture's top-left
                    // corner.
                    textureRegion = new TextureRegion(texture, bitmap.getWidth(), bitmap.getHeight());
                }
            });


            // The widget size comes straight from the bitmap, so it is right even before the
            // texture exists.
            setWidth(bitmap.getWidth());
            setHeight(bitmap.getHeight());
        } catch (Throwable e) {
            ErrorHandler.handleException(e);
        }
    }

    @Override
    public void layout() {
        // getPrefWidth and getPrefHeight read textureRegion, which is null until the GL-thread
        // runnable has run; the catch then keeps the size set in initialize.
        try {
            setWidth(getPrefWidth());
            setHeight(getPrefHeight());
        } catch (Exception e) {

        }
    }

    public static Pixmap bitmapToPixmap(Bitmap image) {
        // This is only an initial capacity of two bytes per pixel; the stream grows as needed.
        int bytes = image.getWidth() * image.getHeight() * 2;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes);
        // PNG is lossless, so the quality argument 0 has no effect. A failed compress does not
        // depend on the buffer size, so it is reported as an error.
        if (!image.compress(Bitmap.CompressFormat.PNG, 0, baos))
            throw new IllegalStateException("Bitmap compress failed");
        byte[] image1 = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            ErrorHandler.handleException(e);
        }
        // The Pixmap constructor decodes the PNG bytes, read from offset 0 over their whole
        // length.
        return new Pixmap(image1, 0, image1.length);
    }

    @Override
    public void draw(SpriteBatch sb, float parentAlpha) {
        try {
            if (textureRegion == null) return;
            sb.draw(textureRegion, getX(), getY());
        } catch (Exception e) {

        }

    }

    @Override
    public float getMaxHeight() {
        return textureRegion.getRegionHeight();
    }

    @Override
    public float getMaxWidth() {
        return textureRegion.getRegionWidth();
    }

    @Override
    public float getPrefHeight() {
        return textureRegion.getRegionHeight();
    }

    @Override
    public float getPrefWidth() {
        return textureRegion.getRegionWidth();
    }

    /**
     * Frees the texture, and the pixmap only when a texture existed. textureRegion is kept, but
     * valid becomes false, which the wrapper widgets check before drawing.
     */
    public void dispose() {
        valid = false;
        if (texture != null) {
            try {
                texture.dispose();
                if (pixmap != null) {
                    pixmap.dispose();
                    pixmap = null;
                }
            } catch (Exception e) {
                ErrorHandler.handleException(e);
            }
        }
    }

    /**
     * dispose frees the old texture and pixmap before initialize replaces the references, and
     * valid is set back afterwards. The new region appears only once the posted runnable runs.
     */
    public void setBitmap(final Bitmap bitmap) {
        dispose();
        initialize(bitmap);
        valid = true;
    }

    /**
     * Uses the pixmap's own format and no mipmaps, and the false last argument keeps the pixmap
     * after upload. It reports itself managed, so libgdx can rebuild the texture from the pixmap
     * after the GL context is lost.
     */
    class CustomPixmapTextureData extends PixmapTextureData {

        public CustomPixmapTextureData(Pixmap pixmap1) {
            super(pixmap1, null, false, false);
        }

        @Override
        public boolean isPrepared() {
            return super.isPrepared();
        }

        @Override
        public Pixmap consumePixmap() {
            return super.consumePixmap();
        }

        @Override
        public boolean isManaged() {
            return true;
        }
    }

}
