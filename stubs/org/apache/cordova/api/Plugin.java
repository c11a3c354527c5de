/*
 * Stand-in for Apache Cordova-Android 2.x org.apache.cordova.api.Plugin (not served by any
 * registry): a native service the page calls through cordova.exec. The hosting CordovaWebView
 * makes it from res/xml/config.xml, sets cordova (the DroidGap host, or null when the web view is
 * in another activity) and webView, and calls execute on a worker thread.
 */
package org.apache.cordova.api;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.DroidGap;
import org.json.JSONArray;

public abstract class Plugin {

	/**
	 * Typed as DroidGap here; the library types it as CordovaInterface.
	 */
	public DroidGap cordova;
	public CordovaWebView webView;

	/**
	 * Runs action with the page's arguments. The result goes back to the page's callback
	 * callbackId; null sends nothing.
	 */
	public abstract PluginResult execute(String action, JSONArray args, String callbackId);
}
