package com.mw.commonutils;

import android.os.Handler;
import android.os.Looper;

import com.mw.secure.S;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;

/**
 * One asynchronous HTTP GET of the app's servers; every parameter is in the URL. fetch() runs the
 * request on its own thread; the result reaches the callback on the main thread (callers build
 * Toasts and Dialogs in it). The request comes from S.getHttpGet (gzip accepted, signature
 * headers); a gzip reply is unpacked. The body goes to the callback as text (UTF-8), or as bytes
 * when binary is set. A reply other than 2xx, or any error, is a failure. After stopAndCleanup()
 * or cancel() no callback is made.
 *
 * SERVER ADDRESS SETTING: the code names its servers by placeholder hosts ending in ".example".
 * serverAddress(String) is the one place that rewrites "scheme://<anything>.example[:port]" of
 * such a URL to the value of the Java system property "server.url" (default
 * "http://127.0.0.1:8090"), keeping path and query; other URLs are sent as they are.
 */
public class MWHttpConnection {
	public int id;
	public boolean binary = false;

	String url;
	MWHttpCallback callback;
	MWHttpConnectionEvents events;
	ConnectionListener listener;
	volatile boolean stopped = false;
	Thread thread;
	volatile HttpURLConnection connection;

	static final Pattern EXAMPLE_HOST = Pattern
			.compile("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*\\.example(:[0-9]+)?(?=[/?#]|$)");

	public MWHttpConnection(String url, MWHttpCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	public MWHttpConnection(String url, MWHttpConnectionEvents events) {
		this.url = url;
		this.events = events;
	}

	public MWHttpConnection(String url, ConnectionListener listener) {
		this.url = url;
		this.listener = listener;
	}

	/**
	 * A URL of a host ending in ".example" goes to the server.url address (see the class comment).
	 */
	public static String serverAddress(String url) {
		Matcher m = EXAMPLE_HOST.matcher(url);
		if (!m.find()) {
			return url;
		}
		String server = System.getProperty("server.url", "http://127.0.0.1:8090");
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(m.end());
	}

	public void fetch() {
		thread = new Thread("MWHttpConnection") {
			public void run() {
				request();
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	void request() {
		int code = -1;
		try {
			HttpGet get = S.getHttpGet(serverAddress(url));
			HttpURLConnection c = (HttpURLConnection) new URL(get.getURI().toString()).openConnection();
			connection = c;
			for (Header h : get.getAllHeaders()) {
				c.setRequestProperty(h.getName(), h.getValue());
			}
			c.setConnectTimeout(30000);
			c.setReadTimeout(30000);
			code = c.getResponseCode();
			if (code < 200 || code > 299) {
				String message = c.getResponseMessage();
				c.disconnect();
				failed(code, message != null ? message : "HTTP " + code);
				return;
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				if ("gzip".equalsIgnoreCase(c.getContentEncoding())) {
					in = new GZIPInputStream(in);
				}
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) != -1;) {
					out.write(b, 0, n);
				}
			} finally {
				try {
					in.close();
				} finally {
					c.disconnect();
				}
			}
			succeeded(out.toByteArray());
		} catch (Throwable t) {
			failed(code, t.toString());
		}
	}

	void succeeded(final byte[] data) {
		post(new Runnable() {
			public void run() {
				String text = null;
				try {
					text = new String(data, "UTF-8");
				} catch (Exception e) {
				}
				if (callback != null) {
					if (binary) {
						callback.connectionSuccessful(MWHttpConnection.this, data, data.length);
					} else {
						callback.connectionSuccessful(MWHttpConnection.this, text);
					}
				} else if (events != null) {
					events.onSuccess(text);
				} else if (listener != null) {
					listener.onReponse(text);
				}
			}
		});
	}

	void failed(final int code, final String message) {
		post(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.connectionFailed(MWHttpConnection.this, code, message);
				} else if (events != null) {
					events.onFailure(message);
				} else if (listener != null) {
					listener.onReponse(null);
				}
			}
		});
	}

	void post(final Runnable r) {
		if (stopped) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!stopped) {
					r.run();
				}
			}
		});
	}

	/**
	 * Aborts the request; no callback follows.
	 */
	public void stopAndCleanup() {
		stopped = true;
		HttpURLConnection c = connection;
		if (c != null) {
			try {
				c.disconnect();
			} catch (Throwable t) {
			}
		}
	}

	public void cancel(boolean mayInterruptIfRunning) {
		stopAndCleanup();
		if (mayInterruptIfRunning && thread != null) {
			thread.interrupt();
		}
	}
}
