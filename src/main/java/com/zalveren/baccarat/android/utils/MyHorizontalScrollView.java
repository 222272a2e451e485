/*
 * Horizontal scroll view that posts DRAW_ARROWS to its HomeActivity's scrollArrowsHandler on every
 * scroll change. drawArrows then shows or hides the left and right arrow views from the scroll
 * position. setActivity must be called before the first scroll, since onScrollChanged uses the
 * activity without a null check.
 */
package com.zalveren.baccarat.android.utils;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.zalveren.baccarat.android.HomeActivity;
import com.zalveren.baccarat.android.R;

public class MyHorizontalScrollView extends HorizontalScrollView
{
	private HomeActivity act = null;
	
	public MyHorizontalScrollView(Context context)
	{
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public void setActivity(HomeActivity ac)
	{
		act = ac;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// A new Message on each scroll change gives the handler a separate redraw request every
		// time.
		Message m = new Message();
		m.what = HomeActivity.DRAW_ARROWS;
		act.scrollArrowsHandler.sendMessage(m);
	}

	/**
	 * Shows the left arrow while buttons lie hidden to the left, the right arrow while some lie
	 * hidden to the right.
	 */
	public void drawArrows()
	{
		try
		{
			// Example: content 1000 px wide in a 600 px view gives 400, so at scrollX 0 only the
			// right arrow shows and at 400 only the left. Failures such as a missing child or
			// arrow view are swallowed and leave the arrows as they were.
			int hiddenWidth = getChildAt(0).getWidth() - getWidth();
			act.findViewById(R.id.arrow_left).setVisibility(getScrollX() > 0 ? VISIBLE : INVISIBLE);
			act.findViewById(R.id.arrow_right).setVisibility(getScrollX() < hiddenWidth ? VISIBLE : INVISIBLE);
		}
		catch (Throwable t)
		{
		}
	}

}
