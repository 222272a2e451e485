package com.mw.libgdxgeneral;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Region;
import com.badlogic.gdx.utils.Array;

/**
 * Reads the region names and sizes of a texture pack file without loading its pages, so no
 * texture is made.
 */
public class PackReader {

	public static Array<Region> regions = new Array<Region>();

	public void read(FileHandle packFile, FileHandle imagesDir, boolean flip) {
		regions = new TextureAtlasData(packFile, imagesDir, flip).getRegions();
	}

	public void dispose() {
		regions = new Array<Region>();
	}
}
