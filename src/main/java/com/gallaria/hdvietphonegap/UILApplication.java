/*
 * Loads the default SharedPreferences once when the Application is created and keeps them in the
 * static prefs field for other code to read.
 */
package com.gallaria.hdvietphonegap;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

public class UILApplication extends Application {

	public static SharedPreferences prefs;
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		super.onCreate();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}
}
