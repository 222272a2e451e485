/*
 * Image button that paints its bitmap inside a square whose side is the view width and whose
 * corner radius is a tenth of that. While pressed, a translucent black overlay is drawn on top.
 * setBitmap installs a BitmapShader on mPaint, optionally scaled to the chat-avatar style.
 * onTouchEvent tracks the pressed state and triggers redraws. onDraw swaps in a shared placeholder
 * shader when the bitmap has been recycled. Exceptions are passed to ErrorHandler instead of being
 * thrown.
 */
package com.zalveren.baccarat.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.zalveren.baccarat.android.GameApplication;
import com.zalveren.baccarat.android.R;
import com.zalveren.baccarat.android.common.MoreConstants;
import com.zalveren.baccarat.utils.ErrorHandler;

public class CustomImageButton1 extends ImageButton
{
	

	private Paint mPaint = new Paint();//Do it this way so its only called once - not when it draws.
	private Bitmap bitmap;
	/**
	 * button_state chooses which branch onDraw paints; onTouchEvent sets only pressed and normal.
	 */
	final int state_pressed = 1;
	final int state_focused = 2;
	final int state_normal = 3;
	
	int button_state = state_normal;
	
	public CustomImageButton1(Context context) {
		super(context);
	}
	public CustomImageButton1(Context context, AttributeSet attrs, int defStyle) 
	{
		
		super(context, attrs, defStyle);
	}
	
	public CustomImageButton1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Reused for the pressed overlay so that onDraw allocates no Paint.
	 */
	private Paint tempPaint = new Paint();
	public void setBitmap(Bitmap bpm, boolean scale)
	{
		try
		{
			this.bitmap = bpm;
			// CLAMP repeats the edge pixels wherever the drawn square is larger than the bitmap.
			BitmapShader shader = new BitmapShader(bpm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			
			if(scale)
			{
				Matrix matrix = new Matrix();
				float newDim = MoreConstants.convertPixelsToDp(MoreConstants.layoutFromStyle(getContext(), R.style.ChatAvatar).width, getContext());
				
				// scaleBy is the ratio of the style's width in dp to 65; for example, 130 gives 2.
				float scaleBy = newDim/65;
				matrix.setScale(scaleBy, scaleBy);
				shader.setLocalMatrix(matrix);
			}
			mPaint.setShader(shader);
		}
		catch(Throwable ae)
		{
			ErrorHandler.handleException(ae);
		}
	}
	
	private RectF myRect = new RectF(); 
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		try
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					button_state  = state_pressed;
					this.invalidate();
					break;
				case MotionEvent.ACTION_UP :
					button_state = state_normal;
					this.invalidate();
					break;
				case MotionEvent.ACTION_CANCEL :
							button_state = state_normal;
							this.invalidate();
					break;
			}
		}
		catch (Throwable e) 
		{
			ErrorHandler.handleException(e);
		}
		// The switch only changes the drawn state; delegating to super keeps normal click
		// handling. ACTION_UP and ACTION_CANCEL both restore the normal state.
		return super.onTouchEvent(event);
	}
	
	
	/**
	 * Shared by all instances and built once when the class loads. It stays null if the
	 * placeholder bitmap cannot be obtained then, and calling initShaderToUseWhenBitmapIsRecycled
	 * again retries.
	 */
	private static BitmapShader tempShader;
	static
	{
		initShaderToUseWhenBitmapIsRecycled();
	}
	
	public static void initShaderToUseWhenBitmapIsRecycled()
	{
		try
		{
			tempShader = new BitmapShader(GameApplication.getInstance().getImageDownloader().getFBTempBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		}
		catch (Throwable e) 
		{
			ErrorHandler.handleException(e);
		}
	}
	public BitmapShader getShaderToUseWhenBitmapIsRecycled()
	{
		return tempShader;
	}
	
	@Override
	protected void onLayout (boolean changed,int left,int top,int right,int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onDraw (Canvas canvas)
	{
		try
		{
			float w = this.getWidth();
			// Example: a 100 px wide button gets a corner radius of 10.
			float radi = (w/10);
			try
			{
				// This fallback is used only by the recycled check below; it does not change
				// mPaint's shader.
				if(bitmap == null)
					bitmap = GameApplication.getInstance().getImageDownloader().fbtmpBitmap;
			}
			catch (Throwable e) 
			{
				ErrorHandler.handleException(e);
			}
			try
			{
				// If bitmap is still null here, the exception is caught and drawing continues with
				// the current shader.
				if(bitmap.isRecycled())
				{
					mPaint.setShader(getShaderToUseWhenBitmapIsRecycled());	
				}
			}
			catch (Throwable e) 
			{
				ErrorHandler.handleException(e);
			}
			// Both sides use the width, so the view's height does not affect the painted square.
			myRect.set(0, 0, w, w);
			if (button_state == state_normal)
			{
				mPaint.setAntiAlias(true);
				canvas.drawRoundRect(myRect, radi, radi, mPaint);
			}
			else if(button_state == state_pressed)
			{
				mPaint.setAntiAlias(true);
				canvas.drawRoundRect(myRect, radi, radi, mPaint);
				// darkening overlay for the pressed state
				tempPaint.reset();
				tempPaint.setAntiAlias(true);
				tempPaint.setColor(Color.BLACK);
				// Alpha 100 out of 255 gives roughly 39% black over the image.
				tempPaint.setAlpha(100);
				canvas.drawRoundRect(myRect, radi, radi, tempPaint);
			}
		}
		catch (Throwable e) 
		{
			ErrorHandler.handleException(e);
		}
	}
	
}
