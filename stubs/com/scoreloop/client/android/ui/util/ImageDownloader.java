// Stand-in for the Scoreloop SDK's ImageDownloader: fetches nothing (no Scoreloop host); the view shows the loading drawable.
package com.scoreloop.client.android.ui.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageDownloader {
    public static void downloadImage(String url, Drawable loadingDrawable, ImageView imageView, Drawable errorDrawable) {
        imageView.setImageDrawable(loadingDrawable);
    }
}
