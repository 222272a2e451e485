package com.zalveren.baccarat.android.trace;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.zalveren.baccarat.android.HomeActivity;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

/**
 * Exception handler that catches all uncaught exceptions, writes the trace
 * to a file and schedules a restart of the app.
 */
public class DefaultExceptionHandler implements
		Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	
	private static final String TAG = "UNHANDLED_EXCEPTION";
	private Context ctxt = null;
			
	// constructor
	public DefaultExceptionHandler(
			Thread.UncaughtExceptionHandler pDefaultExceptionHandler, Context ctx) {
		defaultExceptionHandler = pDefaultExceptionHandler;
		ctxt = ctx;
	}
		
	// default handler - called when uncaught exception happens
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// The trace is rendered once into a string so the same text can go to both the file and
		// the log.
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		
		try {
		    // Generate a random string to form the filename
			String timestamp = Integer.toString(new Random().nextInt(99999));
			String filename = G.APP_VERSION + "-" + timestamp;

		    // Write the stack trace to file
			Log.d(TAG, "Writing unhandled exception to: "
					+ G.FILES_PATH + "/" + filename + ".stacktrace");

			// File layout: Android version line, phone model line, then the full stack trace.
			BufferedWriter bos = new BufferedWriter(new FileWriter(
					G.FILES_PATH + "/" + filename + ".stacktrace") );

			// First the Android version and phone model
			bos.write("" + G.ANDROID_VERSION + "\n");
			bos.write("" + G.PHONE_MODEL + "\n");

			// then the stacktrace 
			bos.write(result.toString());    // append stack trace to file
			bos.flush();
			bos.close();
		} catch (Exception ebos) {	    
		    ebos.printStackTrace();
		}
		  
		// Also log the stack trace
		try {
			Log.d(TAG, result.toString() );
		} catch (Exception e1) {
		}
	    
		// Schedule a restart of the home screen, then exit
		try {
			Intent intent = new Intent(ctxt, HomeActivity.class);
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    // FLAG_ONE_SHOT lets this pending intent be used only once.
		    PendingIntent pendingIntent = PendingIntent.getActivity(ctxt, 192837, intent, PendingIntent.FLAG_ONE_SHOT);
		    AlarmManager mgr = (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
		    // Fires one second after the crash on the elapsed-time clock, waking the device if it
		    // is asleep, so the home screen reopens after the process has exited.
		    mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, pendingIntent);
		    System.exit(2);
		} catch (Exception e2) {	     
		}
	    
	    // Reached only if scheduling the restart or exiting throws; otherwise System.exit ends the
	    // process first.
	    defaultExceptionHandler.uncaughtException(t, e);
	}

}
