package com.zalveren.baccarat.android.trace;

/**
 * Information about the app being traced
 */

public class G {
	
	// path to save stack traces
	public static String FILES_PATH = null;
	
	// App version
	public static String APP_VERSION = "1.0";
	
	// App package
	public static String APP_PACKAGE = "com.zalveren.baccarat.android";
	
	// Device model
	public static String PHONE_MODEL = "unknown";
	// Android version
	public static String ANDROID_VERSION= "unknown";
	
	// Link to server to send data
	public static String URL = "http://profile.example/gameserver?action=stack_trace";
	
	// Stack Trace version
	public static String TraceVersion = "0.1.0";
}
