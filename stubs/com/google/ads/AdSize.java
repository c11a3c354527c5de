/*
 * Stand-in for the legacy AdMob SDK's com.google.ads.AdSize (not served by any registry): the
 * size of a banner.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
