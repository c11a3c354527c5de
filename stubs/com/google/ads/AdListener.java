/*
 * Stand-in for the legacy AdMob SDK's com.google.ads.AdListener (not served by any registry): what
 * an advert tells of its loading and showing. With the stand-ins only onFailedToReceiveAd comes.
 */
package com.google.ads;

public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
