package com.mw.commonutils;

/**
 * Result of an MWHttpConnection as one call: the body, or null when the request failed.
 */
public interface ConnectionListener {
	public void onReponse(String response);
}
