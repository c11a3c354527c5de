/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.MediaCodecUtil (not served by any
 * registry): reports a plain H.264 decoder that takes frames up to 1920 x 1088.
 */
package com.google.android.exoplayer;

public final class MediaCodecUtil {

	private MediaCodecUtil() {
	}

	/** The largest frame, in pixels, that the H.264 decoder takes. */
	public static int maxH264DecodableFrameSize() {
		// Fixed here; ExoPlayer queries the device's decoder.
		return 1920 * 1088;
	}
}
