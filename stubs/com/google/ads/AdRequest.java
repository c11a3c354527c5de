/*
 * Stand-in for the legacy AdMob SDK's com.google.ads.AdRequest (not served by any registry): a
 * request for an advert, and why one failed.
 */
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		NO_FILL
	}
}
