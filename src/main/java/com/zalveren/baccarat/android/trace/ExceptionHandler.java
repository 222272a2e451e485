/*
 * Crash-report setup and upload. register records the app and device details in G first because
 * submitStackTraces reads them, then sends pending traces before installing the uncaught-exception
 * handler.
 */
package com.zalveren.baccarat.android.trace;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.mw.commonutils.MWHttpConnection;
import com.zalveren.baccarat.android.utils.BaseConnectionCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URLEncoder;

/**
 * Crash reports. register() fills G from the app and device, sends the stack traces saved by
 * DefaultExceptionHandler (G.FILES_PATH/*.stacktrace: Android version line, phone model line,
 * trace) to G.URL, deleting each once the server took it, and makes DefaultExceptionHandler the
 * handler of uncaught exceptions.
 */
public class ExceptionHandler {

	public static void register(Context context) {
		G.FILES_PATH = context.getFilesDir().getAbsolutePath();
		G.APP_PACKAGE = context.getPackageName();
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (pi.versionName != null) {
				G.APP_VERSION = pi.versionName;
			}
		} catch (Exception e) {
		}
		G.PHONE_MODEL = Build.MODEL;
		G.ANDROID_VERSION = Build.VERSION.RELEASE;

		submitStackTraces();

		// The instanceof check stops a second register call from wrapping the handler in another
		// DefaultExceptionHandler. The previous handler goes to the new one's constructor.
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (!(current instanceof DefaultExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(current, context));
		}
	}

	static void submitStackTraces() {
		File[] files = new File(G.FILES_PATH).listFiles();
		// listFiles returns null when the path is not a readable directory, and then nothing is
		// sent.
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			final File file = files[i];
			if (!file.getName().endsWith(".stacktrace")) {
				continue;
			}
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				// A file shorter than two lines leaves these null, which String.valueOf below
				// turns into the text "null".
				String androidVersion = reader.readLine();
				String phoneModel = reader.readLine();
				StringBuilder trace = new StringBuilder();
				for (String line; (line = reader.readLine()) != null;) {
					trace.append(line).append('\n');
				}
				reader.close();
				// the file is named "<app version>-<random>.stacktrace"
				String name = file.getName();
				// For example, 1.2-abc.stacktrace gives version 1.2. A name with no dash, or only
				// a leading one, uses the current app version.
				String version = name.lastIndexOf('-') > 0 ? name.substring(0, name.lastIndexOf('-')) : G.APP_VERSION;
				String url = G.URL + "&package_name=" + URLEncoder.encode(G.APP_PACKAGE, "UTF-8")
						+ "&package_version=" + URLEncoder.encode(version, "UTF-8")
						+ "&phone_model=" + URLEncoder.encode(String.valueOf(phoneModel), "UTF-8")
						+ "&android_version=" + URLEncoder.encode(String.valueOf(androidVersion), "UTF-8")
						+ "&stacktrace=" + URLEncoder.encode(trace.toString(), "UTF-8");
				new MWHttpConnection(url, new BaseConnectionCallback() {
					public void connectionSuccessful(MWHttpConnection connection, String response) {
						// Only a successful response deletes the file. On failure it stays and is
						// sent again on the next register.
						file.delete();
					}
				}).fetch();
			} catch (Exception e) {
			}
		}
	}
}
