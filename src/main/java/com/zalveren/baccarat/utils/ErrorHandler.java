/*
 * Logs errors by printing their stack trace to standard error, without rethrowing.
 */
package com.zalveren.baccarat.utils;

public class ErrorHandler {
	
	public static void handleException(Exception ex) {
		ex.printStackTrace();
	}

	public static void handleException(Throwable t) {
		t.printStackTrace();
	}
}
