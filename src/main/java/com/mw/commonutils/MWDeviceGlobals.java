package com.mw.commonutils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Values about this device and app shared by every screen. config is the app's persistent store:
 * GameApplication loads it from, and MainGameActivity saves it to, the preferences
 * "_SurrogateActivityFile_".
 */
public class MWDeviceGlobals {
	public static JSONObject config = new JSONObject();

	public static String UUID = null;
	public static String UN = "";
	public static String APPID = "APP_ID";
	public static String CLIENT_VERSION = "1.0";
	public static String ISOCC = Locale.getDefault().getCountry();
	public static String HASH = null;
	public static String FLURRY_ID = null;

	// Query strings of the studio leaderboard (MWActivity.DOMAIN), 8 arguments each:
	// name, world-wide (Y/N), score, score type, app id, client version, uuid, country.
	public static String SCORES_FETCH_PARAMS = "type=scores&un=%s&all=%s&score=%s&st=%s&appid=%s&cv=%s&uuid=%s&isocc=%s";
	// name, world-wide (Y/N), app id, client version, uuid, country, scores, hash.
	public static String SCORES_PUT_PARAMS = "type=put&un=%s&all=%s&appid=%s&cv=%s&uuid=%s&isocc=%s&sel=%s&hash=%s";

	static int width, height;

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}

	public static void setWidth(int w) {
		width = w;
	}

	public static void setHeight(int h) {
		height = h;
	}

	/**
	 * Lower-case hex MD5 of the string's UTF-8 bytes, 32 digits.
	 */
	public static String MD5(String s) {
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			byte[] d = digester.digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			return null;
		}
	}
}
