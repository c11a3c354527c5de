/*
 * Stand-in for Apache Cordova-Android 2.x org.apache.cordova.DroidGap (not served by any registry):
 * the activity that hosts the app's CordovaWebView (appView), loads the start page into it and
 * hands page results back through sendJavascript.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class DroidGap extends Activity {

	public CordovaWebView appView;

	/**
	 * Uses webView as appView, with the given clients, and shows it as the activity's content.
	 */
	public void init(CordovaWebView webView, CordovaWebViewClient webViewClient, CordovaChromeClient webChromeClient) {
		appView = webView;
		appView.setWebViewClient(webViewClient);
		appView.setWebChromeClient(webChromeClient);
		setContentView(appView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Loads url into appView (set by init) on the UI thread.
	 */
	public void loadUrl(final String url) {
		// appView must already be set by init, or the runnable throws NullPointerException; the
		// library's loadUrl calls init itself first.
		runOnUiThread(new Runnable() {
			public void run() {
				appView.loadUrl(url);
			}
		});
	}

	public Context getContext() {
		return this;
	}

	/**
	 * Runs statement in the page of appView.
	 */
	public void sendJavascript(String statement) {
		appView.sendJavascript(statement);
	}
}
