/*
 * Stand-in for Apache Cordova-Android 2.x org.apache.cordova.api.LOG (not served by any registry):
 * logging through android.util.Log.
 */
package org.apache.cordova.api;

import android.util.Log;

public class LOG {

	/**
	 * Always logs; the library's d drops messages below its set log level.
	 */
	public static void d(String tag, String s) {
		Log.d(tag, s);
	}
}
