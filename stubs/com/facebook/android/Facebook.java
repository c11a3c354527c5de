/*
 * Stand-in for the legacy Facebook Android SDK's com.facebook.android.Facebook (not served by any
 * registry). Sign-in services are not rebuilt: there is never a session, so a login result is
 * ignored and every Graph request fails.
 */
package com.facebook.android;

import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

public class Facebook {

	/**
	 * The app id is ignored here, while the SDK's constructor keeps it and throws
	 * IllegalArgumentException when it is null.
	 */
	public Facebook(String appId) {
	}

	/**
	 * No login is ever started, so there is no result to take.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Fails: with no session there is nobody to post for.
	 */
	public String request(String graphPath, Bundle params, String httpMethod) throws IOException {
		throw new IOException("No Facebook session: " + httpMethod + " " + graphPath + " not sent");
	}
}
