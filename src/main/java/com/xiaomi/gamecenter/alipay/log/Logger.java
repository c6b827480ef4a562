/*
 * Writes debug messages to logcat, tagged with this class's fully qualified name.
 */
package com.xiaomi.gamecenter.alipay.log;

import android.util.Log;

public class Logger {
	private static final String TAG = Logger.class.getName();

	public static void debug( final String msg ) {
		Log.d( TAG, msg );
	}
}
