/*
 * Stand-in for the platform's hidden com.android.internal.policy.PolicyManager, removed in
 * Android 6.0: makes the platform's PhoneWindow for a context.
 */
package com.android.internal.policy;

import android.content.Context;
import android.view.Window;

public class PolicyManager {

	public static Window makeNewWindow(Context context) {
		return new PhoneWindow(context);
	}
}
