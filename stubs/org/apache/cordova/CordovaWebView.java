/*
 * Stand-in for Apache Cordova-Android 2.x org.apache.cordova.CordovaWebView (not served by any
 * registry): a WebView that hosts the plugins named in res/xml/config.xml
 * (<plugin name="service" value="class"/>). The page calls a plugin through the JavaScript
 * interface CordovaNative: exec(service, action, callbackId, argsJson) runs the plugin's execute on
 * a worker thread, and the PluginResult goes back to the page through sendJavascript as
 * cordova.callbackFromNative(callbackId, success, status, message).
 */
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CordovaWebView extends WebView {

	private static final String TAG = "CordovaWebView";

	private final HashMap<String, String> mPluginClasses = new HashMap<String, String>();
	private final HashMap<String, Plugin> mPlugins = new HashMap<String, Plugin>();
	private final Handler mUiHandler = new Handler(Looper.getMainLooper());
	// One worker per web view: the page's calls run in the order it made them.
	private final ExecutorService mWorker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "CordovaNative");
			t.setDaemon(true);
			return t;
		}
	});

	public CordovaWebView(Context context) {
		super(context);
		setup();
	}

	public CordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public CordovaWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	public CordovaWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		setup();
	}

	private void setup() {
		getSettings().setJavaScriptEnabled(true);
		readConfig();
		addJavascriptInterface(new CordovaNative(), "CordovaNative");
	}

	/**
	 * Reads the service names and plugin classes of res/xml/config.xml.
	 */
	private void readConfig() {
		Context context = getContext();
		int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
		if (id == 0) {
			Log.e(TAG, "res/xml/config.xml is missing: no plugins");
			return;
		}
		XmlResourceParser xml = context.getResources().getXml(id);
		try {
			int event;
			while ((event = xml.next()) != XmlResourceParser.END_DOCUMENT) {
				if (event == XmlResourceParser.START_TAG && "plugin".equals(xml.getName())) {
					mPluginClasses.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Cannot read res/xml/config.xml", e);
		} finally {
			xml.close();
		}
	}

	/**
	 * The plugin of service, made and handed its host on first use.
	 */
	private Plugin getPlugin(String service) throws Exception {
		Plugin plugin = mPlugins.get(service);
		if (plugin == null) {
			String className = mPluginClasses.get(service);
			if (className == null) {
				throw new ClassNotFoundException("No plugin for service " + service + " in config.xml");
			}
			plugin = (Plugin) Class.forName(className).getDeclaredConstructor().newInstance();
			plugin.cordova = getContext() instanceof DroidGap ? (DroidGap) getContext() : null;
			plugin.webView = this;
			mPlugins.put(service, plugin);
		}
		return plugin;
	}

	/**
	 * Runs statement in the page, on the UI thread.
	 */
	public void sendJavascript(final String statement) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			evaluateJavascript(statement, null);
		} else {
			mUiHandler.post(new Runnable() {
				public void run() {
					evaluateJavascript(statement, null);
				}
			});
		}
	}

	/**
	 * The page's side of the bridge (JavaScript name CordovaNative).
	 */
	public class CordovaNative {

		/**
		 * Queues the call for the worker thread and returns at once; the result reaches the page
		 * later through cordova.callbackFromNative.
		 */
		@JavascriptInterface
		public String exec(final String service, final String action, final String callbackId, final String argsJson) {
			mWorker.execute(new Runnable() {
				public void run() {
					PluginResult result;
					try {
						JSONArray args = new JSONArray(argsJson == null ? "[]" : argsJson);
						result = getPlugin(service).execute(action, args, callbackId);
					} catch (Exception e) {
						Log.e(TAG, service + "." + action + " failed", e);
						// Every failure, a missing plugin or bad JSON included, becomes ERROR with
						// the exception text; the library reports such cases with statuses of
						// their own, such as CLASS_NOT_FOUND_EXCEPTION.
						result = new PluginResult(PluginResult.Status.ERROR, e.toString());
					}
					if (result != null) {
						PluginResult.Status status = result.getStatus();
						// No keepCallback flag is sent, unlike the library, whose results carry
						// one.
						sendJavascript("cordova.callbackFromNative('" + callbackId + "',"
								+ (status == PluginResult.Status.OK) + "," + status.ordinal() + ","
								+ result.getMessage() + ");");
					}
				}
			});
			return "";
		}
	}
}
