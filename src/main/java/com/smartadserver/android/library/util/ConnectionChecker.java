package com.smartadserver.android.library.util;

import android.content.Context;

/**
 * 
 * Interface used to check the connection availability.
 * 
 */
public interface ConnectionChecker {

	/**
	 * 
	 * @param c
	 *            A context
	 * @return true if connected, false otherwise
	 */
	boolean isConnected(Context c);
}
