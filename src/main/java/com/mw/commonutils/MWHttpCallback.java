package com.mw.commonutils;

/**
 * Result of an MWHttpConnection, delivered on the main thread. A text request gets the body as a
 * String, a binary one (MWHttpConnection.binary) as bytes, of which the first len are valid.
 */
public interface MWHttpCallback {
	public void connectionSuccessful(MWHttpConnection connection, String response);

	public void connectionSuccessful(MWHttpConnection connection, byte[] data, int len);

	public void connectionFailed(MWHttpConnection connection, int code, String message);
}
