/*
 * Builds a circular, framed avatar widget from an Android Bitmap. The image, a mask and a frame
 * are scaled to one size and converted to libGDX pixmaps, then combined pixel by pixel into a
 * square pixmap that is turned into a texture on the render thread. Until that posted runnable
 * runs, textureRegion stays null and draw renders nothing. The combined pixmap is kept in a field
 * because the texture data does not dispose it. dispose releases the texture and pixmap on the
 * render thread, and setBitmap rebuilds everything at the current size.
 */
package com.mw.libgdxgeneral;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Blending;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.zalveren.baccarat.PokerGame;
import com.zalveren.baccarat.R;
import com.zalveren.baccarat.utils.ErrorHandler;

public class RoundedCornerImage extends Widget{

	private PokerGame game;
	private static final int MINIMUM_IMAGE_SIZE = 40;
	private static final int SMALL_FRAME_SIZE = 64;
	private static final int MEDIUM_FRAME_SIZE = 128;
	private static final int MAX_TOTAL_FRAME_SIZE = 2*MEDIUM_FRAME_SIZE;
	/**
	 * Side of the square pixmap and texture: 64, 128 or 256, and never smaller than
	 * usefullImageSize.
	 */
	private int textureTotalSize;

	/**
	 * Side in pixels of the visible circle, clamped to 40..256; it is also the widget's size.
	 */
	int usefullImageSize;

	TextureRegion textureRegion;
	Texture texture;
	Pixmap pixmap;


	/**
	 * Exceptions escaping initialize are ignored, leaving a widget without a texture; the passed
	 * bitmap is not recycled here.
	 */
	public RoundedCornerImage(PokerGame game, int usefullImageSize, Bitmap image)
	{
		this.game = game;
		try
		{
			initialize(usefullImageSize, image);
		}
		catch(Exception e)
		{

		}
	}

	// initialize with default image...
	public RoundedCornerImage(PokerGame game, int usefullImageSize)
	{
		this.game = game;
		try
		{
			Bitmap image = BitmapFactory.decodeResource(game.platFormSpecific.getKnownActivity().getResources(), R.drawable.profilepicdefaultmingle);
			initialize(usefullImageSize, image);
			// The default bitmap is recycled only after initialize has copied it into scaled
			// bitmaps and pixmaps.
			image.recycle();
		}
		catch(Exception e)
		{

		}
	}


	private void initialize(int usefullImageSize, Bitmap image)
	{

		try
		{
			// Example: 30 becomes a 40-pixel circle in a 64 texture, 100 stays 100 in a 128
			// texture, and 300 is clamped to 256 in a 256 texture.
			if(usefullImageSize < MINIMUM_IMAGE_SIZE)
			{
				this.usefullImageSize = MINIMUM_IMAGE_SIZE;
				textureTotalSize = SMALL_FRAME_SIZE;
			}
			else if(usefullImageSize <= SMALL_FRAME_SIZE)
			{
				this.usefullImageSize = usefullImageSize;
				textureTotalSize = SMALL_FRAME_SIZE;
			}
			else if(usefullImageSize <= MEDIUM_FRAME_SIZE)
			{
				this.usefullImageSize = usefullImageSize;
				textureTotalSize = MEDIUM_FRAME_SIZE;
			}
			else if(usefullImageSize <= MAX_TOTAL_FRAME_SIZE)
			{
				this.usefullImageSize = usefullImageSize;
				textureTotalSize = MAX_TOTAL_FRAME_SIZE;
			}
			else
			{
				this.usefullImageSize = MAX_TOTAL_FRAME_SIZE;
				textureTotalSize = MAX_TOTAL_FRAME_SIZE;
			}



			Bitmap mask = BitmapFactory.decodeResource(game.platFormSpecific.getKnownActivity().getResources(), R.drawable.circlemask100);
			Bitmap frame = BitmapFactory.decodeResource(game.platFormSpecific.getKnownActivity().getResources(), R.drawable.circleframe100);

			// All three inputs get the same side so the masking loop can read image pixels at the
			// mask's coordinates.
			Bitmap scaledImage = Bitmap.createScaledBitmap(image, this.usefullImageSize, this.usefullImageSize, true);
			Bitmap scaledMask = Bitmap.createScaledBitmap(mask, this.usefullImageSize, this.usefullImageSize, true);
			Bitmap scaledFrame = Bitmap.createScaledBitmap(frame, this.usefullImageSize, this.usefullImageSize, true);
			mask.recycle();
			frame.recycle();



			Pixmap pixMapFrame, pixMapMask, pixMapImage, pixMapCropped;
			pixMapImage = bitmapToPixmap(scaledImage );
			pixMapMask = bitmapToPixmap(scaledMask);
			pixMapFrame = bitmapToPixmap(scaledFrame);
			scaledImage.recycle();
			scaledMask.recycle();
			scaledFrame.recycle();


			// Only the top-left usefullImageSize square of this larger target is written, and the
			// texture region later covers just that square.
			pixMapCropped = new Pixmap(textureTotalSize, textureTotalSize, Pixmap.Format.RGBA8888);

			bitmapToPixmapResetColor(pixMapMask, pixMapImage, pixMapCropped);
			pixMapCropped.drawPixmap(pixMapFrame, 0, 0);

			/// now we create the texture....
			pixMapImage.dispose();
			pixMapFrame.dispose();
			pixMapMask.dispose();

			pixmap = pixMapCropped;
			final CustomPixmapTextureData pixMapData = new CustomPixmapTextureData(this, pixMapCropped);
			// Texture creation needs the GL context, so it is posted to the render thread.
			Gdx.app.postRunnable(new Runnable(){
				public void run(){
					texture = new Texture(pixMapData);
					textureRegion = new TextureRegion(texture, usefullImageSize, usefullImageSize);
				}
			});
			setWidth(this.usefullImageSize);
			setHeight(this.usefullImageSize);

		}
		catch(Throwable t)
		{
			ErrorHandler.handleException(t);
		}



	}

	/**
	 * Forces the size back to usefullImageSize whenever layout runs.
	 */
	public void layout()
	{
		try
		{
			this.setWidth(this.getPrefWidth());
			this.setHeight(this.getPrefHeight());
		}
		catch(Exception e)
		{

		}
	}


	/**
	 * Converts by encoding to PNG and decoding the bytes into a Pixmap, as MyImage does.
	 */
	public static Pixmap bitmapToPixmap(Bitmap bitmap)
	{
		return MyImage.bitmapToPixmap(bitmap);
	}


	/**
	 * Writes the image pixel wherever the mask is white and a fully transparent pixel elsewhere,
	 * over the mask's width and height; the other two pixmaps must be at least that big.
	 */
	public static void bitmapToPixmapResetColor(Pixmap maskPixmap, Pixmap imagePixmap, Pixmap croppedPixmap)
	{
		Blending blending = Pixmap.getBlending();
		// With blending off, drawPixel stores the value as given, including zero alpha, instead of
		// mixing it with the destination; the previous mode is restored at the end.
		Pixmap.setBlending(Blending.None);
		for(int i = 0; i < maskPixmap.getWidth(); i++)
		{
			for(int j = 0; j < maskPixmap.getHeight(); j++)
			{
				// the alpha byte is masked out; only white mask pixels keep the image pixel
				if((maskPixmap.getPixel(i, j) & 0xffffff00) != 0xffffff00)
				{
					croppedPixmap.drawPixel(i, j, 0x00000000);
				}
				else
				{
					croppedPixmap.drawPixel(i, j, imagePixmap.getPixel(i, j));
				}

			}
		}
		Pixmap.setBlending(blending);
	}

	/**
	 * Draws the region at its natural size at the widget position.
	 */
	public void draw (SpriteBatch batch, float alphaModulation){
		try
		{
			if(textureRegion != null)
			{
				batch.draw(textureRegion, getX(), getY());
			}
		}
		catch(Exception e)
		{

		}

	}


	public float getMaxHeight() {
		return this.usefullImageSize;
	}

	public float getMaxWidth() {
		return this.usefullImageSize;
	}

	public float getPrefHeight() {
		return this.usefullImageSize;
	}

	public float getPrefWidth() {
		return this.usefullImageSize;
	}

	/**
	 * Posted runnables run in order, so this one follows any texture-creation runnable posted
	 * earlier and still releases the texture it made.
	 */
	public void dispose()
	{
		Gdx.app.postRunnable(new Runnable(){
			public void run(){
				try
				{
					textureRegion = null;
					if(texture != null) { texture.dispose(); texture = null; }
					if(pixmap != null) { pixmap.dispose(); pixmap = null; }
				}
				catch(Exception e)
				{
					ErrorHandler.handleException(e);
				}
			}
		});
	}

	public void setBitmap(Bitmap image)
	{
		if(texture != null)
		{
			final Texture oldTexture = texture;
			// The old GPU texture is freed on the render thread before initialize replaces the reference to it.
			Gdx.app.postRunnable(new Runnable(){
				public void run(){
					try
					{
						if(textureRegion != null && textureRegion.getTexture() == oldTexture) textureRegion = null;
						if(texture == oldTexture) texture = null;
						oldTexture.dispose();
					}
					catch(Exception e)
					{
						ErrorHandler.handleException(e);
					}
				}
			});
		}
		// Rebuilds at the current clamped size, so the new avatar keeps the widget's dimensions.
		initialize(this.usefullImageSize, image);
	}
}
