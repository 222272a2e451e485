/*
 * TabHost subclass whose only change is in window focus handling; otherwise it behaves exactly
 * like TabHost.
 */
package com.zalveren.baccarat.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

public class MyTabHost extends TabHost
{

	public MyTabHost(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyTabHost(Context context)
	{
		super(context);
	}
	
	/**
	 * Dispatches the window focus change only when getCurrentView
	 * returns a view.
	 */
	@Override
	public void dispatchWindowFocusChanged(boolean hasFocus)
	{
		View iv = getCurrentView();
		if(iv != null)
			super.dispatchWindowFocusChanged(hasFocus);
	}

}
