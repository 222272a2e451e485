/*
 * Makes a WebView's background see-through and, on API 11 and later, switches the view to a
 * software layer.
 */
package com.zalveren.baccarat.android.utils;

import java.lang.reflect.Method;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

public class WebViewUtils {

	public static void makeTransparent(WebView webView) {
		webView.setBackgroundColor(Color.TRANSPARENT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				// The method is looked up by reflection, so the call does not need it at compile
				// time. Argument 1 is View.LAYER_TYPE_SOFTWARE, and any failure just leaves the
				// transparent colour.
				Method method = View.class.getMethod("setLayerType",
						int.class, Paint.class);
				method.invoke(webView, 1, new Paint());
			} catch (Exception e) {
			}
		}
	}
}
