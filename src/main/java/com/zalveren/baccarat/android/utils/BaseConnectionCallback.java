/*
 * Gives the MWHttpCallback success and failure callbacks empty bodies, so a subclass overrides
 * only the ones it needs. Results it does not override are ignored.
 */
package com.zalveren.baccarat.android.utils;

import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;

public class BaseConnectionCallback implements MWHttpCallback
{
	@Override
	public void connectionSuccessful(MWHttpConnection connection, byte[] buffer, int offset) 
	{
	}
	
	@Override
	public void connectionSuccessful(MWHttpConnection connection,
			String connectionId) 
	{
	}

	
	@Override
	public void connectionFailed(MWHttpConnection connection, int errorCode, String message) 
	{
	}
}
