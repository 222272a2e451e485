/*
 * Texture data over a caller-supplied pixmap that reports itself as managed and tells its
 * superclass not to dispose the pixmap, so the pixmap must outlive the texture.
 */
package com.mw.libgdxgeneral;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

class CustomPixmapTextureData extends PixmapTextureData {
	final RoundedCornerImage image;
    public CustomPixmapTextureData (RoundedCornerImage image, Pixmap pixmap) {
        super(pixmap, null, false, false);
        this.image = image;
    }

    @Override
    public boolean isPrepared () {
        return super.isPrepared();
    }

    @Override
    public Pixmap consumePixmap () {
        return super.consumePixmap();
    }

	@Override
	public boolean isManaged() {
		return true;
	}

}
