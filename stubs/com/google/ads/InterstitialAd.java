/*
 * Stand-in for the legacy AdMob SDK's com.google.ads.InterstitialAd (not served by any registry):
 * a full-screen advert. Ad services are not rebuilt: nothing loads, and the listener hears of the
 * failure (NO_FILL) on the UI thread, as it would of a request that found no advert.
 */
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

	private AdListener listener;

	/**
	 * Both arguments are ignored here; the SDK uses them to request the advert.
	 */
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}

	/**
	 * Nothing is ever loaded, so there is nothing to show.
	 */
	public void show() {
	}
}
