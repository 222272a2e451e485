/*
 * Static helpers for a scene2d UI: scaling layout values to the current screen, sizing actors by
 * named entries in Assets.standardSizes, formatting counts and durations, building rank and suit
 * lists for a 52-card deck, and small string utilities. The scaling methods read the screen size
 * from Gdx.graphics on every call, so they need a running graphics backend, and the resize methods
 * build on them. Apart from the two public arrays, nothing here holds state.
 */
package com.mw.libgdxgeneral;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.zalveren.baccarat.Assets;
import com.zalveren.baccarat.R;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.util.ArrayList;

public class Utils {
	/**
	 * Holds 14 drawable ids, the same count as price, so one index is valid in both arrays.
	 */
	public static int[] images = new int[] {
		R.drawable.getmeout,
		R.drawable.floweredcap,
		R.drawable.rips,
		R.drawable.broke,
		R.drawable.hoodimax,
		R.drawable.brokenpot,
		R.drawable.ripcapclowns,
		R.drawable.wentbroke,
		R.drawable.jckregallycap,
		R.drawable.jckregalwatermellon,
		R.drawable.bluethrowup,
		R.drawable.cherryheart,
		R.drawable.orangefogcap,
		R.drawable.getbackinit
	};

	public static int[] price = new int[] {
		50,
		50,
		100, 
		100, 
		200, 
		200, 
		300, 
		500, 
		500, 
		600, 
		650, 
		650, 
		650, 
		700, 
	};

	/**
	 * Matched "cardback" and "card" sizes are further multiplied by their Assets scale factors.
	 * Every path centers the origin so rotation and scaling pivot there. A null s or an unmatched
	 * name rescales the actor's current size instead.
	 */
	public static void resize(Actor object, String s)
	{
		if(s==null || s == "_keep")
		{

		}
		else
		{
			for(int i=0; i<=Assets.standardSizes.size() - 1; i++)
			{
				if(Assets.standardSizes.get(i).name.equals(s))
				{
					if(s.equals("cardback"))
					{
						float newW    = adjustWid(Assets.standardSizes.get(i).w) * Assets.cardScale;
						float newH   = adjustHgt(Assets.standardSizes.get(i).h) * Assets.cardScale;
						object.setSize(newW , newH);
						object.setOrigin(object.getWidth()/2, object.getHeight()/2);
						return;
					}
					else if(s.equals("card"))
					{
						float newW    = adjustWid(Assets.standardSizes.get(i).w) * Assets.cardNewScale;
						float newH   = adjustHgt(Assets.standardSizes.get(i).h) * Assets.cardNewScale;
						object.setSize(newW , newH);
						object.setOrigin(object.getWidth()/2, object.getHeight()/2);
						return;
					}
					else
					{
						object.setSize(adjustWid(Assets.standardSizes.get(i).w), adjustHgt(Assets.standardSizes.get(i).h));
						object.setOrigin(object.getWidth()/2, object.getHeight()/2);
						return;	
					}

				}
			}
		}
		// no standard size found: scale the actor's current size
		object.setSize(adjustWid(object.getWidth()), adjustHgt(object.getHeight()));
		object.setOrigin(object.getWidth()/2, object.getHeight()/2);
	}

	/**
	 * Returns 66.67 percent of val; for example 150 gives about 100.
	 */
	public static float getBaseVal(float val){
		return 66.67f * val / 100f;
	}
	
	/**
	 * Only the first cell is resized; an unmatched name leaves the check box unchanged.
	 */
	public static void resizeCheckBox(CheckBox obj, String s)
	{
		for(int i=0; i<=Assets.standardSizes.size() - 1; i++)
		{
			if(Assets.standardSizes.get(i).name.equals(s))
			{
				obj.getCells().get(0).size(adjustWid1(Assets.standardSizes.get(i).w), adjustHgt1(Assets.standardSizes.get(i).h));
				obj.setOrigin(obj.getWidth()/2, obj.getHeight()/2);
				break;
			}
		}
	}

	/**
	 * Like resize without card scale factors, using the screen-proportional adjustWid1 and
	 * adjustHgt1.
	 */
	public static void resize1(Actor object, String s)
	{
		if(s==null || s == "_keep")
		{

		}
		else
		{
			for(int i=0; i<=Assets.standardSizes.size() - 1; i++)
			{
				if(Assets.standardSizes.get(i).name.equals(s))
				{
					object.setSize(adjustWid1(Assets.standardSizes.get(i).w), adjustHgt1(Assets.standardSizes.get(i).h));
					object.setOrigin(object.getWidth()/2, object.getHeight()/2);
					return;	

				}
			}
		}
		// no standard size found: scale the actor's current size
		object.setSize(adjustWid1(object.getWidth()), adjustHgt1(object.getHeight()));
		object.setOrigin(object.getWidth()/2, object.getHeight()/2);
	}

	public static int adjustScreenY(float y)
	{
		return adjustY(y);
	}

	public static int adjustScreenX(float x)
	{
		return adjustX(x);
	}

	/**
	 * Returns 0 when no standard size has the name; only "cardback" is cut to 90 percent before
	 * scaling.
	 */
	public static int getadjustWid(String s)
	{
		for(int i=0; i<=Assets.standardSizes.size() - 1; i++)
		{
			if(Assets.standardSizes.get(i).name.equals(s))
			{
				if("cardback".equals(s))
				{
					float val = Assets.standardSizes.get(i).w * .9f;
					return adjustWid(val);
				}
				else
				{
					return adjustWid(Assets.standardSizes.get(i).w);
				}
			}
		}
		return 0;
	}

	/**
	 * Unlike getadjustWid, every matched height is cut to 90 percent; 0 means no match.
	 */
	public static int getadjustHeight(String s)
	{
		for(int i=0; i<=Assets.standardSizes.size() - 1; i++)
		{
			if(Assets.standardSizes.get(i).name.equals(s))
			{
				float val = Assets.standardSizes.get(i).h * .9f;
				return adjustHgt(val);
			}
		}
		return 0;
	}

	/**
	 * Scales x by screen width over 800, never below 1: on a 1600-pixel-wide screen 100 becomes
	 * 200 and 0.3 becomes 1.
	 */
	public static int adjustWid1(float x)
	{
		int width  = Gdx.graphics.getWidth();
		int myAadjustedWidth = (int) (((width * x)/800f));
		return  (myAadjustedWidth < 1)? 1 : myAadjustedWidth;
	}


	public static int adjustHgt1(float y)
	{
		int height = Gdx.graphics.getHeight();
		int myAadjustedHeight = (int) (((height * y)/480f));
		return  (myAadjustedHeight >= 1)? myAadjustedHeight : 1;
	}

	/**
	 * The screen size only chooses the branch; with equal ratios or a camera wider than the screen
	 * the result is CAMERA_WIDTH * x / 800, truncated toward zero.
	 */
	public static int adjustWid(float x)
	{
		int width  = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();
		float ASPECT_RATIO = (float)Assets.CAMERA_WIDTH/(float)Assets.CAMERA_HEIGHT;
		float RIGHT_ASPECT_RATIO = (float)width/(float)height;
		if(ASPECT_RATIO == RIGHT_ASPECT_RATIO)
		{
			float myAadjustedWidth = (Assets.CAMERA_WIDTH * x * (996))/(996 * 800);		
			return (int)(myAadjustedWidth);
		}
		else if(ASPECT_RATIO > RIGHT_ASPECT_RATIO)
		{
			float myAadjustedWidth = (Assets.CAMERA_WIDTH * x * (996))/(996 * 800);	
			return (int)(myAadjustedWidth);
		}
		else if(ASPECT_RATIO < RIGHT_ASPECT_RATIO)
		{
			float myAadjustedWidth = (Assets.CAMERA_WIDTH * x * (560))/(996 * 480);	

			return (int)(myAadjustedWidth);
		}
		// Reached only when a ratio is NaN, since the three comparisons otherwise cover every
		// case.
		return (int)x;
	}


	/**
	 * Equal ratios and a screen wider than the camera both give CAMERA_HEIGHT * y / 480; only a
	 * camera wider than the screen uses the other factor.
	 */
	public static int adjustHgt(float y)
	{
		int width  = Gdx.graphics.getWidth();
		int height  = Gdx.graphics.getHeight();
		float ASPECT_RATIO = (float)Assets.CAMERA_WIDTH/(float)Assets.CAMERA_HEIGHT;
		float RIGHT_ASPECT_RATIO = (float)width/(float)height;
		if(ASPECT_RATIO == RIGHT_ASPECT_RATIO)
		{
			float myAadjustedHeight = (Assets.CAMERA_HEIGHT * y* (560))/(560 * 480);
			return (int)(myAadjustedHeight);
		}
		else if(ASPECT_RATIO > RIGHT_ASPECT_RATIO)
		{
			float myAadjustedHeight = (Assets.CAMERA_HEIGHT * y* (994))/(560 * 800);
			return (int)(myAadjustedHeight);
		}
		else if(ASPECT_RATIO < RIGHT_ASPECT_RATIO)
		{
			float myAadjustedHeight = (Assets.CAMERA_HEIGHT * y* (560))/(560 * 480);
			return (int)(myAadjustedHeight);
		}
		return (int)y;
	}

	/**
	 * Same scaling as adjustWid plus a negative offset from a fraction of CAMERA_WIDTH, so an
	 * input of 0 yields a negative coordinate.
	 */
	public static int adjustX(float x)
	{
		int width  = Gdx.graphics.getWidth();
		int height  = Gdx.graphics.getHeight();
		float ASPECT_RATIO = (float)Assets.CAMERA_WIDTH/(float)Assets.CAMERA_HEIGHT;
		float RIGHT_ASPECT_RATIO = (float)width/(float)height;
		if(ASPECT_RATIO == RIGHT_ASPECT_RATIO)
		{
			float myAadjustedWidth = (Assets.CAMERA_WIDTH * x * (996))/(996 * 800);
			float    AdjStartX = (-Assets.CAMERA_WIDTH * 0.245f)/2f;
			return (int)(myAadjustedWidth + AdjStartX);
		}
		else if(ASPECT_RATIO > RIGHT_ASPECT_RATIO)
		{
			float myAadjustedWidth = (Assets.CAMERA_WIDTH * x * (996))/(996 * 800);	
			float    AdjStartX = (-Assets.CAMERA_WIDTH * 0.245f)/2f;
			return (int)(myAadjustedWidth + AdjStartX);
		}
		else if(ASPECT_RATIO < RIGHT_ASPECT_RATIO)
		{
			float myAadjustedWidth = (Assets.CAMERA_WIDTH * x * (560))/(996 * 480);	
			float    AdjStartX = (-Assets.CAMERA_WIDTH * 0.16666663f)/2f;
			return (int)(myAadjustedWidth + AdjStartX);
		}

		return (int)x;
	}

	/**
	 * The scaled value is subtracted from CAMERA_HEIGHT, flipping the axis: a larger input y gives
	 * a smaller result.
	 */
	public static int adjustY(float y)
	{		
		int width  = Gdx.graphics.getWidth();
		int height  = Gdx.graphics.getHeight();
		float ASPECT_RATIO = (float)Assets.CAMERA_WIDTH/(float)Assets.CAMERA_HEIGHT;
		float RIGHT_ASPECT_RATIO = (float)width/(float)height;
		if(ASPECT_RATIO == RIGHT_ASPECT_RATIO)
		{
			float myAadjustedHeight = (Assets.CAMERA_HEIGHT * y* (560))/(560 * 480);
			float    AdjStartY = (-Assets.CAMERA_HEIGHT * 0.16666663f)/2f;
			return Assets.CAMERA_HEIGHT - (int)(myAadjustedHeight + AdjStartY);
		}
		else if(ASPECT_RATIO > RIGHT_ASPECT_RATIO)
		{
			float myAadjustedHeight = (Assets.CAMERA_HEIGHT * y* (994))/(560 * 800);
			float    AdjStartY = (-Assets.CAMERA_HEIGHT * 0.24249995f)/2f;
			return Assets.CAMERA_HEIGHT - (int)(myAadjustedHeight + AdjStartY);
		}
		else if(ASPECT_RATIO < RIGHT_ASPECT_RATIO)
		{
			float myAadjustedHeight = (Assets.CAMERA_HEIGHT * y* (560))/(560 * 480);
			float    AdjStartY = (-Assets.CAMERA_HEIGHT * 0.16666663f)/2f;
			return Assets.CAMERA_HEIGHT - (int)(myAadjustedHeight + AdjStartY);
		}
		return (int)y;
	}



	/**
	 * Recursion puts a comma before each group of three from the right: "1234567" becomes "1" +
	 * ",234" + ",567"; strings under four characters return unchanged.
	 */
	public static String insertCommas(String str)
	{
		if(str.length() < 4)
			return str;
		return insertCommas(str.substring(0,str.length()-3)) + "," +str.substring(str.length()-3, str.length());
	}

	/**
	 * Exact multiples drop the fraction; otherwise the loop appends the quotient by 10^3 or 10^6,
	 * a point, then one digit per step until the remainder is zero, so 1500 gives "1.5K" and 1050
	 * gives "1.05K". Values below 1000, negatives included, and handled exceptions return plain
	 * digits.
	 */
	public static String convertToShortForm(long stack) 
	{
		try
		{
			if (stack >= 1000 && stack < 1000000) {

				if (stack % 1000 == 0) {
					return (stack / 1000) + "K";
				} else {
					String toShow = "";

					long number = stack;
					int digit = 3;
					while (number > 0) {

						int divisor = (int) Math.pow(10, digit);
						long digi = number / divisor;
						toShow = toShow + digi;

						if (digit == 3) {
							toShow = toShow + ".";
						}

						number = number % divisor;
						digit--;
					}

					toShow = toShow + "K";

					return toShow;
				}

			} else if (stack >= 1000000) {
				if (stack % 1000000 == 0) {
					return (stack / 1000000) + "M";
				} else {
					String toShow = "";

					long number = stack;
					int digit = 6;
					while (number > 0) {

						int divisor = (int) Math.pow(10, digit);
						long digi = number / divisor;
						toShow = toShow + digi;

						if (digit == 6) {
							toShow = toShow + ".";
						}

						number = number % divisor;
						digit--;
					}

					toShow = toShow + "M";

					return toShow;
				}

			} 
		}
		catch(Exception ee)
		{
			ErrorHandler.handleException(ee);
		}
		return stack +"";
	}

	/**
	 * Names only non-zero parts: 3725 gives "1 HRS 2 MINS 5 SECS", and 0 gives an empty string.
	 */
	public static String convertToMins( int  secs)
	{
		int hrs = secs/(60*60);
		secs = secs%(60*60);
		int mins = secs/60;
		secs = secs%60;
		String finalStr ="";
		if(hrs != 0)
		{
			finalStr = finalStr +hrs+" HRS ";
		}
		if(mins != 0)
		{
			finalStr = finalStr +mins+" MINS ";
		}
		if(secs != 0)
		{
			finalStr = finalStr +secs+" SECS";
		}

		return finalStr;
	}


	/**
	 * Ranks repeat every 13 positions while fillSuits changes suit every 13, so pairing index i of
	 * both 52-entry lists yields each rank and suit combination once.
	 */
	public static ArrayList fillFaces() {
		ArrayList cards = new ArrayList();
		for (int i = 0; i < 4; i++) {
			cards.add("2");
			cards.add("3");
			cards.add("4");
			cards.add("5");
			cards.add("6");
			cards.add("7");
			cards.add("8");
			cards.add("9");
			cards.add("T");
			cards.add("J");
			cards.add("Q");
			cards.add("K");
			cards.add("A");
		}

		return cards;
	}

	public static ArrayList fillSuits() {
		ArrayList cards = new ArrayList();

		for (int k = 0; k < 13; k++) {
			cards.add("c");
		}

		for (int k = 0; k < 13; k++) {
			cards.add("h");
		}

		for (int k = 0; k < 13; k++) {
			cards.add("s");
		}

		for (int k = 0; k < 13; k++) {
			cards.add("d");
		}

		return cards;
	}


	/**
	 * Math.random()*26 truncates to 0..25, and adding 97 lands on 'a' through 'z'.
	 */
	public static String getRandomThreeCharacterString() 
	{
		try
		{
			StringBuilder builder = new StringBuilder();
			for(int i =0; i< 3; i++)
				builder.append((char)((int)(Math.random()*26)+97));
			return builder.toString();
		}
		catch(Throwable t)
		{
			ErrorHandler.handleException(t);
			return "abc";
		}
	}

	/**
	 * "a_b_c" gives "a_b"; fewer than two parts, or a null name caught as an exception, return the
	 * string "null".
	 */
	public static String getMwId(String itemName) {
		try
		{
			String[] array = itemName.split("_");
			if(array.length >= 2)
				return array[0] + "_" + array[1];	
		}
		catch(Throwable t)
		{
			ErrorHandler.handleException(t);
		}
		return "null";
	}

}
