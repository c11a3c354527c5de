/*
 * Stand-in for the legacy AdMob SDK's com.google.ads.Ad (not served by any registry): an advert,
 * as its listener is told of it. Ad services are not rebuilt here: no advert ever loads.
 */
package com.google.ads;

public interface Ad {
}
