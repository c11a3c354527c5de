/*
 * Stand-in for Vitamio's io.vov.vitamio.Vitamio (not served by any registry). The real library
 * unpacks its native decoders here; this stand-in plays through android.media.MediaPlayer, so
 * there is nothing to unpack.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean initialize(Context context) {
		// Always true here; the library's initialize can return false when its native libraries
		// fail to load.
		return true;
	}
}
