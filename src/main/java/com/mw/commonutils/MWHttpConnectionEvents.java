package com.mw.commonutils;

/**
 * Simpler result of an MWHttpConnection: the body as text, or the reason of the failure.
 */
public interface MWHttpConnectionEvents {
	public void onSuccess(String data);

	public void onFailure(String data);
}
