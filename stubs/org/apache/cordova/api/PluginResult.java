/*
 * Stand-in for Apache Cordova-Android 2.x org.apache.cordova.api.PluginResult (not served by any
 * registry): a plugin's status and value, the value kept as JSON text for the page.
 */
package org.apache.cordova.api;

import org.json.JSONObject;

public class PluginResult {

	/**
	 * Only two values, so ordinal() sends 0 for OK and 1 for ERROR; the library's enum starts with
	 * NO_RESULT, so its OK is 1.
	 */
	public enum Status {
		OK,
		ERROR
	}

	private final Status status;
	private final String message;

	public PluginResult(Status status) {
		this.status = status;
		// Carries JSON null; the library's one-argument constructor carries its status's message
		// text instead.
		this.message = "null";
	}

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = JSONObject.quote(message);
	}

	public PluginResult(Status status, int i) {
		this.status = status;
		this.message = Integer.toString(i);
	}

	public PluginResult(Status status, float f) {
		this.status = status;
		this.message = Float.toString(f);
	}

	public PluginResult(Status status, JSONObject message) {
		this.status = status;
		this.message = String.valueOf(message);
	}

	public Status getStatus() {
		return status;
	}

	/**
	 * The value as JSON text ("null" when there is none).
	 */
	public String getMessage() {
		return message;
	}
}
