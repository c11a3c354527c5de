/*
 * Stand-in for Apache Cordova-Android 2.x org.apache.cordova.CordovaWebViewClient (not served by
 * any registry): the web view client a DroidGap host gives its CordovaWebView.
 */
package org.apache.cordova;

import android.webkit.WebViewClient;

public class CordovaWebViewClient extends WebViewClient {

	/**
	 * ctx is ignored and nothing is overridden, so links load as the platform decides; the
	 * library's client overrides URL loading.
	 */
	public CordovaWebViewClient(DroidGap ctx) {
	}
}
