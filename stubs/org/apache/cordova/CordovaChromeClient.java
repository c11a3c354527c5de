/*
 * Stand-in for Apache Cordova-Android 2.x org.apache.cordova.CordovaChromeClient (not served by
 * any registry): the chrome client a DroidGap host gives its CordovaWebView.
 */
package org.apache.cordova;

import android.webkit.WebChromeClient;

public class CordovaChromeClient extends WebChromeClient {

	/**
	 * ctx is ignored and no callbacks are overridden, so page prompts get the platform's default
	 * handling; the library's client reads the page's bridge calls from them.
	 */
	public CordovaChromeClient(DroidGap ctx) {
	}
}
