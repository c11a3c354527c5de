/*
 * Stand-in for the legacy AdMob SDK's com.google.ads.doubleclick.DfpAdView (not served by any
 * registry): a DoubleClick banner view. Ad services are not rebuilt: the view stays empty and
 * nothing loads.
 */
package com.google.ads.doubleclick;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;

public class DfpAdView extends FrameLayout implements Ad {

	/**
	 * Size and unit id are ignored; the SDK's view requests with them.
	 */
	public DfpAdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
