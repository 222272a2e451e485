/*
 * Screen helpers that map display density to a resource folder name and fit ImageViews to the
 * default display. adjustBackgroundView stretches one axis with an instant ScaleAnimation that
 * stays after it ends. adjustImageViewHeight sets the layout size to the full screen width while
 * keeping the drawable's aspect ratio. Both read the view's drawable, so it must already hold one
 * with an intrinsic size.
 */
package com.zalveren.baccarat.android.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class AndroidUtils 
{
	public static String getDensityString(Activity act)
	{
		DisplayMetrics metrics = act.getResources().getDisplayMetrics(); 
		int densityDpi = metrics.densityDpi;
		
		// Only low, medium and high are told apart; every other density, including higher ones,
		// returns "hdpi".
		if(densityDpi == DisplayMetrics.DENSITY_LOW)
			return "ldpi";
		else if(densityDpi == DisplayMetrics.DENSITY_MEDIUM)
			return "mdpi";
		else if(densityDpi == DisplayMetrics.DENSITY_HIGH)
			return "hdpi";
		else
			return "hdpi";
	}
	
	public static void adjustBackgroundView(Activity act, ImageView v)
	{
		Display display = act.getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();  // deprecated
		int height = display.getHeight();  // deprecated
		
		Drawable d = v.getDrawable();
		
		int iWidth = d.getIntrinsicWidth();
		int iHeight = d.getIntrinsicHeight();
		
		float ratio = (float)iHeight/iWidth;
		
		float ratio_val = (float)height/width;
		// Example: a 480x800 screen gives 1.667 and a 400x600 image gives 1.5. The screen is
		// relatively taller, so X is scaled by 800/1.5/480 ≈ 1.11. Otherwise the Y axis is
		// stretched instead.
		if(ratio_val > ratio)
		{
			float scale = height/ratio/width;
			
			ScaleAnimation a = new ScaleAnimation(1,scale,1,1,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
			// A 10 ms duration together with fill-after makes the scale apply almost at once and
			// remain.
			a.setDuration(10);
			a.setFillAfter(true);
			a.setFillEnabled(true);
			v.setAnimation(a);
		}
		else
		{
			float scale = ratio*width/height;
			
			ScaleAnimation a = new ScaleAnimation(1,1,1,scale,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
			a.setDuration(10);
			a.setFillAfter(true);
			a.setFillEnabled(true);
			v.setAnimation(a);
		}
	}
	
	public static void adjustImageViewHeight(Activity act, ImageView v)
	{
		Display display = act.getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();  // deprecated
		
		Drawable d = v.getDrawable();
		
		int iWidth = d.getIntrinsicWidth();
		int iHeight = d.getIntrinsicHeight();
		
		float ratio = (float)width/iWidth;
		// Example: a 720 px screen and a 360x200 drawable give a ratio of 2.0 and a height of 400.
		// The compound assignment truncates the result to an int.
		iHeight *= ratio;
		
		v.getLayoutParams().width = width;
		v.getLayoutParams().height = iHeight;
		v.requestLayout();
	}
}
