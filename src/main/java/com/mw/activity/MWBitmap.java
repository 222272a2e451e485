package com.mw.activity;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * A downloaded picture and the image views showing it (each view maps to itself), so that they can
 * be reset when the picture leaves the cache.
 */
public class MWBitmap {
	public Bitmap bitmap;
	public Map imViews = new HashMap();

	public MWBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
